/*
 * Declares the calls the form engine makes on every control: its Android view and margin-based
 * placement, lifecycle hooks, string-keyed properties and messages, identity and caption, data
 * exchange, and a position and size that are set from text and read back as numbers.
 */
package com.lanvatix.engine.baseintrf;

import android.view.View;
import android.view.ViewGroup;

import com.lanvatix.engine.parser.TBXML;
import com.lanvatix.engine.shared.data.UpdateDataInfo;

/**
 * 폼 엔진이 다루는 모든 컨트롤의 공통 규약.
 * 생성 -> initWithXMLAttribute/initProperty -> initAfterCreate -> initDone 순으로 불리고,
 * 데이터 매니저는 updateInputData(요청 전), updateOutputData(조회 수신), updateRealData(실시간) 로 데이터를 주고받는다.
 */
public interface ICtlBase
{
	public View getView();
	/**
	 * Placement is expressed as margins in the parent's layout params.
	 */
	public ViewGroup.MarginLayoutParams getParams();
	public void setLayout(int screenType);
	public boolean isVisible();
	public void setLayoutPropsWithResize(int left, int top, int width, int height, boolean resize, int screenType);
	public void changeLayoutMode(int screenType);

	public void initAfterCreate();
	public void initDone();
	public void reloaded();
	public void destroyBefore();
	public void destroy();
	public void onChangeParentSize(int left, int top, int width, int height);

	public void initProperty(String property, String value);
	public boolean initWithXMLAttribute(TBXML xml, TBXML.TBXMLElement element);
	public void setProperty(String property, String value);
	public String getProperty(String property);
	public String procMessage(String msgName, String msgParam, Object msgData);

	public String getControlType();
	public int getControlID();
	public void setCtlName(String name);
	public String getCtlName();
	public void setCaption(String caption);
	public String getCaption();
	public String getDisplayCaption();

	/**
	 * Input and output updates report their outcome as a boolean, while real-time updates return
	 * nothing.
	 */
	public boolean updateInputData(UpdateDataInfo updateInfo);
	public boolean updateOutputData(UpdateDataInfo updateInfo);
	public void updateRealData(UpdateDataInfo updateInfo);

	/**
	 * Visibility and layout alignment arrive as strings, the same form that initProperty and
	 * setProperty use for values.
	 */
	public void setVisible(String value);
	public void setLayoutHorz(String value);
	public void setLayoutVert(String value);

	public void setLeftPos(String value);
	public void setTopPos(String value);
	public void setWidthVal(String value);
	public void setHeightVal(String value);
	public int getLeftPos();
	public int getTopPos();
	public int getWidthVal();
	public int getHeightVal();

	/**
	 * The _uc setters mirror the plain position and size setters, but their getters return float
	 * rather than int.
	 */
	public void setLeftPos_uc(String value);
	public void setTopPos_uc(String value);
	public void setWidthVal_uc(String value);
	public void setHeightVal_uc(String value);
	public float getLeftPos_uc();
	public float getTopPos_uc();
	public float getWidthVal_uc();
	public float getHeightVal_uc();
}
