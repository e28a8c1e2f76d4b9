package com.elrivia.corelib.baseintrf;

/**
 * 메인 화면 위에 올라가는 팝업(FormPopup 등)의 공통 동작
 */
public interface PopupInterface
{
	void dismiss();

	boolean onBackPressed();
}
