/*
 * Asks for the certificate password through a secure keypad, checks it against the session's
 * certificate, and reports "ok" or "cancel" to the parent form through onCommonDialogReturn.
 * Tapping or focusing the field opens the keypad. The keypad result comes back through
 * procTransKeyForInputCertPwd, which keeps the plain password and puts only a masked placeholder
 * in the field. Confirm runs procCheckPwd, and a successful or -3003 signing result asks the
 * transaction processor for the error count, whose answer arrives in procCertPwdErrorCount. The
 * newest dialog is held in a static field so those outside callbacks can reach it, and releasing
 * it also unblocks the parent form's events.
 */
package com.elrivia.mainlib.dialog.CommonDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.security.CertManager;
import com.elrivia.corelib.security.KeySecManager;
import com.elrivia.corelib.shared.data.SessionInfo;
import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.Util;
import com.elrivia.corelib.view.dialog.MessageDialog;
import com.elrivia.mainlib.R;
import com.elrivia.mainlib.SmartBaseActivity;
import com.elrivia.mainlib.view.dialog.MainProgressDialog;

public class CertCheckPwdDialog extends MessageDialog
	implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener, View.OnFocusChangeListener, View.OnClickListener
{
	private static final String DIALOG_NAME = "CertCheckPwd";
	/**
	 * m_strParam1 is passed back as the second argument of onCommonDialogReturn with every result.
	 */
	private String m_strParam1 = null;
	private String m_strParam2 = null;
	private FormManager m_formParent = null;
	/**
	 * Starts empty, so pressing confirm before any keypad input shows the missing-password alert
	 * instead of signing.
	 */
	private String m_strCertPwd = "";	
	private FrameLayout m_viewInput;			
	private static CertCheckPwdDialog ms_instance = null;
	private MainProgressDialog m_dlgProgress = null;
	
	// 전역정보 얻기 
	public static boolean isExistCertCheckPwdDialog() { return (ms_instance != null); }
	public static void initInstance() { ms_instance = null; }
	public static CertCheckPwdDialog getInstance() { return ms_instance; }
	
	// 생성/소멸처리
	public CertCheckPwdDialog(Context context, FormManager formParent, String strParam1, String strParam2)
	{
		super(context);
		// Overwrites any earlier instance, so getInstance returns the dialog created last until it
		// is released.
		ms_instance = this;
		
		m_formParent = formParent;
		m_strParam1 = strParam1;
		m_strParam2 = strParam2;
		
		initCheckDialog(context);
	}
	
	private void initCheckDialog(Context context)
	{
		setTitle("공동인증 비밀번호");
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setContentView(m_viewInput = (FrameLayout)inflater.inflate(R.layout.view_cert_checkpwd, null));	
		
		Typeface font = ResourceManager.getFont();
		
		EditText ctlPwd = (EditText)m_viewInput.findViewById(R.id.view_cert_checkpwd_pwd);
		ctlPwd.setTypeface(font);
		ctlPwd.setTextSize(ResourceManager.getFontSize(2));
		ctlPwd.setLayoutParams(new FrameLayout.LayoutParams(Util.calcResize(200, 1), Util.calcResize(30, 0)));
		
		Drawable img = ResourceManager.getImage("ctl_edt.9");
		if (img != null)
			ctlPwd.setBackgroundDrawable(img);
		setPositiveButton("확인", this);
		setNegativeButton("취소", this);
		
		ctlPwd.setOnClickListener(this);
		ctlPwd.setOnFocusChangeListener(this);
	}
	
	/**
	 * Runs from both dismiss and onDismiss, and a second run only clears fields again. Results
	 * must be sent before this runs, because procCheckPwdResult returns early once m_formParent is
	 * null.
	 */
	private void releaseCheckDialog()
	{
		if (m_formParent != null)
			m_formParent.getLayout().setBlockEvent(false);
		m_formParent = null;		
		m_viewInput = null;	
		ms_instance = null;
	}

	private void showProgressDialog()
	{
		// Only one progress dialog exists at a time, and its dismiss listener clears the field so
		// the next check can show a new one.
		if (m_dlgProgress != null)
			return;

		m_dlgProgress = new MainProgressDialog(getContext());
		m_dlgProgress.setMessage("확인 중 입니다.");
		m_dlgProgress.setCancelable(false);
		m_dlgProgress.setOnDismissListener(new DialogInterface.OnDismissListener()
		{			
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				m_dlgProgress = null;
			}
		});
		m_dlgProgress.show();
	}
	
	private void hideProgressDialog()
	{
		if (m_dlgProgress == null)
			return;

		// A showing dialog clears the field through its listener, while one that is not showing is
		// dropped here directly.
		if (m_dlgProgress.isShowing())
			m_dlgProgress.dismiss();
		else
			m_dlgProgress = null;
	}
	
	// TransKey 표시/처리
	private void showTransKeyForInputCertPwd()
	{		
		KeySecManager.showTransKeyCertPwdEx(SmartBaseActivity.getInstance(),
				108, "공동인증서 비밀번호 입력");
	}	
	
	public void procTransKeyForInputCertPwd(Intent data)
	{
		// The password is stored even when the view is already released, so a late keypad result
		// still updates m_strCertPwd.
		m_strCertPwd = KeySecManager.getPlainTransKey(data);
		
		if (m_viewInput == null)
			return;

		// 입력항목에 표시
		((EditText)m_viewInput.findViewById(R.id.view_cert_checkpwd_pwd)).setText(KeySecManager.makePassword(m_strCertPwd.length()));
	}
	
	// 암호를 확인한다.
	private int procCheckPwd()
	{
		// When certificates are skipped for the session, the check succeeds at once without
		// signing.
		if (SessionInfo.isCertSkipped()) 
		{
			procCheckPwdResult("ok");
			dismiss();
			return 0;
		}
		
		// 암호미입력체크
		if (m_strCertPwd.equals(""))
		{
			Util.showAlertNoTitleNoOk(getContext(), "비밀번호가 입력되지 않았습니다.");
			return 0;
		}
		
		showProgressDialog();
		
		// -1 and -3006 show the storage alert and return 0. -3003 returns 2, any other negative
		// fails with -1, and non-negative values return 1.
		int nRet = CertManager.signCheck(getContext(), SessionInfo.getCertDN(), m_strCertPwd);
		if(nRet == -1 || nRet == -3006) 
		{	
			hideProgressDialog();
			Util.showAlertNoTitleNoOk(getContext(), "인증서가 폰저장소에 존재하는 지 확인하시기 바랍니다.");			
			return 0;
		}
		
		if (nRet == -3006 || nRet == -3003)
		{
			// The progress dialog stays up here, as in the success case, until
			// procCertPwdErrorCount hides it.
			return 2;
		}
		else if (nRet < 0)
		{
			hideProgressDialog();
			Util.showAlertNoTitleNoOk(getContext(), "인증서 검증에 실패하였습니다. (" + nRet  + ")");			
			return -1;
		}
		else 
		{
			return 1;
		}
	}

	/**
	 * Receives the answer to requestCertPwdErrorCount. nCode 0 with nCount 0 or less accepts the
	 * password and closes. A positive nCount, for example 3, keeps the dialog open with an alert
	 * naming three errors, and any other nCode shows a generic error. The progress dialog is
	 * hidden in every case.
	 */
	public void procCertPwdErrorCount(int nCode, int nCount)
	{
		if (nCode == 0)
		{
			hideProgressDialog();

			if (nCount <= 0)
			{
				procCheckPwdResult("ok");
				dismiss();
			}
			else
			{
				Util.showAlertNoTitleNoOk(getContext(), "비밀번호가 일치하지 않습니다. (" + nCount + "회 오류)\n" + 
						"7회 이상 오류 시 공동인증 로그인이 불가합니다.");
				return;				
			}			
		}
		else
		{											
			hideProgressDialog();
			
			Util.showAlertNoTitleNoOk(getContext(), "공동인증 비밀번호 검증 오류입니다.");
			return;
		}		
	}
	
	private void procCheckPwdResult(String strResultCode)
	{
		if (m_formParent == null) 
			return;		
		m_formParent.onCommonDialogReturn(DIALOG_NAME, m_strParam1, strResultCode);		
	}

	// 이벤트 처리
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// A result of 0 leaves the dialog open for a retry and -1 cancels. A result of 1 sends 0
		// and 2 sends 1 to requestCertPwdErrorCount.
		if (which == DialogInterface.BUTTON_POSITIVE)
		{
			int nRet = procCheckPwd();
			
			if (nRet == -1)
			{
				procCheckPwdResult("cancel");	
				dismiss();
			}
			else if (nRet == 1 || nRet == 2)
			{
				SmartBaseActivity.getInstance().getTranProc().requestCertPwdErrorCount(nRet == 1 ? 0 : 1);
			}
		}
		else if (which == DialogInterface.BUTTON_NEGATIVE)
		{
			procCheckPwdResult("cancel");
			dismiss();
		}
	}
	
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		
		if (v.getId() == R.id.view_cert_checkpwd_pwd)
		{
			showTransKeyForInputCertPwd();
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		if (v.getId() == R.id.view_cert_checkpwd_pwd)
		{
			// Focus as well as a click opens the keypad, since a tap on an unfocused field may
			// only move focus.
			if (hasFocus)
				showTransKeyForInputCertPwd();
		}
	}
	
	@Override
	public void onDismiss(DialogInterface dialog)
	{
		super.onDismiss(dialog);
		
		releaseCheckDialog();
	}
	
	@Override
	public void onCancel(DialogInterface dialog)
	{
		// The cancel result goes out before dismiss, which clears m_formParent.
		procCheckPwdResult("cancel");
		super.onCancel(dialog);
		
		dismiss();
	}
	
	@Override
	public void dismiss()
	{
		releaseCheckDialog();		
		super.dismiss();
	}
}
