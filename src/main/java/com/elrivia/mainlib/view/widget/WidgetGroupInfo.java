package com.elrivia.mainlib.view.widget;

/**
 * @Description : 콤보 그룹 데이터
 */
public class WidgetGroupInfo {
    /**
     * @Description : 그룹 키값
     */
	public String sGroupKey;
    /**
     * @Description : 그룹 이름
     */
	public String sGroupName;
}
