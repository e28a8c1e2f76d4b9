/*
 * Gives each collection-widget binding a WidgetListProvider built from the application context and
 * the request intent.
 */
package com.elrivia.mainlib.view.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class WidgetListService extends RemoteViewsService {
	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return new WidgetListProvider(this.getApplicationContext(), intent);
	}
}
