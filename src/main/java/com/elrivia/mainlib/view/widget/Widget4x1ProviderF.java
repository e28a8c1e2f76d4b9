package com.elrivia.mainlib.view.widget;

/**
 * 해외선물 4x1 위젯 Provider
 */
public class Widget4x1ProviderF extends WidgetBaseProvider
{
	public Widget4x1ProviderF()
	{
		super(WidgetConfigInfo.WIDGET_DISPTYPE_F_4x1);
	}
}
