package com.elrivia.corelib.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 컨트롤 공통 상태 : 편집창 키패드 처리, 속성 색
 */
public class CtlCommon
{
	/** 편집창에서 키 업(완료) 처리를 막 했는지 여부 : 뒤로가기 한 번으로 키패드와 화면이 같이 닫히지 않게 한다 */
	private static boolean ms_isEditActionUp = false;

	public static boolean getEditActionUp()
	{
		return ms_isEditActionUp;
	}

	public static void setEditActionUp(boolean isUp)
	{
		ms_isEditActionUp = isUp;
	}

	/** 열린 소프트 키패드를 닫는다. 닫았으면 true */
	public static boolean hideKeypad(Activity activity)
	{
		if (activity == null)
			return false;
		View focus = activity.getCurrentFocus();
		if (focus == null)
			return false;
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null)
			return false;
		return imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}

	/** 화면 편집창의 키패드 닫기 */
	public static void hideFormEditKeypad()
	{
		hideKeypad(Util.getMainActivity());
	}

	/**
	 * 데이터 속성 바이트의 등락 색 ("#RRGGBB"). 속성 비트 0x80 이 켜져 있으면 0x70 부분이 0x10 상승, 0x20 하락이다.
	 * 등락이 없으면 strDefault
	 */
	public static String getAttrColor(byte value, String strDefault)
	{
		int atr = value & 0xFF;
		if ((atr & 0x80) != 0)
		{
			if ((atr & 0x70) == 0x10)
				return String.format("#%06X", ResourceManager.getColor(ResourceManager.CID_UP_COLOR) & 0xFFFFFF);
			if ((atr & 0x70) == 0x20)
				return String.format("#%06X", ResourceManager.getColor(ResourceManager.CID_DOWN_COLOR) & 0xFFFFFF);
		}
		return strDefault;
	}
}
