package com.elrivia.corelib.baseintrf;

import com.elrivia.corelib.form.FormManager;

/**
 * 탭 헤더(CtlTabHeader)를 가지는 탭 컨트롤이 헤더에 내어 주는 정보
 */
public interface ITabBase
{
	String getCurrentTab();

	void setCurrentTab(int nIndex);

	int getTabCount();

	int getTabHeadWidth();

	int getTabHeadHeight();

	int getTabWidthType();

	int getFontSize();

	boolean getFontBold();

	boolean isEnable();

	int getWidthVal();

	FormManager getFormManager();

	void changeListTabPage(String[] titles);
}
