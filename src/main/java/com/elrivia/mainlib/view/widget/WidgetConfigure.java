/*
 * Activity that the launcher opens to configure one app widget before placing it. onCreate reads
 * the widget ID from the launch intent, maps the widget's provider class to a display type, loads
 * any saved WidgetConfigInfo for that ID, binds WidgetService and shows a WidgetConfigView that
 * reports back through onChangeWidgetConfig. The result stays RESULT_CANCELED until the view
 * reports completion; then the config is saved, WidgetService is started with a start or update
 * action, and RESULT_OK is returned. Once the service connects, a missing auto-login user ID shows
 * a notice that cancels the setup and relaunches SmartActivity.
 */
package com.elrivia.mainlib.view.widget;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import com.elrivia.corelib.shared.data.WidgetSessionInfo;
import com.elrivia.corelib.util.ConfigUtil;
import com.elrivia.corelib.util.FileIOUtil;
import com.elrivia.corelib.util.SystemUtil;
import com.elrivia.mainlib.SmartActivity;

public class WidgetConfigure extends Activity implements ServiceConnection,
        WidgetConfigView.OnWidgetConfigChangedListener {
    /**
     * Set in onCreate and cleared in onDestroy, so isConfigExist reports whether a configure
     * screen is currently alive.
     */
    private static WidgetConfigure ms_instance = null;

    /**
     * Stays INVALID_APPWIDGET_ID when the launch intent carries no widget ID; the saved-config
     * lookup and the result intent then use that value.
     */
    private int  m_nAppWidgetId     = AppWidgetManager.INVALID_APPWIDGET_ID;
    /**
     * Keeps the F_2x1 default when the provider class matches none of the six known providers or
     * when the widget ID is invalid.
     */
    private int  m_nWidgetDispType  = WidgetConfigInfo.WIDGET_DISPTYPE_F_2x1;
    private boolean m_isConfigDone     = false;
    /**
     * True when a saved config already existed for this ID; onChangeWidgetConfig uses it to choose
     * the update action over the start action.
     */
    private boolean m_isConfigModify = false;
    /**
     * Guards against binding twice and against unbinding when no bind request was made.
     */
    private boolean m_isServiceBounded = false;

    private WidgetConfigInfo m_infoConfig   = null;
    private WidgetConfigView m_viewConfig   = null;
    private WidgetService    m_serviceWidget = null;
    /**
     * Filled by loadSharedData from the auto-login user ID; empty when no auto-login ID is stored.
     */
    private String            m_strSessionId = null;

    public WidgetConfigInfo getM_infoConfig() {
        return m_infoConfig;
    }

    public String getM_strSessionId() {
        return m_strSessionId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned before any early return, so onDestroy always clears it.
        ms_instance = this;

        // Result default
        setResult(RESULT_CANCELED);

        // Must run first: it initializes ConfigUtil, which onServiceConnected later reads.
        loadSharedData();

        // Initialize file util
        FileIOUtil.getInstance(this);

        // Initialize widget display info
        WidgetUtil.initDisplayInfo(this);

        // Calculate font information
        WidgetUtil.calcFontSizeInfo(this);

        // Initialize member and configuration data
        // 1. App Widget ID
        m_nAppWidgetId = getAppWidgetId();
        m_isConfigDone  = false;
        // With an invalid ID the provider lookup is skipped and the default display type is used.
        if (m_nAppWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            // 2. Widget display type
            AppWidgetManager appWidgetManager =
                    AppWidgetManager.getInstance(this);
            if (appWidgetManager == null) {
                // Each early cancel returns before the service is bound and the view is built;
                // onDestroy then finds no view and unbindWidgetService returns false.
                cancelWidget();
                return;
            }

            AppWidgetProviderInfo appWidgetInfo =
                    appWidgetManager.getAppWidgetInfo(m_nAppWidgetId);
            if (appWidgetInfo == null || appWidgetInfo.provider == null) {
                cancelWidget();
                return;
            }

            String providerClassName = appWidgetInfo.provider.getClassName();
            if (providerClassName == null || providerClassName.length() == 0) {
                cancelWidget();
                return;
            }

            // Compares fully qualified class names, so a renamed or moved provider class no longer
            // matches and falls back to the default type.
            if (Widget4x4ProviderF.class.getName().equals(providerClassName)) {
                m_nWidgetDispType = WidgetConfigInfo.WIDGET_DISPTYPE_F_4x4;
            } else if (Widget4x1ProviderF.class.getName().equals(providerClassName)) {
                m_nWidgetDispType = WidgetConfigInfo.WIDGET_DISPTYPE_F_4x1;
            } else if (Widget2x1ProviderF.class.getName().equals(providerClassName)) {
                m_nWidgetDispType = WidgetConfigInfo.WIDGET_DISPTYPE_F_2x1;
            } else if (Widget4x4ProviderX.class.getName().equals(providerClassName)) {
                m_nWidgetDispType = WidgetConfigInfo.WIDGET_DISPTYPE_X_4x4;
            } else if (Widget4x1ProviderX.class.getName().equals(providerClassName)) {
                m_nWidgetDispType = WidgetConfigInfo.WIDGET_DISPTYPE_X_4x1;
            } else if (Widget2x1ProviderX.class.getName().equals(providerClassName)) {
                m_nWidgetDispType = WidgetConfigInfo.WIDGET_DISPTYPE_X_2x1;
            }
        }

        // Load widget configuration
        m_infoConfig = new WidgetConfigInfo();
        // isConfigValid checks only the stored display type key; if present, every field is loaded
        // and the widget is treated as an existing one.
        if (WidgetConfigInfo.isConfigValid(m_nAppWidgetId, this)) {
            m_infoConfig.loadConfig(m_nAppWidgetId, this);
            m_isConfigModify = true;
        } else {
            // New widget: only the display type is seeded, the other fields keep the
            // WidgetConfigInfo defaults (group H0, refresh 600, alpha 100).
            m_infoConfig.m_nDispType = m_nWidgetDispType;
            m_isConfigModify = false;
        }

        // Bind service
        bindWidgetService();
        // Initialize view
        m_viewConfig = new WidgetConfigView(this);
        m_viewConfig.setConfigure(this);
        m_viewConfig.initView(this, this, m_infoConfig, this);
        setContentView(m_viewConfig);
    }

    /**
     * Cancel request for widget setting
     */
    protected void cancelWidget() {
        // The result carries the widget ID and type, so the host knows which widget was not
        // configured.
        setConfigResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ms_instance = null;

        // Unbind service
        unbindWidgetService();

        // Release view
        if (m_viewConfig != null) {
            m_viewConfig.releaseView();
            m_viewConfig = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    ////////////////////////////////////////////////////////////////////////////
    // ServiceConnection
    ////////////////////////////////////////////////////////////////////////////

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder is cast to the service's own binder class, so the service must run in this
        // process.
        m_serviceWidget =
                ((WidgetService.WidgetServiceBinder)service).getService();

        // Re-read at connection time; a null or empty auto-login ID means no user is logged in.
        String strAutoID = ConfigUtil.getString(ConfigUtil.LOGIN_AUTO_USERID, "");
         if (strAutoID == null || strAutoID.equals(""))
        {
            WidgetDialog dialog = new WidgetDialog(this);
            dialog.setTitle("알림");
            dialog.setMessage("위젯 설정은 eFriend SmartG App 로그인 후 가능합니다.");
            // The button has no listener of its own; all cancel work sits in the dismiss listener,
            // so any way of closing the dialog cancels the setup.
            dialog.setNeutralButton("확인", null);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog)
                {
                    setConfigResult(Activity.RESULT_CANCELED);
                    finish();

                    // Relaunch the main activity shortly after closing
                    Context context = WidgetConfigure.this ;
                    // One second after this screen finishes, the alarm opens SmartActivity with
                    // CLEAR_TOP so the user can log in.
                    AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE) ;
                    Intent intent = null ;
                    intent = new Intent(context, SmartActivity.class) ;
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) ;

                    PendingIntent pendingIntent = null ;
                    // FLAG_IMMUTABLE exists from API 23; older versions use the same flags without
                    // it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    {
                        pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) ;
                    }
                    else
                    {
                        pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT) ;
                    }

                    // RTC uses wall-clock time and does not wake a sleeping device, so the launch
                    // may wait until the device is awake.
                    am.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pendingIntent) ;
                }
            });
            dialog.show();
        }


    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Lets the service decide whether its worker thread should stop now that this screen is no
        // longer connected.
        if (m_serviceWidget != null) {
            m_serviceWidget.checkStopThread();
            m_serviceWidget = null;
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    // OnWidgetConfigChangedListener
    ////////////////////////////////////////////////////////////////////////////

    @Override
    public void onChangeWidgetConfig(boolean isDone) {
        // The view reports cancellation with false; the widget is then left unconfigured.
        if (!isDone) {
            setConfigResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }

        if (m_infoConfig == null) {
            setConfigResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }

        // Save configuration
        m_infoConfig.saveConfig(m_nAppWidgetId, this);
        // Set after saving; nothing in this class reads it afterwards.
        m_isConfigDone = true;

        // Send request to widget service
        if (m_isConfigModify) {
            // Modify if registered widget
            Intent intentUpdate = new Intent(getApplicationContext(), WidgetService.class);
            // The widget type extra comes from the provider class, not from the saved
            // m_infoConfig.m_nDispType.
            intentUpdate.setAction("com.elrivia.mainlib.view.widget.ACTION_UPDATE_WIDGET");
            intentUpdate.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, m_nAppWidgetId);
            intentUpdate.putExtra("com.elrivia.mainlib.widgetType", m_nWidgetDispType);

            // From Android O, background service starts are restricted, so startForegroundService
            // is used; the service must then call startForeground soon after starting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intentUpdate);
            } else {
                startService(intentUpdate);
            }
        } else {
            // Create if new widget
            Intent intentStart = new Intent(getApplicationContext(), WidgetService.class);
            intentStart.setAction("com.elrivia.mainlib.view.widget.ACTION_START_WIDGET");
            intentStart.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, m_nAppWidgetId);
            intentStart.putExtra("com.elrivia.mainlib.widgetType", m_nWidgetDispType);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intentStart);
            } else {
                startService(intentStart);
            }
        }

        // RESULT_OK with the widget ID tells the host to keep the widget.
        setConfigResult(Activity.RESULT_OK);
        finish();
    }

    ////////////////////////////////////////////////////////////////////////////
    // Public Methods
    ////////////////////////////////////////////////////////////////////////////

    public static boolean isConfigExist() {
        // True between onCreate and onDestroy of the latest instance.
        return (ms_instance != null);
    }

    ////////////////////////////////////////////////////////////////////////////
    // Private Methods
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Load shared data<br>
     * - Session ID<br>
     */
    private void loadSharedData() {
        // Initialize config
        ConfigUtil.initConfig(getApplicationContext());

        // Session ID (User ID) - Auto Login ID
        m_strSessionId =
                ConfigUtil.getString(ConfigUtil.LOGIN_AUTO_USERID, "");

        // Set session ID
        WidgetSessionInfo.initSession();
        // The widget session gets the same auto-login ID, which may be empty.
        WidgetSessionInfo.setUserID(m_strSessionId);

        // Initialize connection Information
        SystemUtil.initConnectionInfo(getApplicationContext());
    }

    /**
     * Retrieve App Widget ID
     *
     * @return App Widget ID
     */
    private int getAppWidgetId() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Without extras the ID is treated as invalid.
        if (extras != null) {
            int appWidgetId =
                    extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                                  AppWidgetManager.INVALID_APPWIDGET_ID);
            return appWidgetId;
        }

        return AppWidgetManager.INVALID_APPWIDGET_ID;
    }

    /***
     * Set result
     *
     * @param nResult Result
     */
    private void setConfigResult(int nResult) {
        Intent resultValue = new Intent();
        // Every result, OK or canceled, carries the same two extras.
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, m_nAppWidgetId);
        resultValue.putExtra("com.elrivia.mainlib.widgetType", m_nWidgetDispType);
        setResult(nResult, resultValue);
    }

    /**
     * Bind Widget Service<br>
     *
     * @return true if success
     *
     * @see #unbindWidgetService()
     */
    private boolean bindWidgetService() {
        if (m_isServiceBounded) {
            return true;
        }
        Intent intent = new Intent(this, WidgetService.class);
        bindService(intent,
                    this,
                    Context.BIND_AUTO_CREATE);

        // Marked bound as soon as the bind request is made, before onServiceConnected runs, so
        // onDestroy will still call unbindService.
        m_isServiceBounded = true;
        return true;
    }

    /**
     * Unbind widget service<br>
     *
     * @return true if success, or false if not
     */
    private boolean unbindWidgetService() {
        if (!m_isServiceBounded) {
            return false;
        }
        unbindService(this);
        m_isServiceBounded = false;
        return true;
    }
}
