package com.elrivia.mainlib.view.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * 여섯 위젯 Provider의 공통 처리. 호스트가 보내는 업데이트와 삭제, 위젯 헤더 버튼의 명령을
 * 위젯 타입을 붙여 WidgetService로 넘긴다.
 */
public abstract class WidgetBaseProvider extends AppWidgetProvider
{
	private final int m_nDispType;

	protected WidgetBaseProvider(int nDispType)
	{
		m_nDispType = nDispType;
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		// 설정이 저장된 위젯만 시작한다. 새로 놓인 위젯은 WidgetConfigure가 저장할 때 시작된다.
		for (int nWidgetId : appWidgetIds)
		{
			if (WidgetConfigInfo.isConfigValid(nWidgetId, context))
				startWidgetService(context, makeServiceIntent(context, WidgetUtil.ACTION_START_WIDGET, nWidgetId));
		}
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds)
	{
		for (int nWidgetId : appWidgetIds)
			startWidgetService(context, makeServiceIntent(context, WidgetUtil.ACTION_DELETE_WIDGET, nWidgetId));
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		super.onReceive(context, intent);

		// 헤더 버튼(새로고침, 설정, 이전/다음 종목)의 방송은 명령과 위젯 id만 가지므로 타입을 붙여 넘긴다.
		String action = intent.getAction();
		if (WidgetConfigInfo.ACTION_WIDGET_REFRESH.equals(action) || WidgetConfigInfo.ACTION_WIDGET_CONFIG.equals(action)
				|| WidgetConfigInfo.ACTION_WIDGET_PREITEM.equals(action) || WidgetConfigInfo.ACTION_WIDGET_NEXTITEM.equals(action)
				|| WidgetConfigInfo.ACTION_WIDGET_REFRESH_ACTIVE.equals(action))
		{
			int nWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
			Intent intentCommand = makeServiceIntent(context, WidgetUtil.ACTION_WIDGET_COMMAND, nWidgetId);
			intentCommand.putExtra(WidgetUtil.WIDGET_CMD_KEY, intent.getIntExtra(WidgetUtil.WIDGET_CMD_KEY, WidgetUtil.WIDGET_COMMAND_INVALID));
			startWidgetService(context, intentCommand);
		}
	}

	private Intent makeServiceIntent(Context context, String strAction, int nWidgetId)
	{
		Intent intent = new Intent(context, WidgetService.class);
		intent.setAction(strAction);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nWidgetId);
		intent.putExtra(WidgetUtil.WIDGET_TYPE_KEY, m_nDispType);
		return intent;
	}

	private void startWidgetService(Context context, Intent intent)
	{
		// O 이상은 포그라운드 서비스로 시작해야 함 (WidgetService.onCreate에서 startForeground)
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			context.startForegroundService(intent);
		else
			context.startService(intent);
	}
}
