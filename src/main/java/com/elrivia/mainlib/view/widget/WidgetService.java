/*
 * Runs a foreground service that keeps one WidgetProcessor per home-screen widget, keyed by the
 * widget id as a decimal string in m_mapProcessor. onCreate loads the saved login id into the
 * widget session and starts a background HandlerThread whose ServiceHandler is passed to every
 * processor. It then starts a processor for each configured widget of the six provider classes,
 * and stops itself if nothing is left. Start, delete, update and command intents arrive through
 * onStartCommand and are routed to startWidget, stopWidget or processCommand, while a screen
 * on/off receiver refreshes or stops every processor in the map.
 */
package com.elrivia.mainlib.view.widget;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.elrivia.corelib.shared.data.WidgetSessionInfo;
import com.elrivia.corelib.util.ConfigUtil;
import com.elrivia.corelib.util.SystemUtil;

import java.util.HashMap;

public class WidgetService extends Service
{
	/**
	 * Bound clients get this binder, and its getService returns this service instance for direct
	 * in-process calls.
	 */
	private final IBinder					m_binderService			= new WidgetServiceBinder();

	/**
	 * Static, so it is shared by every instance of the class; it is set true in onCreate and false
	 * in onDestroy.
	 */
	private static boolean					ms_isRunning;

	private volatile Looper					m_looperService			= null;
	/**
	 * Looper and handler of the background thread built in startThread; both are null again after
	 * stopThread.
	 */
	private volatile ServiceHandler			m_handlerService		= null;			// 쓰레드

	private BroadcastReceiver				broadcastReceiver		= null;

	/**
	 * Created in onCreate and nulled in onDestroy, so code that reads it assumes the service is
	 * between those two calls.
	 */
	private HashMap<String, WidgetProcessor> m_mapProcessor			= null;					// 위젯 Processor

	public Context							m_Context				= null;
	public WidgetService					m_Instance				= null;

	private String							m_strSessionId			= "";

	public class WidgetServiceBinder extends Binder
	{
		public WidgetService getService()
		{ // 서비스 객체를 리턴
			return WidgetService.this;
		}
	}

	/*
	 * @see android.app.Service#onBind(android.content.Intent)
	 */
	@Override
	public IBinder onBind(Intent intent)
	{
		return m_binderService;
	}

	/*
	 * @see android.app.Service#onCreate()
	 */
	@Override
	public void onCreate()
	{
		super.onCreate();

		// 포그라운드 서비스를 위해 알람 필요
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			// subSequence over the full length turns the whole app name into the CharSequence used
			// as the channel name.
			CharSequence name = SystemUtil.getAppName().subSequence(0, SystemUtil.getAppName().length());
			String sChannel = "NEOSMART_WIDGET_SERVICE_START";
			NotificationChannel channel = new NotificationChannel(sChannel, name, NotificationManager.IMPORTANCE_MIN);
			channel.setShowBadge(false);
			NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			manager.createNotificationChannel(channel);

			Notification.Builder builder = new Notification.Builder(getApplicationContext(), sChannel);
			builder.setAutoCancel(true);
			Notification notification = builder.build();
			// Both branches post with notification id 1, and stopForeground(true) in onDestroy
			// removes that same notification.
			startForeground(1, notification);
		}
		else
		{
			startForeground(1, new Notification());
		}

		m_Instance = this;
		m_Context = getApplicationContext();
		ms_isRunning = true;
		

		// Shared up/down colors and bitmaps are loaded before any processor starts; onDestroy
		// releases the bitmaps.
		WidgetUtil.initUpDownColor(this);
		WidgetUtil.initUpDownBitmap(this);

		// Order matters: startWidget writes into the map, and startThread must run before
		// refreshWidget so that m_handlerService is non-null when it is handed to initProcessor.
		m_mapProcessor = new HashMap<String, WidgetProcessor>();
		startThread();
		refreshWidget();
		// If refreshWidget started nothing and no configuration exists, this calls stopSelf, but
		// onCreate still goes on, so the receiver below is registered and onDestroy can unregister
		// it.
		checkStopThread();

		// 스크린ON/OFF의 영향을 받는 기능들
		broadcastReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				String action = intent.getAction();
				if (action.equals(Intent.ACTION_SCREEN_ON))
				{
					// user is in the environment
					for (String key : m_mapProcessor.keySet())
					{
						WidgetProcessor proc
								 = m_mapProcessor.get(key);
						if (proc != null)
						{
							// 4x4 layouts of either kind get a full refresh when the screen turns
							// on, and every other layout advances to its next item.
							if (proc.m_infoConfig.isDispTypeF4x4() || proc.m_infoConfig.isDispTypeX4x4())
								proc.procCommandRefresh();
							else
								proc.procCommandRefreshNextItem();
						}
					}
				}
				else if (action.equals(Intent.ACTION_SCREEN_OFF))
				{
					// user is away
					for (String key : m_mapProcessor.keySet())
					{
						WidgetProcessor proc
								 = m_mapProcessor.get(key);
						// Processors are stopped but stay in the map, so the next screen-on
						// reaches the same objects.
						if (proc != null)
							proc.procStop();
					}
				}
			}
		};

		// 현재 스크린 ON/OFF 발생시에만 작동.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		// Screen on/off broadcasts reach only receivers registered at runtime like this one, not
		// ones declared in the manifest.
		registerReceiver(broadcastReceiver, filter);
	}

	/*
	 * @see android.app.Service#onDestroy()
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();

		stopForeground(true);

		ms_isRunning = false;
		
		// quit ends the background loop, and messages still queued are dropped.
		stopThread();
		
		if (m_mapProcessor != null) {
			m_mapProcessor.clear();

			m_mapProcessor = null;
		}

		WidgetUtil.releaseUpDownBitmap();
		unregisterReceiver(broadcastReceiver);
	}

	/*
	 * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		procServiceCommand(intent, flags, startId);
		// With START_STICKY the system recreates a killed service, which runs onCreate again and
		// may pass a null intent here; procServiceCommand ignores a null intent.
		return Service.START_STICKY; // 강제종료시에 다시 onCreate 호출해야 함.
	}

	/**
	 * 쓰레드 시작 정보를 로드하고 쓰레드 실행
	 */
	private void startThread()
	{
		// 로컬 데이터를 사용해야 하는 경우에는 데이터를 읽제 저장시켜 놔야함
		loadSharedData();

		// loadSharedData has already run, so the session user id is set before any processor can
		// post work to this thread.
		HandlerThread thread = new HandlerThread("widget service thread", Process.THREAD_PRIORITY_BACKGROUND);
		thread.start();

		// getLooper blocks until the thread's looper exists, so the handler is never built on a
		// null looper.
		m_looperService = thread.getLooper();
		m_handlerService = new ServiceHandler(m_looperService);
	}

	/*
	 * 로컬 데이터를 사용해야 하는 경우는 여기에서 데이터를 읽어 저장시켜 놓는다.
	 */
	private void loadSharedData()
	{
		// initConfig must come first so that the getString call on the next line reads the saved
		// login id.
		ConfigUtil.initConfig(getApplicationContext());
		m_strSessionId = ConfigUtil.getString(ConfigUtil.LOGIN_AUTO_USERID, "");

		WidgetSessionInfo.initSession();
		WidgetSessionInfo.setUserID(m_strSessionId);
	}

	/**
	 * 쓰레드 종료 처리. Looper 파기
	 */
	private void stopThread()
	{
		if (m_looperService != null)
		{
			m_looperService.quit();
			m_looperService = null;
		}
		m_handlerService = null;
	}

	/**
	 * 업무 처리 쓰레드와 이벤트 핸들러.
	 *
	 */
	private final class ServiceHandler extends Handler
	{
		public ServiceHandler(Looper looper)
		{
			super(looper);
		}

		@Override
		public void handleMessage(Message msg)
		{
			// Runs on the background thread; code 112 disconnects the widget session, and any
			// exception is swallowed so the looper keeps running.
			switch (msg.what)
			{
				case 111:
					synchronized (WidgetService.this)
					{
					}
					break;

				case 112:
					try
					{
						WidgetUtil.disconnectSession();
					}
					catch (Exception e)
					{
					}
					break;
			}
		}
	}

	/**
	 * 업무 처리를 메시지를 처리.
	 */
	private boolean procServiceCommand(Intent intent, int flags, int startId)
	{
		if (intent == null)
			return false;

		String action = intent.getAction();
		// A missing widget id reads as 0, which startWidget, stopWidget and procWidgetCommand all
		// treat as no widget.
		int nWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);

		// 위젯 시작
		if (action.equals("com.elrivia.mainlib.view.widget.ACTION_START_WIDGET"))
		{
			// A missing type reads as 0, which refreshWidget uses for the 2x1 F provider.
			int nDispType = intent.getIntExtra("com.elrivia.mainlib.widgetType", 0);
			startWidget(nWidgetId, nDispType);
		}
		else if (action.equals("com.elrivia.mainlib.view.widget.ACTION_DELETE_WIDGET"))
		{ // 위젯 중지
			stopWidget(nWidgetId);
			// The stored configuration is removed only on delete, after the processor has been
			// stopped and taken out of the map.
			WidgetConfigInfo.removeConfig(nWidgetId, getApplicationContext());
		}
		else if (action.equals("com.elrivia.mainlib.view.widget.ACTION_UPDATE_WIDGET"))
		{ // 위젯 리프레시
			int nDispType = intent.getIntExtra("com.elrivia.mainlib.widgetType", 0);
			// Update is handled exactly like start: the processor is reinitialized, started and
			// updated.
			startWidget(nWidgetId, nDispType);
		}
		else if (action.equals("com.elrivia.mainlib.view.widget.ACTION_WIDGET_COMMAND") || action.equals("com.elrivia.mainlib.view.widget.ACTION_WIDGET_COMMAND_F") || action.equals("com.elrivia.mainlib.view.widget.ACTION_WIDGET_COMMAND_X"))
		{
			int nDispType = intent.getIntExtra("com.elrivia.mainlib.widgetType", 0);
			// A missing command reads as WIDGET_COMMAND_INVALID, which processCommand ignores.
			int nCommand = intent.getIntExtra("com.elrivia.mainlib.widgetCmd", WidgetUtil.WIDGET_COMMAND_INVALID);
			// -1 when absent; it is passed on only to the item and news link commands as the view
			// index.
			int nView = intent.getIntExtra("com.elrivia.mainlib.widgetLine", -1);
			procWidgetCommand(nWidgetId, nDispType, nCommand, nView);
		}
		else
			return false;
		return true;
	}

	/**
	 * 스레드 동작상태를 확인해서 스레드를 종료시킨다.
	 *
	 * @return
	 */
	public boolean checkStopThread()
	{
		// The service stays alive while any processor is in the map or while WidgetConfigure
		// reports a configuration in progress.
		if (m_mapProcessor != null && m_mapProcessor.size() > 0)
			return false;
		if (WidgetConfigure.isConfigExist())
			return false;
			
		// Example: deleting the last widget empties the map, and with no configuration pending,
		// stopSelf leads to onDestroy.
		stopSelf(); // 위젯 서비스 스스로 종료
		return true;

	}

	/**
	 * 위젯을 초기화 및 설정
	 *
	 * @return
	 */
	private boolean refreshWidget()
	{
		// The six blocks differ only in provider class and type number: 0 to 5 are 2x1 F, 4x1 F,
		// 4x4 F, 2x1 X, 4x1 X and 4x4 X. The method returns true if any widget was started.
		boolean bRet = false;

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
		int[] widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(getApplicationContext(), Widget2x1ProviderF.class));
		if (widgetIds != null && widgetIds.length > 0)
		{
			for (int nWidgetId : widgetIds)
			{
				// Widgets that are placed but have no valid stored configuration are skipped.
				if (!WidgetConfigInfo.isConfigValid(nWidgetId, getApplicationContext()))
					continue;
				startWidget(nWidgetId, 0);
				bRet = true;
			}
		}

		widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(getApplicationContext(), Widget4x1ProviderF.class));
		if (widgetIds != null && widgetIds.length > 0)
		{
			for (int nWidgetId : widgetIds)
			{
				if (!WidgetConfigInfo.isConfigValid(nWidgetId, getApplicationContext()))
					continue;
				startWidget(nWidgetId, 1);
				bRet = true;
			}
		}

		widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(getApplicationContext(), Widget4x4ProviderF.class));
		if (widgetIds != null && widgetIds.length > 0)
		{
			for (int nWidgetId : widgetIds)
			{
				if (!WidgetConfigInfo.isConfigValid(nWidgetId, getApplicationContext()))
					continue;
				startWidget(nWidgetId, 2);
				bRet = true;
			}
		}

		widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(getApplicationContext(), Widget2x1ProviderX.class));
		if (widgetIds != null && widgetIds.length > 0)
		{
			for (int nWidgetId : widgetIds)
			{
				if (!WidgetConfigInfo.isConfigValid(nWidgetId, getApplicationContext()))
					continue;
				startWidget(nWidgetId, 3);
				bRet = true;
			}
		}

		widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(getApplicationContext(), Widget4x1ProviderX.class));
		if (widgetIds != null && widgetIds.length > 0)
		{
			for (int nWidgetId : widgetIds)
			{
				if (!WidgetConfigInfo.isConfigValid(nWidgetId, getApplicationContext()))
					continue;
				startWidget(nWidgetId, 4);
				bRet = true;
			}
		}

		widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(getApplicationContext(), Widget4x4ProviderX.class));
		if (widgetIds != null && widgetIds.length > 0)
		{
			for (int nWidgetId : widgetIds)
			{
				if (!WidgetConfigInfo.isConfigValid(nWidgetId, getApplicationContext()))
					continue;
				startWidget(nWidgetId, 5);
				bRet = true;
			}
		}

		return bRet;
	}

	/**
	 * 위젯 Processor 시작 및 위젯 설정 리현
	 *
	 * @param nWidgetId
	 * @param nDispType
	 */
	private void startWidget(int nWidgetId, int nDispType)
	{
		if (nWidgetId == 0)
			return;

		WidgetProcessor proc;
		String strWidgetId = Integer.toString(nWidgetId);
		// An existing processor is reused, so a repeated start or update reinitializes it instead
		// of adding a second one.
		if (m_mapProcessor.containsKey(strWidgetId))
			proc = m_mapProcessor.get(strWidgetId);
		else
		{
			proc = new WidgetProcessor();
			m_mapProcessor.put(strWidgetId, proc);
		}

		// Runs on every call, including reuse, with the current display type and the shared
		// background handler.
		proc.initProcessor(nWidgetId, nDispType, this, m_handlerService);

		proc.procStart(true);

		// 설정 리현
		proc.procUpdate();

		checkStopThread(); // 설정정보가 유효하지 않는경우

	}

	/**
	 * 위젯 Processor 중지
	 *
	 * @param nWidgetId
	 */
	private void stopWidget(int nWidgetId)
	{
		if (nWidgetId != 0)
		{
			String strWidgetId = Integer.toString(nWidgetId);
			if (m_mapProcessor.containsKey(strWidgetId))
			{
				WidgetProcessor proc
						 = m_mapProcessor.remove(strWidgetId);
				proc.procStop();
			}
		}

		// Runs even when the id is 0, so a delete intent with no widget id can still stop an idle
		// service.
		checkStopThread();
	}

	/**
	 * 위젯 서비스 Processor에 명령 처리요청
	 *
	 * @param nWidgetId
	 * @param nDispType
	 * @param nCommand
	 * @param nViewIndex
	 */
	private void procWidgetCommand(final int nWidgetId, final int nDispType, final int nCommand, final int nViewIndex)
	{
		if (nWidgetId == 0)
			return;

		WidgetProcessor proc;
		String strWidgetId = Integer.toString(nWidgetId);
		// Unlike startWidget, a processor created here is only initialized, not started or
		// updated, and an existing one is not reinitialized.
		if (!m_mapProcessor.containsKey(strWidgetId))
		{
			proc = new WidgetProcessor();
			proc.initProcessor(nWidgetId, nDispType, this, m_handlerService);

			m_mapProcessor.put(strWidgetId, proc);
		}

		proc = m_mapProcessor.get(strWidgetId);
		if (proc == null) // 위젯 설정이 되지 않음
			return;

		processCommand(proc, nDispType, nCommand, nViewIndex);
	}

	/**
	 * 위젯명령 처리
	 *
	 * @param proc
	 * @param nDispType
	 * @param nCommand
	 * @param nViewIndex
	 */
	private void processCommand(WidgetProcessor proc, int nDispType, int nCommand, int nViewIndex)
	{
		switch (nCommand)
		{
			case WidgetUtil.WIDGET_COMMAND_CONFIG:// 설정
				proc.procCommandConfig();

				break;
			case WidgetUtil.WIDGET_COMMAND_REFRESH:
				// Only type 5 (4x4 X) does a full refresh on this command; every other type moves
				// to its next item.
				if (nDispType == 5)
					proc.procCommandRefresh();
				else
					proc.procCommandRefreshNextItem();
				break;
			case WidgetUtil.WIDGET_COMMAND_PREVITEM: // 이전 아이템
				proc.procCommandRefreshPrevItem();
				break;
			case WidgetUtil.WIDGET_COMMAND_NEXTITEM: // 다음 아이템
				proc.procCommandRefreshNextItem();
				break;
			case WidgetUtil.WIDGET_COMMAND_REFRESH_ACTIVE: // 실시간 갱신
				// Active refresh is honored only for type 2 (4x4 F) and ignored for the rest.
				if (nDispType == 2)
					proc.procCommandRefreshActive();
				break;
			case WidgetUtil.WIDGET_COMMAND_LINKITEM: // 아이템 호출
				proc.procCommandLinkItem(nViewIndex, nDispType);
				break;
			case WidgetUtil.WIDGET_COMMAND_LINKNEWS: // 뉴스 호출
				proc.procCommandLinkNews(nViewIndex);
				break;
			default:
				break;
		}
	}
}
