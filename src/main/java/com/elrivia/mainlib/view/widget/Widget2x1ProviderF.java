package com.elrivia.mainlib.view.widget;

/**
 * 해외선물 2x1 위젯 Provider
 */
public class Widget2x1ProviderF extends WidgetBaseProvider
{
	public Widget2x1ProviderF()
	{
		super(WidgetConfigInfo.WIDGET_DISPTYPE_F_2x1);
	}
}
