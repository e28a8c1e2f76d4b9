package com.elrivia.mainlib.view.widget;

/**
 * FX 2x1 위젯 Provider
 */
public class Widget2x1ProviderX extends WidgetBaseProvider
{
	public Widget2x1ProviderX()
	{
		super(WidgetConfigInfo.WIDGET_DISPTYPE_X_2x1);
	}
}
