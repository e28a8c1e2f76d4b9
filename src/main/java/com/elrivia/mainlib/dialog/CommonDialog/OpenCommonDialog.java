/*
 * A shared entry point that opens a popup for a form according to a type code: grid popups, the
 * secure keypad, item search, the certificate password dialog or a login retry. For "KS", the form
 * and mode wait in fields until resultTranskey or resultTranskeyCancel sends the keypad outcome
 * back and clears the form. Unknown codes only unblock the form's events. One instance is kept
 * statically, and initInstance drops it so the next getInstance binds a new context.
 */
package com.elrivia.mainlib.dialog.CommonDialog;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.PopupWindow;

import com.elrivia.corelib.dialog.search.SearchDialog;
import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.security.KeySecManager;
import com.elrivia.corelib.shared.ItemMaster.ItemMaster;
import com.elrivia.mainlib.SmartBaseActivity;

public class OpenCommonDialog
{

	private static final char OPEN_SEARCH_POPUP = 'S';
	private static final char OPEN_CERT_CHKPWD_POPUP = 'C';
	private static final char OPEN_SEARCH_BOND = 'B';
	private static OpenCommonDialog m_oCusDialog;
	FormManager m_oFormMgr = null;
	String m_sParam;
	Context m_oContext;
	Object m_oPopup;
	
	private OpenCommonDialog(Context context)
	{
		m_oCusDialog = this;
		this.m_oContext = context;
	}
	
	public static OpenCommonDialog getInstance(Context context)
	{
		// The context from the first call is kept, and later contexts are ignored until
		// initInstance runs.
		if (m_oCusDialog == null)
		{
			m_oCusDialog = new OpenCommonDialog(context);
		}

		return m_oCusDialog;
	}
	
	public static void initInstance()
	{
		m_oCusDialog = null;
	}
	
	public void OpenDialog(FormManager formMgr, String sDlgType, String sParam1, String sParam2)
	{
		
		if("GMP".equals(sDlgType))
		{
			// An empty file name opens nothing.
			if(sParam2.equals(""))
				return;
			
			GridMovePopup oMov = new GridMovePopup(m_oContext, formMgr, GridMovePopup.NORMAL, sParam1, sParam2);
			oMov.showPopup();
			// Only "GMP" popups are recorded, so changeOrientation dismisses the last of those;
			// "NMP" popups are not tracked.
			m_oPopup = oMov;
		}
		else if("NMP".equals(sDlgType))
		{
			if(sParam2.equals(""))
				return;
			GridMovePopup oMov = new GridMovePopup(m_oContext, formMgr, GridMovePopup.NIGHT, sParam1, sParam2);
			oMov.showPopup();
			
		}
		else if("KS".equals(sDlgType))
		{
			m_oFormMgr = formMgr;
			m_sParam = sParam1;
			
			// sParam1 must be an integer string. It is the keypad mode, and it later decides how
			// resultTranskey reads the result.
			int nMode = Integer.parseInt(sParam1);			
			KeySecManager.showTransKeyCertScript(SmartBaseActivity.getInstance(), nMode, sParam2);
		}
		else if(String.valueOf(OPEN_SEARCH_POPUP).equals(sDlgType))		//종목마스터 검색
		{
			if (formMgr != null) 
			{
				if (sParam1.equals("-1"))  //"주식관심설정"
				{
					SearchDialog ssDlg = new SearchDialog(m_oContext, formMgr, null, true);
					ssDlg.setInterestItem(sParam2);
					ssDlg.openSearchDialog("8");
					
				}
				else if (sParam1.equals("-2")) //"업종관심설정"
				{
					SearchDialog ssDlg = new SearchDialog(m_oContext, formMgr, null, true);
					ssDlg.setInterestItem(sParam2);
					ssDlg.openSearchDialog("9");
				}
				else if (sParam1.equals("-3")) // "주식관심설정 - Item:종목그룹"
				{
					SearchDialog ssDlg = new SearchDialog(m_oContext, formMgr, null, false);
					ssDlg.setIsSelectItemCode(true);
					ssDlg.openSearchDialog("8", sParam2);
				} 
				else
				{
					// Ordinary searches wait for the item master load task to finish, while the
					// negative codes above skip that check.
					if(ItemMaster.getStatus() == AsyncTask.Status.FINISHED)
					{
						SearchDialog ssDlg = new SearchDialog(m_oContext, formMgr, null, false);
						ssDlg.openSearchDialog(sParam1, sParam2);
					}
					else
						formMgr.showAlert("로딩중", "종목마스터 파일을 로딩중 입니다.");
				}
			}
		}
		else if(String.valueOf(OPEN_CERT_CHKPWD_POPUP).equals(sDlgType))	//공동인증 비밀번호 확인
		{
			new CertCheckPwdDialog(m_oContext, formMgr, sParam1, sParam2).show();
		}
		else if("LOGIN".equals(sDlgType))	// 로그인 재시도창 호출
		{
			SmartBaseActivity.getInstance().startLogin();
		}
		else
		{
			if(formMgr != null) formMgr.getLayout().setBlockEvent(false);
		}
	}
	
	public void resultTranskey(Intent data)
	{
		if(m_oFormMgr != null && m_sParam != null)
		{
			String sKey = KeySecManager.getPlainTransKey(data);
			
			// A non-empty plain key is replaced by the secure data for mode "4" and by the cipher
			// key for mode "2". Other modes, and an empty key, send the plain value.
			if(!sKey.equals("") && sKey.length() != 0)
			{
				//trnaskey일 경우의 length는 0이되어서는안된다 비밀번호입력처리시오류검출하기위함.
				if ( m_sParam.equals("4")) 
				{
					sKey = KeySecManager.getSecureTransData(data);
				} 
				else if (m_sParam.equals("2")) {
			
					sKey = KeySecManager.getCipherTransKey(data);
				}
			}
			
			m_oFormMgr.onCommonDialogReturn("KS", m_sParam, sKey);
			m_oFormMgr.getLayout().setBlockEvent(false);
		}
		// The form is cleared in every case, so a repeated or late result finds no form and is
		// ignored.
		m_oFormMgr = null;
	}
	
	public void resultTranskeyCancel()
	{
		if(m_oFormMgr != null && m_sParam != null)
		{
			// The literal "$cancel$" tells the form that the keypad was closed without input.
			m_oFormMgr.onCommonDialogReturn("KS", m_sParam, "$cancel$");
			m_oFormMgr.getLayout().setBlockEvent(false);
		}
		m_oFormMgr = null;
	}

	
	public void changeOrientation(int nLandscape)
	{
		if (m_oPopup != null && m_oPopup instanceof PopupWindow)
			((PopupWindow) m_oPopup).dismiss();
	}
	
}
