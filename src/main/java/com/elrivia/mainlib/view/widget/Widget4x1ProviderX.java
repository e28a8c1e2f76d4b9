package com.elrivia.mainlib.view.widget;

/**
 * FX 4x1 위젯 Provider
 */
public class Widget4x1ProviderX extends WidgetBaseProvider
{
	public Widget4x1ProviderX()
	{
		super(WidgetConfigInfo.WIDGET_DISPTYPE_X_4x1);
	}
}
