package com.elrivia.mainlib.view.widget;

/**
 * 해외선물 4x4 위젯 Provider
 */
public class Widget4x4ProviderF extends WidgetBaseProvider
{
	public Widget4x4ProviderF()
	{
		super(WidgetConfigInfo.WIDGET_DISPTYPE_F_4x4);
	}
}
