package com.elrivia.corelib.security;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 보안 키패드로만 입력받는 입력창. 누르면 보안 키패드 화면을 열고(107),
 * 돌아온 결과를 잡아 두고 입력 길이만큼 가림 문자를 보인다.
 */
public class CSecEditText extends EditText
{
	/**
	 * 보안 키패드가 입력창을 가리지 않게 화면을 올릴 때 입력창 아래에 더 둘 여백(px, 음수).
	 * SmartBaseActivity.setSecKeyPadActive 가 입력창 아래 끝에서 뺀다.
	 */
	public static final int KEYLAYOUT_ADJUST = -20;

	private Intent m_intentResult = null;

	public CSecEditText(Context context)
	{
		super(context);
		init();
	}

	public CSecEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	private void init()
	{
		setShowSoftInputOnFocus(false);
		setFocusable(false);
		setClickable(true);
	}

	@Override
	public boolean performClick()
	{
		boolean bHandled = super.performClick();
		if (getContext() instanceof Activity)
		{
			KeySecManager.showTransKeyEditForm((Activity) getContext(), this);
			return true;
		}
		return bHandled;
	}

	/** 보안 키패드 결과 (KeySecManager.procTransKeyEditForm) */
	void setTransKeyResult(Intent data)
	{
		m_intentResult = data;
		setText(KeySecManager.makePassword(data == null ? 0 : data.getIntExtra("mTK_dataLength", 0)));
	}

	/** 마지막 보안 키패드 결과, 없으면 null. 값은 KeySecManager.getPlainTransKey 등으로 읽는다. */
	public Intent getTransKeyResult()
	{
		return m_intentResult;
	}
}
