/*
 * Drives the widget providers, WidgetService, WidgetConfigure and WidgetListService through
 * Robolectric's shadow widget manager, standing in for the system widget host. Most tests place a
 * widget with placeConfiguredWidget, which saves its WidgetConfigInfo and delivers the update to
 * the provider. The service intent the provider starts is then fed to runService, and the
 * RemoteViews the service pushes are read back through getViewFor. One service controller is
 * shared by all runService calls in a test and destroyed in tearDown. The last two tests run a
 * local BrokerServer and poll the main looper until the widget session connects or gives up.
 */
package com.elrivia.mainlib.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.elrivia.corelib.net.session.LBSSession;
import com.elrivia.corelib.security.WidgetSecManager;
import com.elrivia.corelib.shared.LinkData;
import com.elrivia.corelib.shared.data.WidgetSessionInfo;
import com.elrivia.corelib.util.ConfigUtil;
import com.elrivia.mainlib.R;
import com.elrivia.mainlib.SmartActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import standin.broker.BrokerServer;

/**
 * The widgets as Android's widget host drives them: the host's update reaches the provider, the
 * provider hands it to WidgetService, whose processor draws the RemoteViews the host shows.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetHostTest {
	private Application m_app;
	private AppWidgetManager m_mgr;
	private ShadowAppWidgetManager m_shadowMgr;
	/**
	 * Created on the first runService call or by the configure test, then reused for the rest of
	 * that test; null when a test never starts the service.
	 */
	private ServiceController<WidgetService> m_service;

	@Before
	public void setUp() {
		m_app = RuntimeEnvironment.getApplication();
		m_mgr = AppWidgetManager.getInstance(m_app);
		m_shadowMgr = shadowOf(m_mgr);
		ConfigUtil.initConfig(m_app);
		// The widget and the configure screen read this as the logged-in user; the configure test
		// keys its lookup history with the same "tester01_" prefix.
		ConfigUtil.setString(ConfigUtil.LOGIN_AUTO_USERID, "tester01");
		// no stand-in server in these tests: the widget session dials this machine and finds nobody
		ConfigUtil.setString(LBSSession.CONFIG_LBS_SERVER_IP, "127.0.0.1");
	}

	@After
	public void tearDown() {
		// Null when the test never ran the service, so there is nothing to destroy.
		if (m_service != null)
			m_service.destroy();
	}

	/** Places a widget of the given provider, saves its settings and sends the host's update. */
	private int placeConfiguredWidget(Class<? extends WidgetBaseProvider> provider, int nLayout, int nType, String strItems) {
		// createWidget already sends the provider its own update, but with no saved config it must
		// start nothing; a stray intent here would also be taken by the caller's
		// getNextStartedService.
		int nWidgetId = m_shadowMgr.createWidget(provider, nLayout);
		// Not yet configured: the provider starts nothing.
		assertNull(shadowOf(m_app).getNextStartedService());

		// Saved under the widget id, so the provider's update below finds it; the group id is the
		// same for every widget in these tests.
		WidgetConfigInfo info = new WidgetConfigInfo();
		info.m_nDispType = nType;
		info.m_strItemCode = strItems;
		info.m_strGroupId = "H0";
		info.saveConfig(nWidgetId, m_app);

		// the host's update, as the system delivers it to this widget's provider
		Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { nWidgetId });
		// The provider is called directly on the test thread, so the service intent it starts is
		// recorded before this method returns.
		m_shadowMgr.getAppWidgetProviderFor(nWidgetId).onReceive(m_app, update);
		return nWidgetId;
	}

	/**
	 * Later calls in the same test reuse the one service instance through withIntent instead of
	 * building another, so commands reach the service that drew the widget.
	 */
	private Intent runService(Intent intent) {
		if (m_service == null)
			m_service = Robolectric.buildService(WidgetService.class, intent).create();
		else
			m_service.withIntent(intent);
		// Every call uses flags 0 and start id 1.
		m_service.startCommand(0, 1);
		return intent;
	}

	private static String text(View root, int nId) {
		// Throws if the id is absent from the tree, since findViewById then returns null.
		return ((TextView) root.findViewById(nId)).getText().toString();
	}

	@Test
	public void eachProviderUpdateReachesServiceAndDrawsWidget() throws Exception {
		// Each row is provider class, layout and display type; types 2 and 5 are the 4x4 list
		// layouts, checked by their list view rather than by an item name.
		Object[][] widgets = {
				{ Widget2x1ProviderF.class, R.layout.widget_frame2x1, 0 },
				{ Widget4x1ProviderF.class, R.layout.widget_frame4x1, 1 },
				{ Widget4x4ProviderF.class, R.layout.widget_frame4x4_f, 2 },
				{ Widget2x1ProviderX.class, R.layout.widget_frame2x1, 3 },
				{ Widget4x1ProviderX.class, R.layout.widget_frame4x1, 4 },
				{ Widget4x4ProviderX.class, R.layout.widget_frame4x4_x, 5 } };
		for (Object[] widget : widgets) {
			@SuppressWarnings("unchecked")
			Class<? extends WidgetBaseProvider> provider = (Class<? extends WidgetBaseProvider>) widget[0];
			int nType = (Integer) widget[2];
			// the manifest declares the provider with its appwidget-provider XML
			assertNotEquals(0, m_app.getPackageManager().getReceiverInfo(new ComponentName(m_app, provider),
					PackageManager.GET_META_DATA).metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
			// The same item string for every provider: the single-item layouts must show "WTI",
			// its third @SEP@ field, as the item name.
			int nWidgetId = placeConfiguredWidget(provider, (Integer) widget[1], nType, "F@SEP@CLZ24@SEP@WTI@SEP@FF");

			// getNextStartedService removes the intent it returns, so each pass sees only the
			// start its own placeConfiguredWidget produced.
			Intent started = shadowOf(m_app).getNextStartedService();
			assertEquals(WidgetService.class.getName(), started.getComponent().getClassName());
			assertEquals(WidgetUtil.ACTION_START_WIDGET, started.getAction());
			assertEquals(nWidgetId, started.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
			assertEquals(nType, started.getIntExtra(WidgetUtil.WIDGET_TYPE_KEY, -1));

			runService(started);
			// The view the shadow host inflated from the last RemoteViews the service pushed for
			// this widget id.
			View view = m_shadowMgr.getViewFor(nWidgetId);
			if (nType == 2)
				assertNotNull(view.findViewById(R.id.widget_gwansim_listview_f));
			else if (nType == 5)
				assertNotNull(view.findViewById(R.id.widget_gwansim_listview_x));
			else
				assertEquals(provider.getSimpleName(), "WTI", text(view, R.id.widget_gwansim_item_name));
		}
	}

	@Test
	public void headerButtonCommandGoesThroughProviderToService() {
		// Display type 4 with an FX item; the 4x1 layout carries the move-right header button.
		int nWidgetId = placeConfiguredWidget(Widget4x1ProviderX.class, R.layout.widget_frame4x1, 4, "X@SEP@USD(KRW)@SEP@USD/KRW@SEP@");
		runService(shadowOf(m_app).getNextStartedService());

		m_shadowMgr.getViewFor(nWidgetId).findViewById(R.id.widget_gwansim_item_moveright).performClick();
		// The click fires the button's pending intent; idling the main looper lets that broadcast
		// be sent and recorded.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// the button's broadcast goes to this widget's provider
		List<Intent> broadcasts = shadowOf(m_app).getBroadcastIntents();
		// The last recorded broadcast is taken, so broadcasts sent earlier in the test are
		// skipped.
		Intent button = broadcasts.get(broadcasts.size() - 1);
		assertEquals(Widget4x1ProviderX.class.getName(), button.getComponent().getClassName());
		// Robolectric only records the broadcast, so the test hands it to the widget's provider
		// itself; the provider turns it into a service command.
		m_shadowMgr.getAppWidgetProviderFor(nWidgetId).onReceive(m_app, button);

		Intent command = shadowOf(m_app).getNextStartedService();
		assertEquals(WidgetUtil.ACTION_WIDGET_COMMAND, command.getAction());
		assertEquals(nWidgetId, command.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
		// The move-right button becomes the next-item command, and the command keeps the display
		// type saved for the widget.
		assertEquals(WidgetUtil.WIDGET_COMMAND_NEXTITEM, command.getIntExtra(WidgetUtil.WIDGET_CMD_KEY, -1));
		assertEquals(4, command.getIntExtra(WidgetUtil.WIDGET_TYPE_KEY, -1));
	}

	@Test
	public void headerButtonOfEachPlacedWidgetCommandsThatWidget() {
		int nFirstId = placeConfiguredWidget(Widget4x1ProviderX.class, R.layout.widget_frame4x1, 4, "X@SEP@USD(KRW)@SEP@USD/KRW@SEP@");
		runService(shadowOf(m_app).getNextStartedService());
		// A second widget of the same provider and layout. If its draw overwrote the first
		// widget's button intent, as can happen with PendingIntents that differ only in their
		// extras, the first button would carry the wrong id.
		placeConfiguredWidget(Widget4x1ProviderX.class, R.layout.widget_frame4x1, 4, "X@SEP@EUR(KRW)@SEP@EUR/KRW@SEP@");
		runService(shadowOf(m_app).getNextStartedService());

		// the first widget's button, drawn before the second widget was placed
		m_shadowMgr.getViewFor(nFirstId).findViewById(R.id.widget_gwansim_item_moveright).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		List<Intent> broadcasts = shadowOf(m_app).getBroadcastIntents();
		Intent button = broadcasts.get(broadcasts.size() - 1);
		assertEquals(nFirstId, button.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
	}

	@Test
	public void tapOnItemOpensAppScreen() {
		// A 2x1 futures widget whose item link is tapped.
		int nWidgetId = placeConfiguredWidget(Widget2x1ProviderF.class, R.layout.widget_frame2x1, 0, "F@SEP@CLZ24@SEP@WTI@SEP@FF");
		runService(shadowOf(m_app).getNextStartedService());

		m_shadowMgr.getViewFor(nWidgetId).findViewById(R.id.widget_gwansim_item_link).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The item link starts the service directly rather than broadcasting to the provider, so
		// the tap is read from the started-service queue.
		Intent tap = shadowOf(m_app).getNextStartedService();
		assertEquals(WidgetUtil.WIDGET_COMMAND_LINKITEM, tap.getIntExtra(WidgetUtil.WIDGET_CMD_KEY, -1));
		// Running the tap command makes the service open the app screen for the item.
		runService(tap);

		Intent opened = shadowOf(m_app).getNextStartedActivity();
		assertEquals(SmartActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(WidgetUtil.SCREEN_NO_OVERSEA, opened.getStringExtra(WidgetUtil.RUN_KEY_SCREEN));
		// "CLZ24" is the second @SEP@ field of the configured item string, the code the screen is
		// opened with.
		assertEquals("CLZ24", opened.getStringExtra(WidgetUtil.RUN_KEY_OPENDATA));
	}

	@Test
	public void configureScreenSavesChosenItemAndStartsWidget() {
		// the host binds the placed widget to its provider, then opens the configure screen
		AppWidgetProviderInfo info = new AppWidgetProviderInfo();
		info.provider = new ComponentName(m_app, Widget2x1ProviderF.class);
		m_shadowMgr.addInstalledProvider(info);
		// Any unused id works; binding ties it to Widget2x1ProviderF in the shadow manager.
		int nWidgetId = 42;
		m_shadowMgr.bindAppWidgetId(nWidgetId, info.provider);
		// the user's recent lookups, as the app keeps them: one futures item, one FX item
		m_app.getSharedPreferences(LinkData.ITEM_HISTORY_CONFIG, 0).edit()
				.putString("tester01_" + LinkData.ITEM_HISTORY_KEY, "1;CLZ24;NYMEX;0900;;F\n2;USD(KRW);FX;0901;;X\n").commit();
		// The service is created but not started, and its binder is registered so the configure
		// screen's bindService connects to this instance.
		m_service = Robolectric.buildService(WidgetService.class).create();
		shadowOf(m_app).setComponentNameAndServiceForBindService(
				new ComponentName(m_app, WidgetService.class), m_service.get().onBind(null));

		Intent intent = new Intent(m_app, WidgetConfigure.class);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nWidgetId);
		// setup runs the activity through create, start and resume; idling the looper lets posted
		// work fill the lists.
		WidgetConfigure configure = Robolectric.buildActivity(WidgetConfigure.class, intent).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idle();

		// the recent-lookup group is shown first; its only futures row is picked, then OK
		ListView groupItems = (ListView) findView(configure.getWindow().getDecorView(), ListView.class, null);
		// Two history entries but one row: only the futures entry is listed for this futures
		// provider.
		assertEquals(1, groupItems.getCount());
		groupItems.getChildAt(0).performClick();
		// The OK button is found by its label text.
		findView(configure.getWindow().getDecorView(), Button.class, "확인").performClick();

		WidgetConfigInfo saved = new WidgetConfigInfo();
		saved.loadConfig(nWidgetId, m_app);
		// Display type 0, the same type the 2x1 futures widget uses in the other tests.
		assertEquals(0, saved.m_nDispType);
		// The history entry "1;CLZ24;NYMEX;..." is saved as type F, its code CLZ24 twice and its
		// exchange NYMEX as the last field.
		assertEquals("F@SEP@CLZ24@SEP@CLZ24@SEP@NYMEX", saved.m_strItemCode);
		assertEquals(Activity.RESULT_OK, shadowOf(configure).getResultCode());
		// the screen bound the service first, then started the widget
		assertNull(shadowOf(m_app).getNextStartedService().getAction());
		Intent start = shadowOf(m_app).getNextStartedService();
		assertEquals(WidgetUtil.ACTION_START_WIDGET, start.getAction());
		assertEquals(nWidgetId, start.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
	}

	/** First view of the class (with the text, when given) in the tree, depth first. */
	private static View findView(View root, Class<?> type, String strText) {
		// The root is checked before its children, so the first match in pre-order wins. A
		// non-null strText requires type to be a TextView class, or the cast throws. Returns null
		// when nothing in the tree matches.
		if (type.isInstance(root) && (strText == null || strText.equals(((TextView) root).getText().toString())))
			return root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = findView(((ViewGroup) root).getChildAt(i), type, strText);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	@Test
	public void listServiceGivesRowsFromWidgetDatabase() {
		// "|" separates items, so the list widget has two futures items and two rows.
		int nWidgetId = placeConfiguredWidget(Widget4x4ProviderF.class, R.layout.widget_frame4x4_f, 2,
				"F@SEP@CLZ24@SEP@WTI@SEP@FF|F@SEP@GCZ24@SEP@GOLD@SEP@FF");
		runService(shadowOf(m_app).getNextStartedService());

		// a quote reply is stored the way WidgetProcessor.onDataReceived stores it
		WidgetItem quote = new WidgetItem("FF", "GCZ24", "GOLD");
		quote.m_strPrice = "2650.1";
		quote.m_strUpDownRatio = "-0.25";
		quote.setSign("5");
		// The database and helper are both closed before the factory reads, so it has to open its
		// own connection and sees the written row.
		SQLiteOpenHelper helper = WidgetUtil.openWidgetDatabaseHelper(m_app);
		SQLiteDatabase db = helper.getWritableDatabase();
		WidgetUtil.updateWidgetData(db, quote);
		db.close();
		helper.close();

		Intent intent = new Intent(m_app, WidgetListService.class);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nWidgetId);
		intent.putExtra(WidgetUtil.WIDGET_TYPE_KEY, 2);
		RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(WidgetListService.class).onGetViewFactory(intent);

		assertEquals(2, factory.getCount());
		// Row 1 is GCZ24, the second configured item and the one given quote data; apply inflates
		// the RemoteViews into a real view.
		View row = factory.getViewAt(1).apply(m_app, new FrameLayout(m_app));
		assertEquals("GOLD", text(row, R.id.widget_gwansim_item_name));
		assertEquals("2650.1", text(row, R.id.widget_gwansim_item_price));
		// The stored ratio "-0.25" is drawn with a percent sign added.
		assertEquals("-0.25%", text(row, R.id.widget_gwansim_item_updownratio));
		assertEquals(m_app.getResources().getColor(R.color.widget_item_fall),
				((TextView) row.findViewById(R.id.widget_gwansim_item_price)).getCurrentTextColor());
	}

	@Test
	public void widgetSessionOpensSecureChannelOnStandInServer() throws Exception {
		// Started with zero ports; the ports it actually listens on are read back from the server.
		BrokerServer server = BrokerServer.start(new File("stubs/standin/broker/data"), 0, 0, 0);
		// The LBS port is static, so it is saved here and restored in finally for the tests that
		// follow.
		int nLBSPort = WidgetSessionInfo.ms_nLBSServerPort;
		try {
			WidgetSessionInfo.ms_nLBSServerPort = server.getLBSPort();
			// Session state is static and outlives earlier tests, so it is reset before this
			// connect.
			WidgetSessionInfo.initSession();
			WidgetSecManager.setSecureChannelEstablished(false);
			WidgetUtil.disconnectSession();
			// requests that earlier tests' widgets left waiting for a session are not this test's
			Field listeners = WidgetUtil.class.getDeclaredField("m_ConnectListener");
			listeners.setAccessible(true);
			listeners.set(null, null);

			// LBS lookup names the main server, whose handshake opens the channel
			WidgetUtil.connectToWidgetLBSServer(m_app);
			// Polls for up to 10 seconds, idling the main looper on each pass so callbacks posted
			// by the network side run.
			long lEnd = System.currentTimeMillis() + 10000;
			while (!WidgetSecManager.isSecureChannelEstablished() && System.currentTimeMillis() < lEnd) {
				Thread.sleep(20);
				shadowOf(android.os.Looper.getMainLooper()).idle();
			}
			assertTrue(WidgetSecManager.isSecureChannelEstablished());
			assertTrue(WidgetUtil.isConnected());
			// The main server's address comes from the LBS lookup, which must name this machine
			// and the server's main port.
			assertEquals("127.0.0.1", WidgetSessionInfo.getServerIP());
			assertEquals(server.getMainPort(), WidgetSessionInfo.getServerPort());
		} finally {
			WidgetUtil.disconnectSession();
			server.stop();
			WidgetSessionInfo.ms_nLBSServerPort = nLBSPort;
		}
	}

	@Test
	public void widgetReconnectsWhenServerIsBack() throws Exception {
		File dirData = new File("stubs/standin/broker/data");
		// The server is started and then stopped at once, so its ports are known but nothing
		// answers on them until the restart below.
		BrokerServer server = BrokerServer.start(dirData, 0, 0, 0);
		int nLBSPort = WidgetSessionInfo.ms_nLBSServerPort;
		try {
			// the server is down: the widget gives up after its retries
			server.stop();
			WidgetSessionInfo.ms_nLBSServerPort = server.getLBSPort();
			WidgetSessionInfo.initSession();
			// The main port is set as well, so an attempt that skips the LBS lookup also finds
			// nobody.
			WidgetSessionInfo.setServerPort(server.getMainPort());
			WidgetUtil.disconnectSession();
			Field listeners = WidgetUtil.class.getDeclaredField("m_ConnectListener");
			listeners.setAccessible(true);
			listeners.set(null, null);
			WidgetUtil.connectToWidgetLBSServer(m_app);
			// 20 seconds of real time; each idleFor advances the looper clock by 700 ms so delayed
			// retries run without real waits.
			long lEnd = System.currentTimeMillis() + 20000;
			while (!ShadowToast.showedToast("서버에 연결할 수 없습니다. 네트워크를 확인해 주십시요.") && System.currentTimeMillis() < lEnd) {
				Thread.sleep(20);
				shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
			}
			assertTrue(ShadowToast.showedToast("서버에 연결할 수 없습니다. 네트워크를 확인해 주십시요."));

			// back on the same ports: the next refresh connects
			server = BrokerServer.start(dirData, server.getLBSPort(), server.getMainPort(), 0);
			// A fresh connect after the failure toast; the earlier failure must not block it.
			WidgetUtil.connectToWidgetLBSServer(m_app);
			lEnd = System.currentTimeMillis() + 10000;
			while (!WidgetUtil.isConnected() && System.currentTimeMillis() < lEnd) {
				Thread.sleep(20);
				shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
			}
			assertTrue(WidgetUtil.isConnected());
		} finally {
			// Runs even when an assertion fails, so the session, server and static port never leak
			// into later tests.
			WidgetUtil.disconnectSession();
			server.stop();
			WidgetSessionInfo.ms_nLBSServerPort = nLBSPort;
		}
	}
}
