/*
 * Shows one account as a horizontal row of two single-line text views: the account number, then
 * the name or alias. setAccountInfo copies the number, product name, name and alias out of an
 * AccountInfo and fills both texts. It also tints the row when the account matches the one
 * AccntManager reports as current. initView must run before setAccountInfo because setAccountInfo
 * writes into the views that initView creates; the constructor does this.
 */
package com.elrivia.corelib.control;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrivia.corelib.control.chart.DataObject.ObjectElement;
import com.elrivia.corelib.shared.AccntManager;
import com.elrivia.corelib.shared.data.AccountInfo;
import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.Util;

public class CtlAccountList extends LinearLayout
{
	/**
	 * Last account passed to setAccountInfo, or null; the m_str fields below are filled from it in
	 * the same call.
	 */
	public AccountInfo m_infoAccount;
	public String		m_strAccountNo;
	public String		m_strProductName;
	public String		m_strAccountName;
	public String		m_strAccountByName;
	/**
	 * Style code passed to AccountInfo.getAccountNoText when formatting the number.
	 */
	public byte		m_oStyle;

	public TextView	m_textAccountNo;
	public TextView	m_textAccountName;

	/**
	 * view 초기화
	 */
	public void initView(Context context)
	{
		setBackgroundColor(Color.TRANSPARENT);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);

		m_textAccountNo = new TextView(context);
		m_textAccountNo.setTypeface(ResourceManager.getFont());
		m_textAccountNo.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(0));
		m_textAccountNo.setTextColor(ResourceManager.getColor(4));
		m_textAccountNo.setGravity(Gravity.CENTER|Gravity.CENTER_HORIZONTAL);
		m_textAccountNo.setSingleLine(true);
		m_textAccountNo.setPadding(Util.calcResize(6,1), 0, 0, 0);
		m_textAccountNo.setText("");

		m_textAccountName= new TextView(context);
		m_textAccountName.setTypeface(ResourceManager.getFont());
		m_textAccountName.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(0));
		m_textAccountName.setTextColor(ResourceManager.getColor(4));
		m_textAccountName.setGravity(Gravity.CENTER|Gravity.CENTER_HORIZONTAL);
		m_textAccountName.setSingleLine(true);
		m_textAccountName.setText("");


		// Both text views share this one LayoutParams object, so each gets the same left margin
		// and full height. The number view also has its own left padding. Calling initView a
		// second time would add a second pair of views.
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.FILL_PARENT);
		params.leftMargin = Util.calcResize(10,1);

		addView(m_textAccountNo, params);
		addView(m_textAccountName, params);
	}

	/**
	 * 생성자
	 *
	 * @param context
	 *        화면을 구성하는 엑티비티
	 */
	public CtlAccountList(Context context)
	{
		super(context);

		initView(context);
	}

	/**
	 * 계좌정보를 설정한다.
	 *
	 * @param style
	 *        계좌표시 구분
	 * @param accInfo
	 *        계좌정보
	 */
	public void setAccountInfo(byte style, AccountInfo accInfo)
	{
		m_infoAccount=accInfo;
		m_oStyle=style;

		if(m_infoAccount!=null)
		{
			// 특정 계좌번호 값이면 그대로 표시한다.
			if(m_infoAccount.m_sAccCANo.equals(ObjectElement.decodeString("")))
			{
				m_strAccountNo=m_infoAccount.m_sAccCANo;
			}
			else
			{
				m_strAccountNo=m_infoAccount.getAccountNoText(m_oStyle);
			}

			m_strProductName=m_infoAccount.m_sAccPRNAME;
			m_strAccountName=m_infoAccount.m_sAccCAName;
			m_strAccountByName=m_infoAccount.m_sAccByName;
		}
		else
		{
			// A null account blanks every text field, so the alias check below sees an empty
			// string and shows an empty name.
			m_strAccountNo="";
			m_strProductName="";
			m_strAccountName="";
			m_strAccountByName="";
		}

		m_textAccountNo.setText(m_strAccountNo);
		// An empty alias falls back to the account name, and each case gets its own colour index.
		if(m_strAccountByName.equals("")){
			m_textAccountName.setTextColor(ResourceManager.getColor(150));
			m_textAccountName.setText(m_strAccountName);
		}else{
			m_textAccountName.setTextColor(ResourceManager.getColor(114));
			m_textAccountName.setText(m_strAccountByName);
		}

		// A row counts as the current account only when account number, product code and contract
		// all match. Both branches reset the text colours to index 4, which overrides the colour
		// chosen above. The earlier colours survive only when either account is null, and the
		// background is then left as it was.
		AccountInfo infoMyAcc=AccntManager.getInstance().getCurrAccountInfo();
		if(infoMyAcc!=null && accInfo!=null){
			if(infoMyAcc.getAccCANo().equals(accInfo.getAccCANo()) &&
					(infoMyAcc.getAccPRCD().equals(accInfo.getAccPRCD()) &&
					infoMyAcc.getPRDTContract().equals(accInfo.getPRDTContract()))){
				this.setBackgroundColor(ResourceManager.getColor(241));
				m_textAccountNo.setTextColor(ResourceManager.getColor(4));
				m_textAccountName.setTextColor(ResourceManager.getColor(4));
			}else{
				this.setBackgroundColor(Color.TRANSPARENT);
				m_textAccountNo.setTextColor(ResourceManager.getColor(4));
				m_textAccountName.setTextColor(ResourceManager.getColor(4));
			}
		}
		invalidate();
	}

	/**
	 * 뷰의 모든 객체를 해제한다.
	 */
	public void releaseView()
	{
		// Clears the data references but not the alias string or the text views, which keep their
		// last text until setAccountInfo runs again.
		m_infoAccount=null;
		m_strAccountNo=null;
		m_strProductName=null;
		m_strAccountName=null;
	}
	/**
	 * 계좌정보를 얻어온다.
	 *
	 * @return 계좌정보
	 */
	public AccountInfo getAccountInfo()
	{
		return m_infoAccount;
	}
}
