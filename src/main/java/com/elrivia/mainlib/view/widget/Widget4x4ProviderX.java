package com.elrivia.mainlib.view.widget;

/**
 * FX 4x4 위젯 Provider
 */
public class Widget4x4ProviderX extends WidgetBaseProvider
{
	public Widget4x4ProviderX()
	{
		super(WidgetConfigInfo.WIDGET_DISPTYPE_X_4x4);
	}
}
