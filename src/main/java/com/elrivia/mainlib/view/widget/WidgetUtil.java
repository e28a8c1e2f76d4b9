/*
 * Static helper shared by the widget code. It caches up/down colours and arrow bitmaps keyed by a
 * 1–5 price-change code, and turns display metrics into scale factors for layout and font sizes.
 * It runs a two-stage connection: connectToWidgetLBSServer opens the LBS session, whose notifier
 * picks a server IP and calls connectSession, and m_sessionNotifier then fires the registered
 * listeners once. It also stores widget items in a SQLite table keyed by widget id. All state is
 * static, and until initDisplayInfo runs the size helpers use the 540x922 defaults.
 */
package com.elrivia.mainlib.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.Display;
import android.view.Window;
import android.widget.Toast;

import com.elrivia.corelib.dev.DevDefine;
import com.elrivia.corelib.net.lite.WidgetLBSSession;
import com.elrivia.corelib.net.lite.WidgetLBSSessionNotifier;
import com.elrivia.corelib.net.lite.WidgetNetSession;
import com.elrivia.corelib.net.lite.WidgetSessionNotifier;
import com.elrivia.corelib.shared.data.WidgetSessionInfo;
import com.elrivia.corelib.util.ConfigUtil;
import com.elrivia.mainlib.R;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

public class WidgetUtil
{
	public static final int VERTICAL = 0;// 세로 크기
	public static final int HORIZONTAL = 1;// 가로 크기

	/**
	 * Set by connectToWidgetLBSServer and later used by the delayed LBS retry and by the
	 * connection-failure toast, so that method must run before either can happen.
	 */
	private static Context m_Context = null;

	/**
	 * Filled by initUpDownColor; they stay 0 until it runs, and getUpDownColor returns whatever
	 * they hold.
	 */
	public static int m_colorRaise;
	public static int m_colorFall;
	public static int m_colorNoChange;
	/**
	 * Five bitmaps indexed by change code minus one: 1 at index 0 up to 5 at index 4. Null before
	 * initUpDownBitmap and after releaseUpDownBitmap.
	 */
	public static Bitmap[] m_arrayUpDownBitmap = null;

	// FontBase와 각각의 사이즈를 비교해서 정배율을 추출한다
	public static float FONT_RATE = 1.0f;
	private static float FONT_SIZE_M = 22.5f;
	private static float FONT_BASE = 34.0f;
	/**
	 * Pixel size for divide unit 0 on a screen exactly FONT_BASE_SCREEN_WIDTH wide; getFontSize
	 * adds FONT_BASE_INC_UNIT per unit and then scales by FONT_RATE.
	 */
	public static float FONT_BASE_SIZE = 40.0f;

	public static int FONT_BASE_SCREEN_HEIGHT = 1920;
	public static int FONT_BASE_SCREEN_WIDTH = 1080;
	public static float FONT_BASE_INC_UNIT = 2.0f;
	// 폰트 사이즈 증가 배율에서 1D (Divide unit)
	private static float FONT_DIS = 1.0f;
	public static int	FONT_BASE_STATUS_HEIGHT = 74;

	/**
	 * Default screen size and ratio used until initDisplayInfo overwrites them with the real
	 * display values.
	 */
	public static int g_nDispScreenVertHeight = 922;
	// 단말 해상도
	public static int g_nDispScreenVertWidth = 540;
	// 단말 해상도
	public static float g_fDispScreenRatio = 0.5625f;

	// 기본 배율은 (가로사이즈/기본사이즈)로 한다.
	public static float g_fFontMagnification = 1.0f;

	/**
	 * Replaced by DisplayMetrics.density and scaledDensity in initDisplayInfo.
	 */
	public static float g_fDisplayDensity = 240.0f;
	public static float g_fScaledDensity = 240.0f;

	/**********************************************************/

	// 접속된 서버의 정보를 가져오기 위한 객체와 콜백 유틸리티
	public static WidgetNetSession m_sessionNet = null;

	/**
	 * Guard that makes connectSession return early while a connect is in flight. Cleared by
	 * disconnectSession and by the session notifier callbacks.
	 */
	private static boolean m_isConnecting = false;

	public static final String SCREEN_NO_FX = "2310";
	public static final String SCREEN_NO_OVERSEA = "1310";
	public static final String SCREEN_NO_NEWS = "3230";

	public static final String STR_TRAN_MK_OVERSEAFO = "F";
	public static final String STR_TRAN_MK_FX = "X";
	public static final String RUN_KEY_SCREEN = "RUNSCREEN";
	public static final String RUN_KEY_OPENDATA = "RUNOPENDATA";

	// identifer for action "start service"
	public static final String ACTION_START_SERVICE = "com.elrivia.mainlib.view.widget.ACTION_START_SERVICE";
	public static final String ACTION_FINISH_SERVICE = "com.elrivia.mainlib.view.widget.ACTION_STOP_SERVICE";

	public static final String WIDGET_CMD_KEY = "com.elrivia.mainlib.widgetCmd";
	/**
	 * Command codes for widget actions; 124 is not assigned.
	 */
	public static final int WIDGET_COMMAND_INVALID = -1;
	public static final int WIDGET_COMMAND_CONFIG = 121;
	public static final int WIDGET_COMMAND_REFRESH = 122;
	public static final int WIDGET_COMMAND_REFRESH_ACTIVE = 123;
	public static final int WIDGET_COMMAND_PREVITEM = 125;
	public static final int WIDGET_COMMAND_NEXTITEM = 126;
	public static final int WIDGET_COMMAND_PAUSE = 127;
	public static final int WIDGET_COMMAND_LINKITEM = 128;
	public static final int WIDGET_COMMAND_PREVJISU = 129;
	public static final int WIDGET_COMMAND_NEXTJISU = 130;
	public static final int WIDGET_COMMAND_LINKJISU = 131;
	public static final int WIDGET_COMMAND_LINKNEWS = 132;

	public static final String URI_SCHEME = "SSWDG";
	public static final String WIDGET_ID_KEY = "com.elrivia.mainlib.widgetId";
	public static final String ACTION_START_WIDGET = "com.elrivia.mainlib.view.widget.ACTION_START_WIDGET";
	public static final String ACTION_UPDATE_WIDGET = "com.elrivia.mainlib.view.widget.ACTION_UPDATE_WIDGET";
	public static final String ACTION_WIDGET_COMMAND = "com.elrivia.mainlib.view.widget.ACTION_WIDGET_COMMAND";

	public static final String WIDGET_TYPE_KEY = "com.elrivia.mainlib.widgetType";
	public static final String ACTION_WIDGET_COMMAND_F = "com.elrivia.mainlib.view.widget.ACTION_WIDGET_COMMAND_F";
	public static final String ACTION_WIDGET_COMMAND_X = "com.elrivia.mainlib.view.widget.ACTION_WIDGET_COMMAND_X";
	public static final String ACTION_QUICKVIEW_COMMAND = "com.elrivia.mainlib.view.widget.ACTION_QUICKVIEW_COMMAND";
	public static final String ACTION_UPDATE_QUICKVIEW = "com.elrivia.mainlib.view.widget.ACTION_UPDATE_QUICKVIEW";
	public static final String ACTION_CHANGED_USER = "com.elrivia.mainlib.view.widget.ACTION_CHANGED_USER";
	public static final String ACTION_CHANGED_INTR = "com.elrivia.mainlib.view.widget.ACTION_CHANGED_INTR";
	public static final String ACTION_DELETE_WIDGET = "com.elrivia.mainlib.view.widget.ACTION_DELETE_WIDGET";
	public static final String WIDGET_INTRGROUP_KEY = "com.elrivia.mainlib.widgetIntrGroup";

	public static final int MESSAGE_REQUEST_TRAN = 111;
	public static final int MESSAGE_RECONNECT = 112;
	public static final int MESSAGE_INTR_CHANGED = 113;

	public static final String WIDGET_LINE_KEY = "com.elrivia.mainlib.widgetLine";



	public static void initUpDownColor(Context context) {
		Resources resources = context.getResources();

		m_colorRaise = resources.getColor(R.color.widget_item_raise);
		m_colorFall = resources.getColor(R.color.widget_item_fall);
		m_colorNoChange = resources.getColor(R.color.widget_item_nochange);
	}

	/**
	 * The order of the decodes must match the index mapping in getUpDownBitmap. Each call
	 * allocates a new array and decodes all five resources again.
	 */
	public static void initUpDownBitmap(Context context) {

		m_arrayUpDownBitmap = new Bitmap[5];

		Resources resources = context.getResources();

		m_arrayUpDownBitmap[0] = BitmapFactory.decodeResource(resources, R.drawable.ic_bullet_widget_up_end);
		m_arrayUpDownBitmap[1] = BitmapFactory.decodeResource(resources, R.drawable.ic_bullet_widget_up);
		m_arrayUpDownBitmap[2] = BitmapFactory.decodeResource(resources, R.drawable.alpha);
		m_arrayUpDownBitmap[3] = BitmapFactory.decodeResource(resources, R.drawable.ic_bullet_widget_down_end);
		m_arrayUpDownBitmap[4] = BitmapFactory.decodeResource(resources, R.drawable.ic_bullet_widget_down);

	}

	/**
	 * Only drops the array reference, after which getUpDownBitmap returns null until
	 * initUpDownBitmap runs again.
	 */
	public static void releaseUpDownBitmap() {
		if (m_arrayUpDownBitmap != null)
			m_arrayUpDownBitmap = null;
	}

	/**
	 * Returns null if the bitmaps were never loaded. Any code outside 1–5, such as 0 or 7, falls
	 * back to the no-change image at index 2, just like code 3.
	 */
	public static Bitmap getUpDownBitmap(int nUpDown) {
		if (m_arrayUpDownBitmap == null)
			return null;

		if (nUpDown == 1)//1=상한
			return m_arrayUpDownBitmap[0];
		else if (nUpDown == 2)//2=상승
			return m_arrayUpDownBitmap[1];

		else if (nUpDown == 3)//3=보합
		{
			return m_arrayUpDownBitmap[2];
		}
		else if (nUpDown == 4)//4=하한
			return m_arrayUpDownBitmap[3];
		else if (nUpDown == 5)//5=하락
			return m_arrayUpDownBitmap[4];

		//default는 보합
		return m_arrayUpDownBitmap[2];
	}

	/**
	 * Codes 1 and 2 give the raise colour and 4 and 5 the fall colour. Every other value,
	 * including 3 and 0, gives the no-change colour.
	 */
	public static int getUpDownColor(int nUpDown) {
		if (nUpDown == 1 || nUpDown == 2)
			return m_colorRaise;

		else if (nUpDown == 4 || nUpDown == 5)
			return m_colorFall;

		return m_colorNoChange;
	}

	/**
	 * Records the real screen width, height and density, then derives the aspect ratio and font
	 * magnification. Example: 1080x1920 gives ratio 0.5625 and magnification 0.5625/0.5625 ×
	 * 1080/540 = 2.0.
	 */
	public static void initDisplayInfo(Activity activity)
	{
		Rect rect = new Rect();
		Window window = activity.getWindow();


		window.getDecorView().getWindowVisibleDisplayFrame(rect);


		Display display = activity.getWindowManager().getDefaultDisplay();
		g_nDispScreenVertWidth = display.getWidth();
		g_nDispScreenVertHeight = display.getHeight();

		g_fDisplayDensity = activity.getResources().getDisplayMetrics().density;
		g_fScaledDensity = activity.getResources().getDisplayMetrics().scaledDensity;

		// The float cast avoids integer division; 1080/1920 in ints would be 0 and make the next
		// line divide by zero.
		g_fDispScreenRatio = g_nDispScreenVertWidth / (float) g_nDispScreenVertHeight;
		g_fFontMagnification = 0.5625f / g_fDispScreenRatio * (g_nDispScreenVertWidth / 540.0f); // 가로 540 기준으로 배율을 구함
	}

	/**
	 * Scales a size laid out for a 540x960 screen to this device. Example: 100 VERTICAL on a
	 * 1920-high screen gives round(100 × 1920/960) = 200. Any nDirect other than VERTICAL is
	 * treated as horizontal.
	 */
	public static int calcWidgetResize(int nSize, int nDirect)
	{
		if (nDirect == VERTICAL)
			return Math.round((float) nSize * (float) g_nDispScreenVertHeight / (float) 960);
		return Math.round((float) nSize * (float) g_nDispScreenVertWidth / (float) 540);
	}
	/**
	 * Uses the width recorded by initDisplayInfo, so it must run after that. Example: a 720-wide
	 * screen gives 720/1080 ≈ 0.667.
	 */
	public static void calcFontSizeInfo(Context context)
	{
		// 현재 디바이스 가로 크기가 기준 스크린 가로 크기의 몇 배인지 계산
		FONT_RATE = (float) g_nDispScreenVertWidth / (float) FONT_BASE_SCREEN_WIDTH;
	}

	/* FONT_RATE 배율을 곱하여 실제 픽셀사이즈를 얻는다. */
	public static float getFontSize(int nDivideUint)
	{
		// Example: unit 3 with FONT_RATE 1.0 gives (40 + 3×2) × 1.0 = 46; on a 720-wide screen it
		// is about 30.67. Negative units shrink below the base size.
		return (FONT_BASE_SIZE + (nDivideUint * FONT_BASE_INC_UNIT)) * FONT_RATE;
	}

	/**
	 * Item codes containing "(" are sent to the FX screen with a "widgetcode:" prefix, and all
	 * others to the overseas screen as-is. Returns false only for a null item, and m_strItemCode
	 * must be non-null.
	 */
	public static boolean makeOpenScreenInfo(Intent intentLink, WidgetItem itemData)
	{
		if (itemData == null)
			return false;
		if (itemData.m_strItemCode.contains("("))
		{
			// 환율은 2310으로 지정..처리함
			intentLink.putExtra(RUN_KEY_SCREEN, SCREEN_NO_FX);
			intentLink.putExtra(RUN_KEY_OPENDATA, "widgetcode:" + itemData.m_strItemCode);	//1:환율
		}
		else
		{
			intentLink.putExtra(RUN_KEY_SCREEN, SCREEN_NO_OVERSEA);
			intentLink.putExtra(RUN_KEY_OPENDATA, itemData.m_strItemCode);	//W: 해외
		}
		return true;
	}

	/**
	 * A null session counts as not connected.
	 */
	public static boolean isConnected()
	{
		if (m_sessionNet == null)
			return false;
		if (m_sessionNet != null && m_sessionNet.isConnected() == true)
			return true;
		return false;
	}

	/**
	 * Created on the first registration. onConnected in m_sessionNotifier drains it, so each
	 * registration fires only once.
	 */
	private static ArrayList<OnConnectSessionListener> m_ConnectListener = null;

	public interface OnConnectSessionListener
	{
		public void onConnectSession();
	}

	/**
	 * Null listeners are ignored. Duplicates are kept, and a listener added twice is called twice.
	 */
	public static void setConnectSessionListener(OnConnectSessionListener listener)
	{
		if(listener == null)
			return;

		if(m_ConnectListener == null)
			m_ConnectListener = new ArrayList<OnConnectSessionListener>();

		m_ConnectListener.add(listener);
	}
	public static void removeConnnectSessionListener(OnConnectSessionListener listener)
	{
		if(m_ConnectListener == null)
			return;
		if(listener == null)
			return;

		m_ConnectListener.remove(listener);
	}

	private static final WidgetLBSSessionNotifier m_oLBSSessionNotifier = new WidgetLBSSessionNotifier()
	{
		@Override
		public void onConnected(int nError) {

			// Success only asks for the server list; the next step continues in
			// onGetMCAServerList.
			if(nError == 0) {
				//connect success
				m_oLBSSession.procGetMCAServerList();
			}
			else {
				//LBS 연결 실패
				try {
					m_oLBSSession.closeSession();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// When incConnectRetry returns false, LBS is abandoned and the main server is
				// tried directly. Otherwise LBS is retried after a delay.
				if(!m_oLBSSession.incConnectRetry())
				{
					//LBS 서버 연결 실패 했으면 서버에 바로 연결을 시도
					if (DevDefine.isDevSetting())
						WidgetSessionInfo.setServerIP("203.0.113.103");
					else
						WidgetSessionInfo.setServerIP(m_oLBSSession.getServerIP());

					try {
						m_oLBSSession.closeSession();
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Locks on this notifier instance and connects only when no session exists, so
					// an existing session is left alone.
					synchronized (this) {
						if(m_sessionNet == null) {
							connectSession();
						}
					}
				}
				else {
					//LBS 연결 재시도
					m_oLBSSessionNotifier.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							// Runs 640 ms later with the context saved by the first call. Because
							// m_oLBSSession is already non-null, the same session object is
							// reconnected.
							connectToWidgetLBSServer(m_Context);
						}
					}, 640);
				}
			}
		}

		@Override
		public void onDisconnected(int nError) {
		}

		@Override
		public void onGetMCAServerList(int nError) {
			// A failed list request picks the IP itself: a fixed address in dev, otherwise config
			// "server.connect.ip" if non-empty, otherwise the LBS server IP. On success the server
			// IP is left as it stands.
			if(nError != 0)
			{
				//mca server list 요청 실패 할 경우
				if (DevDefine.isDevSetting())
					WidgetSessionInfo.setServerIP("203.0.113.103");
				else {
					String serverIp = ConfigUtil.getString("server.connect.ip", "");

					if(serverIp.equals(""))
						WidgetSessionInfo.setServerIP(m_oLBSSession.getServerIP());
					else
						WidgetSessionInfo.setServerIP(serverIp);
				}
			}

			// The LBS session is closed on both paths before the main connection starts.
			try {
				m_oLBSSession.closeSession();
			} catch (Exception e) {
				e.printStackTrace();
			}

			synchronized(this)
			{
				// Unlike the failure path in onConnected, this does not check m_sessionNet;
				// connectSession closes any existing session first.
				connectSession();
			}
		}
	};

	private static WidgetLBSSession m_oLBSSession = null;

	/**
	 * Creates the LBS session once and reuses it on later calls. A null or empty stored LBS IP
	 * falls back to a fixed address. Connect exceptions are only printed, so the caller gets no
	 * failure signal; results arrive through m_oLBSSessionNotifier.
	 */
	public static void connectToWidgetLBSServer(Context aContext)
	{
		m_Context = aContext;

		String strIp;
		int nPort = WidgetSessionInfo.ms_nLBSServerPort;

		if(m_oLBSSession == null)
		{
			m_oLBSSession = new WidgetLBSSession(m_Context);
			m_oLBSSession.initWidgetLBSSession(m_oLBSSession);
		}

		strIp = m_oLBSSession.getLBSServerIP();

		if (!(strIp != null && !strIp.equals("")))
		{
			strIp = "203.0.113.59";
		}

		try
		{
			m_oLBSSession.connectSession(strIp, nPort, m_oLBSSessionNotifier);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns false while another connect is pending. Otherwise it tears down any current session,
	 * re-initialises WidgetNetSession and connects to the IP and port in WidgetSessionInfo. It
	 * returns true even when the connect call throws.
	 */
	private static boolean connectSession()
	{
		if(m_isConnecting) return false;

		if(m_sessionNet != null)
		{
			disconnectSession();
		}

		// Set before the connect call so that calls arriving meanwhile from the LBS notifier or a
		// retry runnable return early.
		m_isConnecting = true;

		String ip = WidgetSessionInfo.getServerIP();
		int port = WidgetSessionInfo.getServerPort();

		WidgetNetSession.initNetSession();

		m_sessionNet = WidgetNetSession.getInstance();
		try
		{
			WidgetNetSession.connectSession(ip, port, m_sessionNotifier);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Also clears m_isConnecting, so the next connectSession call can proceed.
	 */
	public static void disconnectSession()
	{
		if(m_sessionNet != null) {
			try {
				m_sessionNet.closeSession();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		m_sessionNet = null;
		m_isConnecting = false;
	}

	private static final WidgetSessionNotifier m_sessionNotifier = new WidgetSessionNotifier()
	{
		@Override
		public void onConnected(int nError)
		{
			if (nError == 0)
			{
				if(m_ConnectListener != null)
				{
					// The size is read once and the head is removed on each pass, so each listener
					// present at connect time is called once and dropped. Listeners added during a
					// callback beyond that count wait for the next connect.
					int nSize = m_ConnectListener.size();
					for(int i=0; i < nSize; i++)
					{
						OnConnectSessionListener listener = m_ConnectListener.remove(0);
						listener.onConnectSession();
					}
				}
			}
			else
			{

				try
				{
					m_sessionNet.closeSession();
				} catch (Exception e)
				{
					e.printStackTrace();
				}

				// Once incConnectRetry returns false, the toast uses m_Context, which must already
				// be set by connectToWidgetLBSServer.
				if(!m_sessionNet.incConnectRetry())
				{
					Toast.makeText(m_Context, "서버에 연결할 수 없습니다. 네트워크를 확인해 주십시요.", Toast.LENGTH_SHORT).show();
					m_isConnecting = false;
					return;
				}
				else
				{
					// Schedules connectSession 640 ms later. It can proceed because m_isConnecting
					// is cleared just below, right after posting.
					m_sessionNotifier.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							connectSession();
						}
					}, 640);
				}
			}
			// Reached after success and after scheduling a retry, so the guard is always released
			// when onConnected returns.
			m_isConnecting = false;
		}

		@Override
		public void onDisconnected(int nError)
		{
			m_isConnecting = false;
			// A clean disconnect (error 0) keeps the session object; only an error tears it down.
			if (nError != 0)
			{
				disconnectSession();
			}
		}

		@Override
		public void onLostConnection()
		{
			m_isConnecting = false;
			disconnectSession();
		}

	};

	/**
	 * Appended to the app's files directory, giving a per-app database file.
	 */
	private static final String WIDGET_DATABASE_FILE_PATH = "/data/widget.sqlite";

	/**
	 * Only WIDGET_ID, NAME, CODE and MARKET_CODE are required, because insertWidgetDat fills just
	 * those. The rest default to '' until updateWidgetData writes them.
	 */
	private static final String WIDGET_DATABASE_CREATE_DATA = "CREATE TABLE IF NOT EXISTS WIDGET_DATA "
			+ "(WIDGET_ID INT NOT NULL, NAME VARCHAR NOT NULL, CODE VARCHAR NOT NULL, "
			+ "MARKET_CODE VARCHAR NOT NULL, PRESENT_VALUE VARCHAR DEFAULT '', "
			+ "FLUCTUATION_VALUE VARCHAR DEFAULT '', FLUCTUATION_SYMBOL VARCHAR DEFAULT '',"
			+ "FLUCTUATION_PERCENT VARCHAR DEFAULT '', VOLUMN_VALUE VARCHAR DEFAULT '',"
			+ "NEWS_DATA1 VARCHAR DEFAULT '', NEWS_DATA2 VARCHAR DEFAULT '', ASK_VALUE VARCHAR DEFAULT '', "
			+ "BID_VALUE VARCHAR DEFAULT '', SPREAD VARCHAR DEFAULT '', DP_VALUE VARCHAR DEFAULT '', "
			+ "SCALE_VALUE VARCHAR DEFAULT '')";

	/**
	 * %d is filled with the int widget id by String.format.
	 */
	private static final String WIDGET_QUERY_FIND_REQUEST_DATA = "SELECT MARKET_CODE, CODE FROM WIDGET_DATA WHERE WIDGET_ID=%d";
	// 값은 바인딩 인자로 전달한다
	private static final String WIDGET_QUERY_UPDATE_DATA = "UPDATE WIDGET_DATA SET PRESENT_VALUE=?, FLUCTUATION_VALUE=?, FLUCTUATION_SYMBOL=?,"
			+ "FLUCTUATION_PERCENT=?, VOLUMN_VALUE=?, NEWS_DATA1=?, NEWS_DATA2=?, ASK_VALUE =?, BID_VALUE=? , "
			+ "SPREAD=?, DP_VALUE=?, SCALE_VALUE=? WHERE CODE=?";
	private static final String WIDGET_QUERY_DELETE_DATA = "DELETE FROM WIDGET_DATA WHERE WIDGET_ID=%d";
	// 값은 바인딩 인자로 전달한다
	private static final String WIDGET_QUERY_INSERT_DATA = "INSERT INTO WIDGET_DATA(WIDGET_ID, NAME, CODE, MARKET_CODE) VALUES(?, ?, ?, ?)";

	/**
	 * Column order fixes the indices 0–14 read in getWidgetData.
	 */
	private static final String WIDGET_QUERY_FIND_DATA = "SELECT NAME, CODE, MARKET_CODE, PRESENT_VALUE, FLUCTUATION_VALUE, FLUCTUATION_SYMBOL, FLUCTUATION_PERCENT, "
			+ "VOLUMN_VALUE, NEWS_DATA1, NEWS_DATA2, ASK_VALUE, BID_VALUE, SPREAD, DP_VALUE, SCALE_VALUE FROM WIDGET_DATA WHERE WIDGET_ID=%d";


	/**
	 * Schema version 1 with an empty onUpgrade, so a version bump would not change the table. The
	 * caller owns and must close the helper.
	 */
	public static synchronized SQLiteOpenHelper openWidgetDatabaseHelper(Context context)
	{
		String path = context.getFilesDir().getAbsolutePath() + WIDGET_DATABASE_FILE_PATH;

		return new SQLiteOpenHelper(context, path, null, 1) {

			@Override
			public void onCreate(SQLiteDatabase db)
			{
				db.execSQL(WIDGET_DATABASE_CREATE_DATA);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/**
	 * Returns a writable database whose helper is never kept, so the caller must close the
	 * database.
	 */
	public static synchronized SQLiteDatabase openWidgetDatabase(Context context)
	{
		String path = context.getFilesDir().getAbsolutePath()
				+ WIDGET_DATABASE_FILE_PATH;

		SQLiteOpenHelper helper = new SQLiteOpenHelper(context, path, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {

				db.execSQL(WIDGET_DATABASE_CREATE_DATA);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};

		return helper.getWritableDatabase();
	}

	/**
	 * Matches rows by CODE only, so every widget holding that item code gets the same values. The
	 * news fields are URL-encoded, and getWidgetData decodes them back.
	 */
	public static void updateWidgetData(SQLiteDatabase widgetDB, WidgetItem updateInfo)
	{
		Object[] args = new Object[] {
				String.valueOf(updateInfo.m_strPrice),
				String.valueOf(updateInfo.m_strUpDown),//가격변화 + 등락율
				String.valueOf(updateInfo.m_nUpDown),
				String.valueOf(updateInfo.m_strUpDownRatio),
				String.valueOf(updateInfo.m_strVolumn),
				URLEncoder.encode(updateInfo.m_strNews1),
				URLEncoder.encode(updateInfo.m_strNews2),
				String.valueOf(updateInfo.m_strAskPrice),
				String.valueOf(updateInfo.m_strBidPrice),
				String.valueOf(updateInfo.m_strSP),
				String.valueOf(updateInfo.m_strDecPoint),
				String.valueOf(updateInfo.m_strScale),
				String.valueOf(updateInfo.m_strItemCode)};

		widgetDB.execSQL(WIDGET_QUERY_UPDATE_DATA, args);
	}
	/**
	 * Deletes every row of the widget and then inserts the list in order, so an empty list clears
	 * the widget. It runs no transaction of its own.
	 */
	public static void insertWidgetDat(SQLiteDatabase widgetDB, ArrayList<WidgetItem> updateInfo, int nWidgetId)
	{
		String query = String.format(WIDGET_QUERY_DELETE_DATA, nWidgetId);
		widgetDB.execSQL(query);

		for(WidgetItem info : updateInfo)
		{
			widgetDB.execSQL(WIDGET_QUERY_INSERT_DATA, new Object[] {nWidgetId, String.valueOf(info.m_strItemName),
					String.valueOf(info.m_strItemCode), String.valueOf(info.m_strMarketGubun)});
		}
	}
	/**
	 * Returns null if opening or querying throws before the list exists, an empty list when the
	 * widget has no rows, and otherwise market code and item code pairs. The cursor, database and
	 * helper are all closed in finally.
	 */
	public static ArrayList<WidgetItem> getWidgetRequestData(Context context, int nWidgetId)
	{
		ArrayList<WidgetItem> data = null;
		SQLiteOpenHelper helper = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;

		try
		{
			helper = openWidgetDatabaseHelper(context);
			db = helper.getWritableDatabase();
			String query = String.format(WIDGET_QUERY_FIND_REQUEST_DATA, nWidgetId);
			cursor = db.rawQuery(query, null);
			if(cursor != null) {

				data = new ArrayList<WidgetItem>();

				if(cursor.moveToFirst()){
					do{
						WidgetItem info = new WidgetItem();
						info.m_strMarketGubun = cursor.getString(0);
						info.m_strItemCode = cursor.getString(1);
						data.add(info);
					} while (cursor.moveToNext());
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally {
			if(cursor != null) {
				cursor.close();
			}
			if(db != null) {
				db.close();
			}
			if(helper != null){
				helper.close();
			}
		}
		return data;
	}
	public static WidgetItem getWidgetData(Context context, int nWidgetId, int nPage)
	{
		WidgetItem info = null;
		SQLiteOpenHelper helper = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;

		try
		{
			helper = openWidgetDatabaseHelper(context);
			db = helper.getWritableDatabase();
			String query = String.format(WIDGET_QUERY_FIND_DATA, nWidgetId);
			cursor = db.rawQuery(query, null);
			info = new WidgetItem();

			// moveToFirst then a relative move(nPage) selects row nPage from zero, for example
			// nPage 2 selects the third row. If that row does not exist, move returns false and
			// the empty WidgetItem is returned.
			if( cursor != null && cursor.moveToFirst() && cursor.move(nPage) ) {

				info.m_strItemName = cursor.getString(0);
				info.m_strItemCode = cursor.getString(1);
				info.m_strMarketGubun = cursor.getString(2);

				info.m_strPrice = cursor.getString(3);
				info.m_strUpDown = cursor.getString(4);//가격변화+ 등락율
				// A null or empty symbol becomes 3, the no-change code that getUpDownBitmap and
				// getUpDownColor also use as their default. A non-numeric value throws, and the
				// exception is caught with the item only partly filled.
				info.m_nUpDown = (cursor.getString(5) != null && !cursor.getString(5).equals("")) ? Integer.parseInt(cursor.getString(5)) : 3;
				info.m_strUpDownRatio = cursor.getString(6);
				info.m_strVolumn = cursor.getString(7);
				// Reverses the URLEncoder.encode applied in updateWidgetData.
				info.m_strNews1 = URLDecoder.decode(cursor.getString(8));
				info.m_strNews2 =URLDecoder.decode(cursor.getString(9));

				info.m_strAskPrice = cursor.getString(10);
				info.m_strBidPrice = cursor.getString(11);
				info.m_strSP = cursor.getString(12);
				info.m_strDecPoint = cursor.getString(13);
				info.m_strScale = cursor.getString(14);

			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally {
			if(cursor != null) {
				cursor.close();
			}
			if(db != null) {
				db.close();
			}
			if(helper != null){
				helper.close();
			}
		}
		return info;
	}
}
