/*
 * Drives one home-screen app widget instance. It loads or creates the widget's saved
 * configuration, builds an item list from the configured item-code string, builds a RemoteViews
 * layout chosen by display type, and pushes it through AppWidgetManager. Quote requests go out
 * through a WidgetTran created on first use. Its callbacks fill the items, write them to the
 * widget database and redraw. Refresh and page commands share m_nItemCurrPage, m_nLastNavTime and
 * m_nReqCount under the object lock, and an optional java.util.Timer repeats the refresh.
 * initProcessor must run first, because the command, view and callback paths read m_infoConfig and
 * m_ctxService.
 */
package com.elrivia.mainlib.view.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.format.Time;
import android.widget.RemoteViews;

import com.elrivia.corelib.control.MaskInfo;
import com.elrivia.corelib.util.StringUtil;
import com.elrivia.corelib.util.TRACE;
import com.elrivia.mainlib.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * As the WidgetTran listener, it receives quote, news, active-flag and group replies;
 * onGroupListReceived and onItemListReceived have empty bodies.
 */
public class WidgetProcessor implements WidgetTran.OnDataReceivedListener
{

  /**
   * A non-initial procStart that finds a request still counted as pending refuses to send again
   * until 5000 ms have passed since the last request time.
   */
  private static final int REQ_BLOCK_TIME = 1000 * 5; // 5초
  /**
   * Debounce gap for refresh and page commands: a second tap within 1000 ms of the last accepted
   * one is dropped without effect.
   */
  private static final int REQ_NAV_TIME = 1000; // 1초

  /**
   * Set by initProcessor and replaced by reinitProcessor; m_ctxService is the application context
   * of m_Service and is used for every intent, database open and AppWidgetManager lookup here.
   */
  private WidgetService     m_Service = null;
  private Context           m_ctxService = null;
  private Handler            m_handlerService = null;

  /**
   * Created lazily by requestTran or procCommandRefreshActive, which register this object as its
   * listener before the first request.
   */
  private WidgetTran            m_procTran = null;

  /**
   * Set to the current time on each onDataReceived and shown as HH:MM:SS by updateView; after
   * releaseProcessor it is null and the time field shows empty.
   */
  private Time                      m_timeCurr = null;
  /**
   * Non-null only while auto refresh is scheduled; the scheduled task compares its own timer
   * against this field to decide whether to run.
   */
  private Timer                     m_timerAutoRefresh = null;

  /**
   * Used for config storage, database rows, broadcast request codes and updateAppWidget; while it
   * is 0, procUpdate and updateView do nothing.
   */
  public int                 m_nWidgetId = 0;
  private AppWidgetManager          m_mgrAppWidget = null;
  public  WidgetConfigInfo          m_infoConfig = null;
  /**
   * One WidgetItem per configured entry, in configured order; set to null by releaseProcessor,
   * which makes the data callbacks ignore replies.
   */
  private ArrayList<WidgetItem>  m_arrayItems = null;

  /**
   * Rebuilt from scratch by makeView; clearItemDataView, updateItemData and updateView all skip
   * their work while it is null.
   */
  private RemoteViews               m_viewWidget = null;

  /**
   * Together with m_nReqCount, tracks pending quote requests: requestTran adds one per request
   * sent, and afterDataReceived subtracts one per reply.
   */
  private long m_nLastReqTime = 0;
  private int m_nReqCount = 0;

  /**
   * Time of the last accepted refresh or page command, shared by all debounced commands, so a
   * refresh also blocks a page move for 1000 ms.
   */
  private long m_nLastNavTime = 0;

  private int m_nItemCount = 0;
  private int m_nItemPageCount = 0;

  /**
   * Stays 1 in this class, so the page count equals the item count and m_nItemCurrPage indexes
   * m_arrayItems directly.
   */
  private int m_nItemPerPage = 1;
  private int m_nItemCurrPage = 0;

  /**
   * Always returns true. A valid saved config for this id wins over nType; otherwise a new config
   * gets only nType as display type and is saved. makeItemList then parses the items, resets
   * paging and writes the items to the widget database.
   */
  public boolean initProcessor( int nWidgetId, int nType, WidgetService service, Handler handlerService ) {

    m_Service = service;
    m_ctxService = m_Service.getApplicationContext();
    m_handlerService = handlerService;
    m_timeCurr = new Time();

    m_nWidgetId = nWidgetId;
    m_mgrAppWidget = AppWidgetManager.getInstance( m_ctxService );
    m_arrayItems = new ArrayList<WidgetItem>();

    m_infoConfig = new WidgetConfigInfo();
    if ( WidgetConfigInfo.isConfigValid( nWidgetId, m_ctxService ) )
      m_infoConfig.loadConfig( nWidgetId, m_ctxService );
    else {
      m_infoConfig.m_nDispType = nType;
      m_infoConfig.saveConfig( nWidgetId, m_ctxService );
    }

    // Must come after the config is loaded, because the item list is parsed from
    // m_infoConfig.m_strItemCode.
    makeItemList();

    return true;
  }

  /**
   * Keeps m_nWidgetId and the existing m_infoConfig object, so initProcessor must have run. It
   * does not redraw; a later procStart or procUpdate pushes the view.
   */
  public void reinitProcessor( WidgetService service, int nType, Handler handlerService ) {

    m_Service = service;
    m_ctxService = m_Service.getApplicationContext();
    m_handlerService = handlerService;

    // Stopped before the config is reloaded so no auto refresh runs on the old interval or items;
    // a later procStart applies the timer again.
    stopAutoRereshTimer();

    if ( WidgetConfigInfo.isConfigValid(  m_nWidgetId, m_ctxService ) )
      m_infoConfig.loadConfig( m_nWidgetId, m_ctxService );
    else {
      m_infoConfig.m_nDispType = nType;
      m_infoConfig.saveConfig( m_nWidgetId, m_ctxService );
    }

    m_mgrAppWidget = AppWidgetManager.getInstance( m_ctxService );
    m_nItemCount = 0;
    m_nItemPageCount = 0;
    // m_nItemPerPage must be 1 again before makeItemList, since recalcPageInfo divides by it.
    m_nItemPerPage = 1;
    m_nItemCurrPage = 0;

    makeItemList();
    // Blanks the value fields of the view built before this call, if any, so old quotes are not
    // shown for the reloaded item list.
    clearItemDataView();
  }

  /**
   * Clears every item and drops the list and time; the auto refresh timer is left to procStop.
   * Late replies then return early in onDataReceived and onActiveGroupDataReceived.
   */
  public boolean releaseProcessor() {
    if ( m_arrayItems != null ) {
      releaseItemList();
      m_arrayItems = null;
    }
    m_timeCurr = null;
    return true;
  }

  /**
   * With bInit the pending count is reset and a request always goes out. Otherwise a pending
   * request blocks it for REQ_BLOCK_TIME. Example: a request sent at t=0 with no reply yet (count
   * 1) makes a call at t=3000 return false, while a call at t=6000 resets the count to 0 and
   * sends. The view is rebuilt but not pushed here; the reply path in afterDataReceived draws it.
   */
  public synchronized boolean procStart( boolean bInit ) {

    if ( bInit ) {
      m_nReqCount = 0;
      m_nLastReqTime = System.currentTimeMillis();

    } else {
      if ( m_nReqCount > 0 ) {
        if ( System.currentTimeMillis() - m_nLastReqTime < REQ_BLOCK_TIME )
          return false;
        // 그런데 도착하지 않을 경우... 질문? -> 초기화...
        m_nReqCount = 0;
      }

      m_nLastReqTime = System.currentTimeMillis();
    }

    // Built before the request so the reply's updateItemData and updateView find a view for the
    // current display type.
    makeView( m_ctxService );

    requestTran();

    // Restarts the timer, so the next automatic refresh is a full interval after this request.
    applyAutoRefreshTimer();

    return true;

  }

  /**
   * Does not rebuild the view; if none exists, only the 4x4 list notification has an effect. The
   * 4x4 path posts through a Handler bound to the calling thread's Looper, so the caller needs
   * one. The notification runs 50 ms later, after updateView has pushed the frame.
   */
  public boolean procUpdate() {
    if ( m_nWidgetId == 0 )
      return false;

    // The list view id is chosen by numeric type 2 or 5; any other type notifies no list.
    if ( m_infoConfig.isDispTypeF4x4() || m_infoConfig.isDispTypeX4x4() ) {
      final Handler h = new Handler();
      h.postDelayed( new Runnable() {
        @Override
        public void run() {
          // notify ListView datachanged
          if ( m_infoConfig.m_nDispType == 2 )
            m_mgrAppWidget.notifyAppWidgetViewDataChanged( m_nWidgetId, R.id.widget_gwansim_listview_f );
          else if ( m_infoConfig.m_nDispType == 5 )
            m_mgrAppWidget.notifyAppWidgetViewDataChanged( m_nWidgetId, R.id.widget_gwansim_listview_x );
        }
      }, 50 );

    } else
      updateItemData();

    updateView();

    return true;
  }

  /**
   * Only stops the timer; the items, view and pending count are kept, and a later procStart
   * restarts everything.
   */
  public boolean procStop() {
    stopAutoRereshTimer();

    return true;
  }

  /**
   * Opens WidgetConfigure for this widget id and current display type. On Android Q and later the
   * service context starts it directly. Earlier versions wrap it in a one-shot PendingIntent that
   * AlarmManager fires at the current time. FLAG_IMMUTABLE is added only from API 23, where the
   * flag exists.
   */
  public void procCommandConfig() {
    Intent intentConfig = new Intent( m_ctxService.getApplicationContext(), WidgetConfigure.class );
    intentConfig.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK );
    intentConfig.putExtra( AppWidgetManager.EXTRA_APPWIDGET_ID, m_nWidgetId );
    intentConfig.putExtra( "com.elrivia.mainlib.widgetType", m_infoConfig.m_nDispType );

    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q )
      m_ctxService.startActivity( intentConfig );
    else {
      PendingIntent pIntentSetting = null;

      if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
        pIntentSetting = PendingIntent.getActivity( m_ctxService, 0, intentConfig,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE );
      } else
        pIntentSetting = PendingIntent.getActivity( m_ctxService, 0, intentConfig,
                PendingIntent.FLAG_ONE_SHOT );

      AlarmManager mgrAlarm = (AlarmManager) m_ctxService.getSystemService( Context.ALARM_SERVICE );
      mgrAlarm.set( AlarmManager.RTC, System.currentTimeMillis(), pIntentSetting );
    }
  }
  /**
   * Debounced like the page commands. It goes through procStart(false), so the 5-second block on
   * unanswered requests still applies. Example: taps at 0 and 600 ms run once. The auto refresh
   * task calls this while already holding the lock, which is allowed because Java monitors are
   * reentrant.
   */
  public synchronized void  procCommandRefresh() {

    if ( ( System.currentTimeMillis() - m_nLastNavTime ) < REQ_NAV_TIME )
      return;

    m_nLastNavTime = System.currentTimeMillis();

    clearItemDataView();
    stopAutoRereshTimer();
    procStart( false );
  }

  /**
   * Needs at least one page. It shows the cached values of the previous item and sends no new
   * request. The page wraps around: on page 0 of 3 it moves to page 2.
   */
  public synchronized void  procCommandPrevItem() {

    if ( m_nItemPageCount < 1 ) {
      //오류???
      return;
    }
    if ( ( System.currentTimeMillis() - m_nLastNavTime ) < REQ_NAV_TIME )
      return;

    m_nLastNavTime = System.currentTimeMillis();

    stopAutoRereshTimer();

    clearItemDataView();

    // The view is rebuilt before updateItemData fills it, since makeView discards all earlier text
    // settings.
    makeView( m_ctxService );

    m_nItemCurrPage--;
    if ( m_nItemCurrPage < 0 )
      m_nItemCurrPage = m_nItemPageCount - 1;

    updateItemData();

    updateView();
    applyAutoRefreshTimer();
  }
  /**
   * Same steps as procCommandPrevItem, moving forward; on page 2 of 3 the page wraps to 0.
   */
  public synchronized void  procCommandNextItem() {

    if ( m_nItemPageCount < 1 ) {
      //오류???
      return;
    }

    if ( ( System.currentTimeMillis() - m_nLastNavTime ) < REQ_NAV_TIME )
      return;

    m_nLastNavTime = System.currentTimeMillis();

    stopAutoRereshTimer();
    clearItemDataView();
    makeView( m_ctxService );

    m_nItemCurrPage++;
    if ( m_nItemCurrPage >= m_nItemPageCount )
      m_nItemCurrPage = 0;

    updateItemData();

    updateView();
    applyAutoRefreshTimer();
  }
  /**
   * Auto refresh path for types that are not 4x4. With no pages, it only re-requests quotes, with
   * no debounce and no view rebuild. Otherwise it advances the page with wraparound and requests
   * fresh quotes through requestTran, which skips procStart's 5-second block. It then draws the
   * new item's cached values at once so the widget is not blank until the reply.
   */
  public synchronized void  procCommandRefreshNextItem() {

    if ( m_nItemPageCount < 1 ) {
      requestTran(); // 1개라도 재조회..
      return;
    }
    if ( ( System.currentTimeMillis() - m_nLastNavTime ) < REQ_NAV_TIME )
      return;

    m_nLastNavTime = System.currentTimeMillis();

    stopAutoRereshTimer();

    clearItemDataView();
    makeView( m_ctxService );

    m_nItemCurrPage++;
    if ( m_nItemCurrPage >= m_nItemPageCount )
      m_nItemCurrPage = 0;

    requestTran();
    applyAutoRefreshTimer();

    updateItemData(); // 일단 빈 값이라도 내보내야함...
    updateView();
  }

  /**
   * Not synchronized. The group id must be non-null. Group "H0" does a plain refresh. Any other
   * group asks WidgetTran.requestItemActive, and the reply arrives in onActiveDataReceived.
   */
  public void procCommandRefreshActive() {
    if ( m_procTran == null ) {
      m_procTran = new WidgetTran();
      m_procTran.initTran( this );
    }
    if ( m_infoConfig.m_strGroupId.equals( "H0" ) ) {
      procCommandRefresh();
    } else
      m_procTran.requestItemActive(m_infoConfig.m_strGroupId );
  }

  /**
   * Mirror of procCommandRefreshNextItem moving backward; on page 0 of 3 the page wraps to 2
   * before the request.
   */
  public synchronized void procCommandRefreshPrevItem() {
    if ( m_nItemPageCount < 1 ) {
      requestTran(); // 1개라도 재조회..
      return;
    }
    if ( ( System.currentTimeMillis() - m_nLastNavTime ) < REQ_NAV_TIME )
      return;

    m_nLastNavTime = System.currentTimeMillis();

    stopAutoRereshTimer();

    clearItemDataView();
    makeView( m_ctxService );

    m_nItemCurrPage--;
    if ( m_nItemCurrPage < 0 )
      m_nItemCurrPage = m_nItemPageCount - 1;

    requestTran();
    applyAutoRefreshTimer();

    updateItemData(); // 일단 빈 값이라도 내보내야함...
    updateView();
  }

  /**
   * Replaces the in-memory display type with nWdgType without saving it. nPos must fall inside the
   * item list, or nothing happens. Types 2 and 5 open the item at nPos, after the shift below.
   * Other types open the item on the current page, so for them nPos only gates the call. The item
   * is opened through another package's launch intent, filled by WidgetUtil.makeOpenScreenInfo.
   */
  public void procCommandLinkItem( int nPos, int nWdgType ) {
    if ( m_infoConfig == null )
      return;

    if ( m_nItemPageCount <= 0 )
      return;

    m_infoConfig.m_nDispType = nWdgType;

    if ( nPos >= 0 && nPos < m_arrayItems.size() ) {
      // 여기서... 왼쪽/오른쪽은 뭘 기준으로 판단한담?
      // 이텍스트에 대한 위치...
      if ( !m_infoConfig.isDispTypeF4x4() && !m_infoConfig.isDispTypeX4x4() )
        nPos++;
      // Wraps the shifted position: with 3 items, nPos 2 becomes 3 and then 0.
      if ( nPos >= m_arrayItems.size() )
        nPos = 0;

      WidgetItem itemInfo = null;
      if ( nWdgType == 2 || nWdgType == 5 )
        itemInfo = m_arrayItems.get( nPos );
      else
        itemInfo = m_arrayItems.get( m_nItemCurrPage );

      if ( itemInfo == null )
        return;

      PackageManager pm = m_ctxService.getPackageManager();
      Intent intentApp = pm.getLaunchIntentForPackage( "com.elrivia.newglobala" );

      WidgetUtil.makeOpenScreenInfo( intentApp, itemInfo );

      // Same launch split as procCommandConfig: a direct start on Q and later, otherwise a
      // one-shot PendingIntent fired by AlarmManager at the current time.
      if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q )
        m_ctxService.startActivity( intentApp );
      else {
        PendingIntent pIntent = null;
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
          pIntent = PendingIntent.getActivity(
                  m_ctxService.getApplicationContext(), 0, intentApp,
                  PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT );
        } else {
          pIntent = PendingIntent.getActivity(
                  m_ctxService.getApplicationContext(), 0, intentApp,
                  PendingIntent.FLAG_UPDATE_CURRENT |  PendingIntent.FLAG_ONE_SHOT );
        }
        AlarmManager mgrAlarm = (AlarmManager)m_ctxService.getSystemService( Context.ALARM_SERVICE );
        mgrAlarm.set( AlarmManager.RTC, System.currentTimeMillis(), pIntent );
      }

    }
  }

  /**
   * Always uses the entry after nPos, with wraparound: with 3 items, nPos 0 opens index 1 and nPos
   * 2 opens index 0. The open data is the market field and the item code joined by a backquote,
   * e.g. "FF" and "A1" give "FF`A1".
   */
  public void procCommandLinkNews( int nPos ) {
    if ( m_infoConfig == null )
      return;

    if ( m_nItemPageCount <= 0 )
      return;

    if ( nPos >= 0 && nPos < m_arrayItems.size() ) {
      // 여기서... 왼쪽/오른쪽은 뭘 기준으로 판단한담?
      // 이텍스트에 대한 위치...
      int nInPos = nPos + 1;
      if ( nInPos >= m_arrayItems.size() )
          nInPos = 0;

      WidgetItem itemInfo = m_arrayItems.get( nInPos );

      if ( itemInfo == null )
        return;

      PackageManager pm = m_ctxService.getPackageManager();
      Intent intentApp = pm.getLaunchIntentForPackage( "com.elrivia.newglobala" );

      intentApp.putExtra( "RUNSCREEN", "3230" );
      intentApp.putExtra( "RUNOPENDATA", itemInfo.m_strMarketGubun + "`" + itemInfo.m_strItemCode );

      if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q )
        m_ctxService.startActivity( intentApp );
      else {
        PendingIntent pIntent = null;
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
          pIntent = PendingIntent.getActivity(
                  m_ctxService.getApplicationContext(), 0, intentApp,
                  PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT );
        } else {
          pIntent = PendingIntent.getActivity(
                  m_ctxService.getApplicationContext(), 0, intentApp,
                  PendingIntent.FLAG_UPDATE_CURRENT |  PendingIntent.FLAG_ONE_SHOT );
        }
        AlarmManager mgrAlarm = (AlarmManager)m_ctxService.getSystemService( Context.ALARM_SERVICE );
        mgrAlarm.set( AlarmManager.RTC, System.currentTimeMillis() , pIntent );
      }

    }

  }

  /**
   * A new Timer thread is made on each start. The first run comes after m_nRefreshTime seconds and
   * repeats at the same period, e.g. 30 gives 30000 ms. Timer.schedule throws
   * IllegalArgumentException for a period of 0 or less. The task takes the processor lock, so it
   * never interleaves with a command.
   */
  private synchronized void startAutoRefreshTimer() {
    if ( m_timerAutoRefresh != null )
      stopAutoRereshTimer();

    m_timerAutoRefresh = new Timer();
    // Captured so the task can tell whether it still belongs to the current timer after a stop or
    // restart.
    final Timer timerOwn = m_timerAutoRefresh;
    m_timerAutoRefresh.schedule( new TimerTask() {
      @Override
      public void run() {
        synchronized ( WidgetProcessor.this ) {
          // A task of a timer that was already replaced or stopped does nothing.
          if ( timerOwn != m_timerAutoRefresh )
            return;
          // 4x4 layouts refresh the whole list; the others step to the next item and request it,
          // so auto refresh cycles through the items.
          if ( m_infoConfig.isDispTypeF4x4() || m_infoConfig.isDispTypeX4x4() )
            procCommandRefresh();
          else
            procCommandRefreshNextItem();
        }
      }
    }, m_infoConfig.m_nRefreshTime * 1000, m_infoConfig.m_nRefreshTime * 1000 );

  }

  /**
   * Timer.cancel lets a task that is already running finish and schedules nothing more. When
   * reached from that task through procCommandRefresh, applyAutoRefreshTimer then installs a new
   * Timer.
   */
  private synchronized void stopAutoRereshTimer() {
    if ( m_timerAutoRefresh == null )
      return;

    m_timerAutoRefresh.cancel();
    m_timerAutoRefresh.purge();
    m_timerAutoRefresh = null;
  }

  /**
   * Called by every path that sends or shows data, so the auto refresh flag in the current config
   * decides whether a timer exists afterwards.
   */
  private void applyAutoRefreshTimer() {
    if ( m_infoConfig.m_isAutoRefresh )
      startAutoRefreshTimer();
    else
      stopAutoRereshTimer();
  }

  private boolean makeItemList() {
    if ( m_arrayItems == null )
      m_arrayItems = new ArrayList<WidgetItem>();

    m_arrayItems.clear();

    // 항목은 | 로 구분, 각 항목은 구분@SEP@코드@SEP@이름@SEP@ 형식
    String[] sTemp = m_infoConfig.m_strItemCode.split( "\\|" );

    // String.split never returns null and always yields at least one element.
    if ( sTemp != null && sTemp.length > 0) {
      for ( String sInfo : sTemp ) {
        String[] sInfoTemp;
        if ( sInfo.contains( "@SEP@" ) )
          sInfoTemp = sInfo.split( "@SEP@" );
         else
          sInfoTemp = sInfo.split( "@" );
        if ( sInfoTemp != null && sInfoTemp.length > 2 ) {
          String sItemCode = sInfoTemp[1];
          String sItemName = sInfoTemp[2];
          WidgetItem widgetItem = new WidgetItem();
          widgetItem.initWidgetData( "FF", sItemCode, sItemName, "" );

          m_arrayItems.add( widgetItem );
        }
      }
    }

    // Paging is recomputed before the database write, so a failed write still leaves a usable
    // list.
    recalcPageInfo();

    // db 에 등록...
    SQLiteDatabase db_widget = null;
    // The helper and database are opened per call and closed in finally; any error is printed and
    // the in-memory list is kept.
    SQLiteOpenHelper dbhelperWidget = null;
    try {
      dbhelperWidget = WidgetUtil.openWidgetDatabaseHelper( m_ctxService );
      db_widget = dbhelperWidget.getWritableDatabase();
      WidgetUtil.insertWidgetDat( db_widget, m_arrayItems, m_nWidgetId );
    } catch ( Exception e ) {
      e.printStackTrace();
    } finally {
      if ( db_widget != null )
        db_widget.close();
      if ( dbhelperWidget != null )
        dbhelperWidget.close();
    }

    return true;
  }
  /**
   * Clears each item's data before emptying the list and resets the counts; m_nItemPerPage is
   * kept.
   */
  private void releaseItemList() {
    for ( int i=0; i<m_arrayItems.size(); i++ )
      m_arrayItems.get( i ).clearData();
    m_arrayItems.clear();
    m_nItemCount = 0;
    m_nItemPageCount = 0;
    m_nItemCurrPage = 0;
  }
  /**
   * Ceiling division: 5 items at 2 per page give 3 pages, and at 1 per page give 5. The current
   * page returns to 0, so any rebuild of the list shows the first item.
   */
  private void recalcPageInfo() {
    m_nItemCurrPage = 0;
    m_nItemCount = ( m_arrayItems != null ) ? m_arrayItems.size() : 0;

    if ( m_nItemCount <= 0 ) {
      m_nItemPageCount = 0;
      m_nItemCurrPage = 0;
    } else {
      if ( ( m_nItemCount % m_nItemPerPage ) == 0 )
        m_nItemPageCount = m_nItemCount / m_nItemPerPage;
      else
        m_nItemPageCount = ( m_nItemCount / m_nItemPerPage ) + 1;
    }

  }
  /**
   * Always starts a fresh RemoteViews, so updateItemData must follow before updateView to show
   * values. Types that match no 2x1, 4x1 or 4x4 predicate use the 2x1 layout.
   */
  private void  makeView( Context ctx ){

    if ( m_viewWidget != null )
      m_viewWidget = null;

    if ( m_infoConfig.isDispTypeF2x1() || m_infoConfig.isDispTypeX2x1() )
      makeView2x1( ctx );
    else if ( m_infoConfig.isDispTypeF4x1() || m_infoConfig.isDispTypeX4x1() )
      makeView4x1( ctx );
    else if ( m_infoConfig.isDispTypeF4x4() || m_infoConfig.isDispTypeX4x4() )
      makeView4x4( ctx );
    else
      makeView2x1( ctx );

  }
  /**
   * A frame with one body template. The item area sends LINKITEM and the news area sends LINKNEWS
   * to WidgetService, both carrying the current page. Both PendingIntents use request code 0. They
   * differ only by the data URI, built from widget id, command and page, because PendingIntent
   * identity compares action, data and component but not extras.
   */
  private void makeView4x1( Context ctx ) {

    m_viewWidget = new RemoteViews( ctx.getPackageName(), R.layout.widget_frame4x1 );

    m_viewWidget.removeAllViews( R.id.widget_content_table );
    RemoteViews viewTemplate = null;
    if ( m_infoConfig.m_nDispType == 1 )
      viewTemplate = new RemoteViews( ctx.getPackageName(), R.layout.widget_body_4x1_f );
    else if ( m_infoConfig.m_nDispType == 4 )
      viewTemplate = new RemoteViews( ctx.getPackageName(), R.layout.widget_body_4x1_x );
    else
      viewTemplate = new RemoteViews( ctx.getPackageName(), R.layout.widget_body_4x1_f );

    m_viewWidget.addView( R.id.widget_content_table, viewTemplate );

    Intent intentService = new Intent( ctx.getApplicationContext(), WidgetService.class );
    intentService.setAction( "com.elrivia.mainlib.view.widget.ACTION_WIDGET_COMMAND" );
    intentService.putExtra( AppWidgetManager.EXTRA_APPWIDGET_ID, m_nWidgetId );
    intentService.putExtra( "com.elrivia.mainlib.widgetType", m_infoConfig.m_nDispType );

    // Overwrites the type extra put just above: type 4 stays 4, and any other type sends 1.
    if ( m_infoConfig.m_nDispType == 1 )
      intentService.putExtra( "com.elrivia.mainlib.widgetType", 1 );
    else if ( m_infoConfig.m_nDispType == 4 )
      intentService.putExtra( "com.elrivia.mainlib.widgetType", 4 );
    else // 만약을 대비
      intentService.putExtra( "com.elrivia.mainlib.widgetType", 1 );

    intentService.putExtra( "com.elrivia.mainlib.widgetCmd", WidgetUtil.WIDGET_COMMAND_LINKITEM );

    intentService.putExtra( "com.elrivia.mainlib.widgetLine", m_nItemCurrPage );

    // 보다 확실하게 구분하기 위해서...
    intentService.setData( Uri.withAppendedPath( Uri.parse( "SSWDG://widget/id/" ),
            Integer.toString( m_nWidgetId ) + "_" +
                    Integer.toString( WidgetUtil.WIDGET_COMMAND_LINKITEM ) + "_" +
                    Integer.toString( m_nItemCurrPage ) ) );

    PendingIntent pintentService = null;
    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
      pintentService = PendingIntent.getService( ctx.getApplicationContext(), 0, intentService, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE );
    else
      pintentService = PendingIntent.getService( ctx.getApplicationContext(), 0, intentService, PendingIntent.FLAG_UPDATE_CURRENT );

    // Attached to the template, which was already added to the frame; the frame keeps this
    // RemoteViews object and uses its actions when it is sent.
    viewTemplate.setOnClickPendingIntent( R.id.widget_gwansim_item_link, pintentService );

    Intent intentService2 = new Intent( ctx.getApplicationContext(), WidgetService.class );
    intentService2.setAction( "com.elrivia.mainlib.view.widget.ACTION_WIDGET_COMMAND" );
    intentService2.putExtra( AppWidgetManager.EXTRA_APPWIDGET_ID, m_nWidgetId );

    if ( m_infoConfig.m_nDispType == 1 )
      intentService2.putExtra( "com.elrivia.mainlib.widgetType", 1 );
    else if ( m_infoConfig.m_nDispType == 4 )
      intentService2.putExtra( "com.elrivia.mainlib.widgetType", 4 );
    else // 만약을 대비
      intentService2.putExtra( "com.elrivia.mainlib.widgetType", 1 );

    intentService2.putExtra( "com.elrivia.mainlib.widgetCmd", WidgetUtil.WIDGET_COMMAND_LINKNEWS );

    intentService2.putExtra( "com.elrivia.mainlib.widgetLine", m_nItemCurrPage );

    // 보다 확실하게 구분하기 위해서...
    intentService2.setData( Uri.withAppendedPath( Uri.parse( "SSWDG://widget/id/" ),
            Integer.toString( m_nWidgetId ) + "_" +
                    Integer.toString( WidgetUtil.WIDGET_COMMAND_LINKNEWS ) + "_" +
                    Integer.toString( m_nItemCurrPage ) ) );

    PendingIntent pintentService2 = null;
    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
      pintentService2 = PendingIntent.getService( ctx.getApplicationContext(), 0, intentService2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE );
    else
      pintentService2 = PendingIntent.getService( ctx.getApplicationContext(), 0, intentService2, PendingIntent.FLAG_UPDATE_CURRENT );

    viewTemplate.setOnClickPendingIntent( R.id.widget_gwansim_news_link, pintentService2 );

    // type 별로 command id를 따로 가져감...
    if ( m_infoConfig.m_nDispType == 1 ) {
      registCommandEvent( ctx, WidgetUtil.WIDGET_COMMAND_REFRESH, R.id.widget_gwansim_refresh, 1 );
      registCommandEvent( ctx, WidgetUtil.WIDGET_COMMAND_CONFIG, R.id.widget_gwansim_config, 1 );
      registCommandEvent( ctx, WidgetUtil.WIDGET_COMMAND_PREVITEM, R.id.widget_gwansim_item_moveleft, 1 );
      // 넓히고.. 클릭하기 쉽게
      registCommandEvent( ctx, WidgetUtil.WIDGET_COMMAND_PREVITEM, R.id.widget_gwansim_item_moveleft_text, 1 );
      registCommandEvent( ctx, WidgetUtil.WIDGET_COMMAND_NEXTITEM, R.id.widget_gwansim_item_moveright, 1 );
      // 넓히고.. 클릭하기 쉽게
      registCommandEvent( ctx, WidgetUtil.WIDGET_COMMAND_NEXTITEM, R.id.widget_gwansim_item_moveright_text, 1 );
    } else if ( m_infoConfig.m_nDispType == 4 ) {
      registCommandEvent( ctx, WidgetUtil.WIDGET_COMMAND_REFRESH, R.id.widget_gwansim_refresh, 4 );
      registCommandEvent( ctx, WidgetUtil.WIDGET_COMMAND_CONFIG, R.id.widget_gwansim_config, 4 );
      registCommandEvent( ctx, WidgetUtil.WIDGET_COMMAND_PREVITEM, R.id.widget_gwansim_item_moveleft, 4 );
      // 넓히고.. 클릭하기 쉽게
      registCommandEvent( ctx, WidgetUtil.WIDGET_COMMAND_PREVITEM, R.id.widget_gwansim_item_moveleft_text, 4 );
      registCommandEvent( ctx, WidgetUtil.WIDGET_COMMAND_NEXTITEM, R.id.widget_gwansim_item_moveright, 4 );
      // 넓히고.. 클릭하기 쉽게
      registCommandEvent( ctx, WidgetUtil.WIDGET_COMMAND_NEXTITEM, R.id.widget_gwansim_item_moveright_text, 4 );
    } else {
      registCommandEvent( ctx, WidgetUtil.WIDGET_COMMAND_REFRESH, R.id.widget_gwansim_refresh, 1 );
      registCommandEvent( ctx, WidgetUtil.WIDGET_COMMAND_CONFIG, R.id.widget_gwansim_config, 1 );
      registCommandEvent( ctx, WidgetUtil.WIDGET_COMMAND_PREVITEM, R.id.widget_gwansim_item_moveleft, 1 );
      // 넓히고.. 클릭하기 쉽게
      registCommandEvent( ctx, WidgetUtil.WIDGET_COMMAND_PREVITEM, R.id.widget_gwansim_item_moveleft_text, 1 );
      registCommandEvent( ctx, WidgetUtil.WIDGET_COMMAND_NEXTITEM, R.id.widget_gwansim_item_moveright, 1 );
      // 넓히고.. 클릭하기 쉽게
      registCommandEvent( ctx, WidgetUtil.WIDGET_COMMAND_NEXTITEM, R.id.widget_gwansim_item_moveright_text, 1 );


      // The type-4 registrations come after the type-1 ones for the same view ids. RemoteViews
      // applies its actions in order, so these are the ones left in effect.
      registCommandEvent( ctx, WidgetUtil.WIDGET_COMMAND_REFRESH, R.id.widget_gwansim_refresh, 4 );
      registCommandEvent( ctx, WidgetUtil.WIDGET_COMMAND_CONFIG, R.id.widget_gwansim_config, 4 );
      registCommandEvent( ctx, WidgetUtil.WIDGET_COMMAND_PREVITEM, R.id.widget_gwansim_item_moveleft, 4 );
      // 넓히고.. 클릭하기 쉽게
      registCommandEvent( ctx, WidgetUtil.WIDGET_COMMAND_PREVITEM, R.id.widget_gwansim_item_moveleft_text, 4 );
      registCommandEvent( ctx, WidgetUtil.WIDGET_COMMAND_NEXTITEM, R.id.widget_gwansim_item_moveright, 4 );
      // 넓히고.. 클릭하기 쉽게
      registCommandEvent( ctx, WidgetUtil.WIDGET_COMMAND_NEXTITEM, R.id.widget_gwansim_item_moveright_text, 4 );
    }
  }
  /**
   * A list-based frame. Rows come from WidgetListService through a remote adapter, and row clicks
   * fill in a shared PendingIntent template. Refresh and config buttons go to the providers. Types
   * other than 2 and 5 use the type-2 layouts.
   */
  private void  makeView4x4( Context ctx ) {

    // ListView를 가진 layout을 우선 만듦
    if ( m_infoConfig.m_nDispType == 2 )
      m_viewWidget = new RemoteViews( ctx.getPackageName(), R.layout.widget_frame4x4_f );
    else if ( m_infoConfig.m_nDispType == 5 )
      m_viewWidget = new RemoteViews( ctx.getPackageName(), R.layout.widget_frame4x4_x );
    else
      m_viewWidget = new RemoteViews( ctx.getPackageName(), R.layout.widget_frame4x4_f );

    if ( m_viewWidget == null )
      return;

    m_viewWidget.removeAllViews(R.id.widget_content_table);

    RemoteViews viewTemplate = null;
    if ( m_infoConfig.m_nDispType == 2 )
      viewTemplate = new RemoteViews( ctx.getPackageName(), R.layout.widget_body_4x4_f );
    else  if ( m_infoConfig.m_nDispType == 5 )
      viewTemplate = new RemoteViews( ctx.getPackageName(), R.layout.widget_body_4x4_x );
    else
      viewTemplate = new RemoteViews( ctx.getPackageName(), R.layout.widget_body_4x4_f );

    m_viewWidget.addView( R.id.widget_content_table, viewTemplate );

    // List view 쪽 설정
    Intent intentService = new Intent( ctx, WidgetListService.class );
    intentService.putExtra( AppWidgetManager.EXTRA_APPWIDGET_ID, m_nWidgetId );
    // The intent's own URI form becomes its data, so adapter intents for different widget ids do
    // not compare equal and each widget gets its own list factory.
    intentService.setData( Uri.parse( intentService.toUri( Intent.URI_INTENT_SCHEME ) ) );
    intentService.putExtra( "com.elrivia.mainlib.widgetType", m_infoConfig.m_nDispType );

    // remote view control - listview
    // 운영체제 하한선이 4.0 이상
    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ) {
      if ( m_infoConfig.m_nDispType == 2 )
        m_viewWidget.setRemoteAdapter( R.id.widget_gwansim_listview_f, intentService );
      else if ( m_infoConfig.m_nDispType == 5 )
        m_viewWidget.setRemoteAdapter( R.id.widget_gwansim_listview_x, intentService );
      else if ( m_infoConfig.m_nDispType == 2 )
        m_viewWidget.setRemoteAdapter( m_nWidgetId, R.id.widget_gwansim_listview_f, intentService );
      else if ( m_infoConfig.m_nDispType == 5 )
        m_viewWidget.setRemoteAdapter( m_nWidgetId, R.id.widget_gwansim_listview_x, intentService );
    }

    // 리스트 항목 클릭 시 서비스로 전달할 템플릿
    Intent intentBroadcast = new Intent( ctx.getApplicationContext(), WidgetService.class );
    intentBroadcast.putExtra( AppWidgetManager.EXTRA_APPWIDGET_ID, m_nWidgetId );

    // The action suffix and type extra follow the display type; unknown types fall back to type 2.
    if ( m_infoConfig.m_nDispType == 2 ) {
      intentBroadcast.setAction( "com.elrivia.mainlib.view.widget.ACTION_WIDGET_COMMAND_F" );
      intentBroadcast.putExtra( "com.elrivia.mainlib.widgetType", 2 );
    }
    else if ( m_infoConfig.m_nDispType == 5 ) {
      intentBroadcast.putExtra( "com.elrivia.mainlib.widgetType", 5 );
      intentBroadcast.setAction( "com.elrivia.mainlib.view.widget.ACTION_WIDGET_COMMAND_X" );
    }
    else {
      intentBroadcast.putExtra( "com.elrivia.mainlib.widgetType", 2 );
      intentBroadcast.setAction( "com.elrivia.mainlib.view.widget.ACTION_WIDGET_COMMAND_F" );
    }

    PendingIntent pi = null;

    // Mutable so the fill-in intent set on each list row can add its extras when clicked.
    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
      pi = PendingIntent.getService( ctx.getApplicationContext(), 0, intentBroadcast, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE );
    else
      pi = PendingIntent.getService( ctx.getApplicationContext(), 0, intentBroadcast, PendingIntent.FLAG_UPDATE_CURRENT );

    // The template is attached only for types 2 and 5; other types get no row click handling.
    if ( m_infoConfig.m_nDispType == 2 )
      m_viewWidget.setPendingIntentTemplate( R.id.widget_gwansim_listview_f, pi );
    else if ( m_infoConfig.m_nDispType == 5 )
      m_viewWidget.setPendingIntentTemplate( R.id.widget_gwansim_listview_x, pi );

    // On type 2, refresh sends WIDGET_COMMAND_REFRESH_ACTIVE (ACTION_WIDGET_REFRESH_ACTIVE); on
    // type 5, WIDGET_COMMAND_REFRESH (ACTION_WIDGET_REFRESH).
    if ( m_infoConfig.m_nDispType == 2 ) {
      registCommandEvent( ctx, WidgetUtil.WIDGET_COMMAND_REFRESH_ACTIVE, R.id.widget_gwansim_refresh, 2 );
      registCommandEvent( ctx, WidgetUtil.WIDGET_COMMAND_CONFIG, R.id.widget_gwansim_config, 2 );
    } else if( m_infoConfig.m_nDispType == 5 ) {
      registCommandEvent(ctx, WidgetUtil.WIDGET_COMMAND_REFRESH, R.id.widget_gwansim_refresh, 5 );
      registCommandEvent( ctx, WidgetUtil.WIDGET_COMMAND_CONFIG, R.id.widget_gwansim_config, 5 );
    } else {
      registCommandEvent(ctx, WidgetUtil.WIDGET_COMMAND_REFRESH_ACTIVE, R.id.widget_gwansim_refresh, 2 );
      registCommandEvent( ctx, WidgetUtil.WIDGET_COMMAND_CONFIG, R.id.widget_gwansim_config, 2 );
    }
  }

  /**
   * The 2x1 body has one item link to WidgetService and only refresh and config buttons, with no
   * paging or news. Its type extra is 0 or 3, and unknown types send 0.
   */
  private void  makeView2x1( Context ctx ) {

    m_viewWidget = new RemoteViews( ctx.getPackageName(), R.layout.widget_frame2x1 );

    m_viewWidget.removeAllViews( R.id.widget_content_table );

    RemoteViews viewTemplate = null;

    if ( m_infoConfig.m_nDispType == 0 )
      viewTemplate = new RemoteViews( ctx.getPackageName(), R.layout.widget_body_2x1_f );
     else if ( m_infoConfig.m_nDispType == 3 )
      viewTemplate = new RemoteViews( ctx.getPackageName(), R.layout.widget_body_2x1_x );
    else
      viewTemplate = new RemoteViews( ctx.getPackageName(), R.layout.widget_body_2x1_f );

    m_viewWidget.addView( R.id.widget_content_table, viewTemplate );

    Intent intentService = new Intent( ctx.getApplicationContext(), WidgetService.class );
    intentService.setAction( "com.elrivia.mainlib.view.widget.ACTION_WIDGET_COMMAND" );
    intentService.putExtra( AppWidgetManager.EXTRA_APPWIDGET_ID, m_nWidgetId );

    if ( m_infoConfig.m_nDispType == 0 )
      intentService.putExtra( "com.elrivia.mainlib.widgetType", 0 );
    else if ( m_infoConfig.m_nDispType == 3 )
      intentService.putExtra( "com.elrivia.mainlib.widgetType", 3 );
    else
      intentService.putExtra( "com.elrivia.mainlib.widgetType", 0 );

    intentService.putExtra( "com.elrivia.mainlib.widgetCmd", WidgetUtil.WIDGET_COMMAND_LINKITEM );

    intentService.putExtra( "com.elrivia.mainlib.widgetLine", m_nItemCurrPage );

    // 보다 확실하게 구분하기 위해서...
    intentService.setData( Uri.withAppendedPath( Uri.parse( "SSWDG://widget/id/" ),
            Integer.toString( m_nWidgetId ) + "_" +
                    Integer.toString( WidgetUtil.WIDGET_COMMAND_LINKITEM ) + "_" +
                    Integer.toString( m_nItemCurrPage ) ) );

    PendingIntent pintentService = null;
    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
      pintentService = PendingIntent.getService( ctx.getApplicationContext(), 0, intentService, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE );
    else
      pintentService = PendingIntent.getService( ctx.getApplicationContext(), 0, intentService, PendingIntent.FLAG_UPDATE_CURRENT );

    viewTemplate.setOnClickPendingIntent(R.id.widget_gwansim_item_link, pintentService );

    // Only refresh and config are wired here; the 2x1 layout gets no previous or next commands.
    if ( m_infoConfig.m_nDispType == 0 ) {
      registCommandEvent( ctx, WidgetUtil.WIDGET_COMMAND_REFRESH, R.id.widget_gwansim_refresh, 0 );
      registCommandEvent( ctx, WidgetUtil.WIDGET_COMMAND_CONFIG, R.id.widget_gwansim_config, 0 );
    } else if ( m_infoConfig.m_nDispType == 3 ) {
      registCommandEvent( ctx, WidgetUtil.WIDGET_COMMAND_REFRESH, R.id.widget_gwansim_refresh, 3 );
      registCommandEvent( ctx, WidgetUtil.WIDGET_COMMAND_CONFIG, R.id.widget_gwansim_config, 3 );
    } else {
      registCommandEvent(ctx, WidgetUtil.WIDGET_COMMAND_REFRESH, R.id.widget_gwansim_refresh, 0 );
      registCommandEvent( ctx, WidgetUtil.WIDGET_COMMAND_CONFIG, R.id.widget_gwansim_config, 0 );
    }
  }

  /**
   * Drops the view under the same lock as updateView, so a running push completes first; later
   * updates then skip until makeView builds a new view.
   */
  private void  clearView(){
    synchronized( this ) {
      if ( m_viewWidget == null )
        return;

      m_viewWidget = null;
    }
  }

  /**
   * Changes only the in-memory view; nothing appears until updateView pushes it. The sign image is
   * set with getUpDownBitmap(3), and the news lines are blanked only for 4x1 layouts.
   */
  private void clearItemDataView() {

    if ( m_viewWidget == null )
      return;

    m_viewWidget.setTextViewText( R.id.widget_gwansim_item_name, "" );
    m_viewWidget.setTextViewText( R.id.widget_gwansim_item_price, "" );

    m_viewWidget.setImageViewBitmap( R.id.widget_gwansim_item_updownsign, WidgetUtil.getUpDownBitmap( 3 ) );

    m_viewWidget.setTextViewText( R.id.widget_gwansim_item_updown, "" );
    m_viewWidget.setTextViewText( R.id.widget_gwansim_item_updownratio, "" );

    m_viewWidget.setTextViewText( R.id.widget_gwansim_item_ask_price, "" );
    m_viewWidget.setTextViewText( R.id.widget_gwansim_item_bid_price, "" );

    if ( m_infoConfig.isDispTypeF4x1() || m_infoConfig.isDispTypeX4x1() ) {
      m_viewWidget.setTextViewText( R.id.widget_gwansim_news_item1_text, "" );
      m_viewWidget.setTextViewText( R.id.widget_gwansim_news_item2_text, "" );
    }
  }

  /**
   * Fills the item at m_nItemCurrPage. It does nothing when there is no view or list, or when the
   * index is out of range, e.g. with an empty list. The price, change and ratio texts all take the
   * color from getUpDownColor for the item's up/down code.
   */
  private void updateItemData() {

    if ( m_viewWidget == null )
      return;
    if ( m_arrayItems == null )
      return;
    if ( m_nItemCurrPage < 0 || m_nItemCurrPage >= m_arrayItems.size() )
      return;

    WidgetItem itemData = m_arrayItems.get( m_nItemCurrPage );
    int uColor = WidgetUtil.getUpDownColor(itemData.m_nUpDown);
    m_viewWidget.setTextViewText(R.id.widget_gwansim_item_name, itemData.m_strItemName);

    if ( m_infoConfig.isDispTypeF2x1() || m_infoConfig.isDispTypeF4x1() || m_infoConfig.isDispTypeF4x4() ) {
      // F types rescale price and change with the item's own scale and decimals. Both strings must
      // parse as integers or parseInt throws. The formatted text is shown; the item's field values
      // stay as received.
      String strPrice = itemData.m_strPrice;
      String strUpDown = itemData.m_strUpDown;
      if ( !StringUtil.isEmpty( itemData.m_strScale  ) && !StringUtil.isEmpty( itemData.m_strDecPoint )  ) {
        int nScale = Integer.parseInt( itemData.m_strScale );
        int nDecPoint = Integer.parseInt( itemData.m_strDecPoint );

        MaskInfo mask_info = new MaskInfo();
        mask_info.setMaskInfo("0,0,,,0,,0,1,1,0,2");
        strPrice = mask_info.getScaleNumberMaskData( itemData.m_strPrice, nScale, 0,nDecPoint );
        strUpDown = mask_info.getScaleNumberMaskData( itemData.m_strUpDown, nScale, 0, nDecPoint );
      }

      m_viewWidget.setTextViewText(R.id.widget_gwansim_item_price, strPrice);
      m_viewWidget.setTextColor(R.id.widget_gwansim_item_price, uColor);
      Bitmap bmUpDownMark = WidgetUtil.getUpDownBitmap(itemData.m_nUpDown);
      // When no bitmap is returned, the sign image set earlier stays as it was.
      if (bmUpDownMark != null)
        m_viewWidget.setImageViewBitmap(R.id.widget_gwansim_item_updownsign, bmUpDownMark);

      m_viewWidget.setTextViewText(R.id.widget_gwansim_item_updown, strUpDown);
      m_viewWidget.setTextColor(R.id.widget_gwansim_item_updown, uColor);

      // A ratio such as "1.25" shows as "1.25%"; a null or empty ratio shows blank, not a bare
      // "%".
      if ( itemData.m_strUpDownRatio != null && itemData.m_strUpDownRatio.length() != 0 )
        m_viewWidget.setTextViewText(R.id.widget_gwansim_item_updownratio, itemData.m_strUpDownRatio+"%" );
      else
        m_viewWidget.setTextViewText(R.id.widget_gwansim_item_updownratio, "" );

      m_viewWidget.setTextColor(R.id.widget_gwansim_item_updownratio, uColor);
    } else if ( m_infoConfig.isDispTypeX2x1() || m_infoConfig.isDispTypeX4x1() || m_infoConfig.isDispTypeX4x4() ) {

      String strAskPrice = itemData.m_strAskPrice;
      String strBidPrice = itemData.m_strBidPrice;
      // X types format ask and bid with a fixed scale of 10 and the item's decimal count.
      // m_strDecPoint must parse as an integer, or parseInt throws NumberFormatException.
      if ( !StringUtil.isEmpty( itemData.m_strDecPoint )  ) {
        int nDecPoint = Integer.parseInt( itemData.m_strDecPoint );

        MaskInfo mask_info = new MaskInfo();
        mask_info.setMaskInfo("0,0,,,0,,0,1,1,0,3");
        strAskPrice = mask_info.getScaleNumberMaskData( itemData.m_strAskPrice, 10, 0,nDecPoint );
        strBidPrice = mask_info.getScaleNumberMaskData( itemData.m_strBidPrice, 10, 0,nDecPoint );
      }
      m_viewWidget.setTextViewText(R.id.widget_gwansim_item_ask_price, strAskPrice);
      m_viewWidget.setTextColor(R.id.widget_gwansim_item_ask_price, uColor);

      m_viewWidget.setTextViewText(R.id.widget_gwansim_item_bid_price, strBidPrice);
      m_viewWidget.setTextColor(R.id.widget_gwansim_item_bid_price, uColor);
    }

    // News lines are set only for 4x1 layouts, whose body contains them.
    if ( m_infoConfig.isDispTypeF4x1() || m_infoConfig.isDispTypeX4x1() ) {
      m_viewWidget.setTextViewText(R.id.widget_gwansim_news_item1_text, itemData.m_strNews1);
      m_viewWidget.setTextViewText(R.id.widget_gwansim_news_item2_text, itemData.m_strNews2);
    }
  }

  /**
   * Copies the reply into every item with the same market and code, so duplicates in the list all
   * get updated; info must be non-null.
   */
  private void setWidgetItemData( WidgetItem info ) {

    if ( m_arrayItems == null )
      return;

    for ( int i=0; i<m_arrayItems.size(); i++ ) {
      WidgetItem item = m_arrayItems.get( i );
      if ( item == null )
        continue;

      if ( item.isSameData( info.m_strMarketGubun, info.m_strItemCode ) )
        item.setItemData( info );
    }

  }

  private void setWidgetItemNewsData( WidgetItem info ) {

    if ( m_arrayItems == null )
      return;

    for ( int i=0; i<m_arrayItems.size(); i++ ) {
      WidgetItem item = m_arrayItems.get( i );
      if ( item == null )
        continue;

      if ( item.isSameData( info.m_strMarketGubun, info.m_strItemCode ) )
        item.setItemNewsData( info );
    }

  }

  /**
   * Sets the same news on every item, so all pages show these two lines until the next news reply.
   */
  private void setWidgetItemNewsData( String sItemCode, String sNews1, String sNews2 ) {

    if ( m_arrayItems == null )
      return;

    for ( int i=0; i<m_arrayItems.size(); i++ ) {
      WidgetItem item = m_arrayItems.get( i );
      if ( item == null )
        continue;

      // 종목 구분 없이 모든 항목에 뉴스 설정
      item.setItemNewsData( sNews1, sNews2 );
    }

  }

  /**
   * Pushes the whole view; updateAppWidget replaces the widget's previous content. The time goes
   * to a different field id in 2x1 layouts than in the others.
   */
  private void updateView() {

    synchronized ( this ) {

      if ( m_viewWidget == null )
        return;

      // 다시한번 체크
      if ( m_nWidgetId == 0 )
        return;

      if ( m_infoConfig.isDispTypeF2x1() || m_infoConfig.isDispTypeX2x1() )
        m_viewWidget.setTextViewText( R.id.widget_gwansim_item_time, ( m_timeCurr != null ) ? m_timeCurr.format("%H:%M:%S") : "" );
      else
        m_viewWidget.setTextViewText( R.id.widget_query_time, ( m_timeCurr != null ) ? m_timeCurr.format("%H:%M:%S") : "" );

      if ( m_infoConfig.isDispTypeF4x4() || m_infoConfig.isDispTypeX4x4() ) {
        // A group name such as "Main" shows as "[Main]"; a null name shows blank.
        m_viewWidget.setTextViewText( R.id.widget_group_name, m_infoConfig.m_strGroupName != null ? "[" + m_infoConfig.m_strGroupName + "]" : "" );

      }

      // Converts the percent to the 0–255 alpha scale with integer math: 50 gives 12750 / 100 =
      // 127, and 100 gives 255.
      m_viewWidget.setInt(R.id.widget_gwansim_title, "setAlpha", ( m_infoConfig.m_nAlphaPercent * 255) / 100 );
      m_viewWidget.setInt(R.id.widget_gwansim_body, "setAlpha", ( m_infoConfig.m_nAlphaPercent * 255) / 100 );

      m_mgrAppWidget.updateAppWidget( m_nWidgetId, m_viewWidget );
    }

  }

  /**
   * Routes a command to one of six provider broadcasts. nDispType must be 0 to 5, or intent stays
   * null and the calls below throw. m_viewWidget must already be built. Commands CONFIG, REFRESH,
   * REFRESH_ACTIVE, PREVITEM and NEXTITEM get an action; any other keeps only the command extra.
   */
  private void registCommandEvent( Context ctx, int nCmd, int nResId, int nDispType ) {

    Intent intent = null;

    if ( nDispType == 0 )
      intent = new Intent( ctx, Widget2x1ProviderF.class );
    else if ( nDispType == 1 )
      intent = new Intent( ctx, Widget4x1ProviderF.class );
    else if ( nDispType == 2 )
      intent = new Intent( ctx, Widget4x4ProviderF.class );
    else if ( nDispType == 3 )
      intent = new Intent( ctx, Widget2x1ProviderX.class );
    else if ( nDispType == 4 )
      intent = new Intent( ctx, Widget4x1ProviderX.class );
    else if ( nDispType == 5 )
      intent = new Intent( ctx, Widget4x4ProviderX.class );

    if (nCmd == WidgetUtil.WIDGET_COMMAND_REFRESH)
      intent.setAction("ACTION_WIDGET_REFRESH");
    else if (nCmd == WidgetUtil.WIDGET_COMMAND_CONFIG)
      intent.setAction("ACTION_WIDGET_CONFIG");
    else if (nCmd == WidgetUtil.WIDGET_COMMAND_PREVITEM)
      intent.setAction("ACTION_WIDGET_PREITEM" );
    else if (nCmd == WidgetUtil.WIDGET_COMMAND_NEXTITEM)
      intent.setAction("ACTION_WIDGET_NEXTITEM" );
    else if (nCmd == WidgetUtil.WIDGET_COMMAND_REFRESH_ACTIVE)
      intent.setAction("ACTION_WIDGET_REFRESH_ACTIVE");

    intent.putExtra( "com.elrivia.mainlib.widgetCmd", nCmd );
    intent.putExtra( AppWidgetManager.EXTRA_APPWIDGET_ID, m_nWidgetId );

    PendingIntent pintent = null;
    // The widget id is used as request code so identical commands from different widgets get
    // separate PendingIntents; FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
      pintent = PendingIntent.getBroadcast( ctx, m_nWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE );
    else
      pintent = PendingIntent.getBroadcast( ctx, m_nWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT );

    m_viewWidget.setOnClickPendingIntent( nResId, pintent );
  }

  /**
   * Types 0 to 2 request through requestItemSiseF and types 3 to 5 through requestItemSiseX. Any
   * other type sends nothing but still counts as pending. When not connected, the request and the
   * count move into a session listener, and WidgetUtil is asked to connect to the server.
   */
  private void requestTran() {

    if ( m_procTran == null ) {
      m_procTran = new WidgetTran();
      m_procTran.initTran( this );
    }
    // The list is null only after releaseProcessor, and is rebuilt here from the config.
    if ( m_arrayItems == null )
      makeItemList();

    if ( WidgetUtil.isConnected() ) {
      if ( m_infoConfig.m_nDispType == 0 || m_infoConfig.m_nDispType == 1 ||
              m_infoConfig.m_nDispType == 2 )
        m_procTran.requestItemSiseF( m_arrayItems );
      else if ( m_infoConfig.m_nDispType == 3 || m_infoConfig.m_nDispType == 4 ||
              m_infoConfig.m_nDispType == 5 )
        m_procTran.requestItemSiseX( m_arrayItems );

      // One count per request sent; afterDataReceived takes one back per reply, and redraws only
      // when the count reaches 0.
      m_nReqCount++;
    } else {
      // 여기서 세션을 달라고 부탁을 해보고...(연결?) 성공되면 데이터 콜...
      WidgetUtil.setConnectSessionListener( new WidgetUtil.OnConnectSessionListener() {
        @Override
        public void onConnectSession() {
          if ( m_infoConfig.m_nDispType == 0 || m_infoConfig.m_nDispType == 1 ||
                  m_infoConfig.m_nDispType == 2 )
            m_procTran.requestItemSiseF( m_arrayItems );
          else if ( m_infoConfig.m_nDispType == 3 || m_infoConfig.m_nDispType == 4 ||
                  m_infoConfig.m_nDispType == 5 )
            m_procTran.requestItemSiseX( m_arrayItems );
          m_nReqCount++;
        }
      });
      WidgetUtil.connectToWidgetLBSServer( m_ctxService );
    }

  }

  /**
   * Returns the item at nPos only when its code matches, so a position that no longer holds that
   * code gives null.
   */
  private WidgetItem getItemInfo( int nPos, String strItemCode  ) {

    if ( m_arrayItems == null )
      return null;

    if ( nPos >=0 && nPos < m_arrayItems.size() ) {

      if ( m_arrayItems.get( nPos ).isSameData( strItemCode ) )
        return m_arrayItems.get( nPos );

    }
    return null;
  }

  /**
   * First item with the code, or null; m_arrayItems must be non-null.
   */
  private WidgetItem getItemInfo( String strItemCode ) {
    for ( int i=0; i<m_arrayItems.size(); i++ ) {
        if ( m_arrayItems.get( i ).isSameData( strItemCode ))
          return m_arrayItems.get( i );
    }
    return null;
  }

  /**
   * Index of the first item with the code, or -1 when none matches.
   */
  private int getItemIndex( String strItemCode ) {
    for ( int i=0; i<m_arrayItems.size(); i++ ) {
        if ( m_arrayItems.get( i ).isSameData( strItemCode ))
          return i;
    }
    return -1;
  }

  @Override
  public void onDataReceived( ArrayList<WidgetItem> arrayItems ) {
    // m_timeCurr exists only between initProcessor and releaseProcessor; a reply arriving while the
    // item list is released is ignored.
    if ( m_arrayItems == null )
      return;
    // The update time is taken on arrival, even when the reply carries no items.
    if ( m_timeCurr != null )
      m_timeCurr.setToNow();
    if ( arrayItems != null && arrayItems.size() > 0 ) {
      for ( int i = 0; i < arrayItems.size(); i++ ) {
        WidgetItem itemData = arrayItems.get( i );
        if ( itemData == null )
          continue;

        SQLiteDatabase db_widget = null;
        SQLiteOpenHelper dbhelperWidget = null;

        try {
          dbhelperWidget = WidgetUtil.openWidgetDatabaseHelper( m_ctxService );
          db_widget = dbhelperWidget.getWritableDatabase();

          // setWidgetItemData sits after this write in the same try, so a database error also
          // skips the in-memory update for that item.
          WidgetUtil.updateWidgetData( db_widget, itemData );

          setWidgetItemData( itemData );
        } catch ( Exception e ) {
          e.printStackTrace();
        } finally {
          if ( db_widget != null )
            db_widget.close();
          if ( dbhelperWidget != null )
            dbhelperWidget.close();
        }
      }

      // Both branches call afterDataReceived, so an empty or null reply still releases its pending
      // count.
      afterDataReceived();

    } else {
      afterDataReceived();
    }
  }

  /**
   * Decrements the pending count and redraws only when it is 0 or less. Example: with 2 requests
   * pending, the first reply leaves 1 and draws nothing, and the second leaves 0 and draws. 2x1
   * layouts draw now. 4x1 layouts request news for the current item, and onNewsDataReceived draws.
   * 4x4 layouts push the frame and notify the list 50 ms later.
   */
  public void afterDataReceived() {
    // 1 -> 0 -> 1 -> 0..

    m_nReqCount--;

    if ( m_nReqCount <= 0 ) { // 한개가 오면... updateView 를 할것임...
      if ( m_infoConfig.isDispTypeF2x1() || m_infoConfig.isDispTypeX2x1() ) {
        updateItemData();
        updateView();
      } else if ( m_infoConfig.isDispTypeF4x1() || m_infoConfig.isDispTypeX4x1() ) {
        requestItemNews( m_nItemCurrPage );
      } else {

        // Bound to the calling thread's Looper, so the reply must arrive on a thread that has one.
        final Handler h = new Handler();
        h.postDelayed( new Runnable() {
          @Override
          public void run() {
            // notify ListView datachanged
            if ( m_infoConfig.m_nDispType == 2 )
              m_mgrAppWidget.notifyAppWidgetViewDataChanged( m_nWidgetId, R.id.widget_gwansim_listview_f );
            else if ( m_infoConfig.m_nDispType == 5 )
              m_mgrAppWidget.notifyAppWidgetViewDataChanged( m_nWidgetId, R.id.widget_gwansim_listview_x );
          }
        }, 50 );
        updateView();
      }
    }
  }

  /**
   * Returns false for a position outside the list. m_procTran must already exist, which holds
   * after any requestTran.
   */
  public boolean requestItemNews( int nPos) {

    if ( nPos < 0 || nPos >= m_arrayItems.size() )
      return false;

    WidgetItem itemInfo = m_arrayItems.get( nPos );

    m_procTran.requestNews(itemInfo.m_strMarketGubun, itemInfo.m_strItemCode);
    return true;
  }

  /**
   * Stores the news on the first item with this code and writes that item to the database. It then
   * sets the same news on every item and redraws the current one. The redraw happens even when no
   * item has the code.
   */
  @Override
  public void onNewsDataReceived(String sItemCode, String sNews1, String sNews2 ) {

    WidgetItem itemInfo = getItemInfo( sItemCode );
    if ( itemInfo != null ) {
      itemInfo.m_strNews1 = sNews1;
      itemInfo.m_strNews2 = sNews2;

      SQLiteDatabase db_widget = null;
      SQLiteOpenHelper dbhelperWidget = null;

      try {
        dbhelperWidget = WidgetUtil.openWidgetDatabaseHelper( m_ctxService );
        db_widget = dbhelperWidget.getWritableDatabase();

        WidgetUtil.updateWidgetData( db_widget, itemInfo );

      } catch ( Exception e ) {
        e.printStackTrace();
      } finally {
        if ( db_widget != null )
          db_widget.close();
        if ( dbhelperWidget != null )
          dbhelperWidget.close();
      }
    }
    setWidgetItemNewsData( sItemCode, sNews1, sNews2 );
    updateItemData();
    updateView();
  }

  /**
   * sActive must be non-null. Any value other than "Y" starts a non-initial request and, when
   * procStart accepts it, pushes the rebuilt frame before the quotes arrive; "Y" changes nothing.
   */
  @Override
  public void onActiveDataReceived(String sActive) {
    TRACE.d( "sActiveWidgetProcess", sActive );
    if ( !sActive.equals("Y") ) {
      if (procStart(false))
        updateView();
    }
  }

  /**
   * Replaces the items with the group's items in order and rebuilds m_strItemCode in the format
   * makeItemList parses. Example: A1/Alpha and B2/Beta give
   * "FF@SEP@A1@SEP@Alpha@SEP@|FF@SEP@B2@SEP@Beta@SEP@". It then saves the config and asks
   * WidgetService to update the widget. Paging counts and the database are not touched here.
   */
  @Override
  public void onActiveGroupDataReceived(ArrayList<WidgetItemInfo> ItemInfo) {

    if ( m_arrayItems == null )
      return;

    m_arrayItems.clear(); // 일단 비우고...

    // data 쪽 다시 만들고.. db update 호출 해야함...
    m_infoConfig.m_strItemCode = ""; // 일단 비우고...

    String formatItem;

    // FF@SEP@코드@SEP@이름@SEP@|FF@SEP@코드@SEP@이름@SEP@

    for ( int i=0; i<ItemInfo.size(); i++ ) {
      WidgetItem widgetItem = new WidgetItem();

      String sItemCode = ItemInfo.get( i ).sItemCode;
      String sItemName = ItemInfo.get( i ).sItemName;

      widgetItem.initWidgetData( "FF", sItemCode, sItemName, "" );

      m_arrayItems.add( widgetItem );

      // The separator goes only between entries, never before the first, matching the split in
      // makeItemList.
      if ( i > 0 )
        m_infoConfig.m_strItemCode += "|";

      formatItem = "FF@SEP@" + sItemCode + "@SEP@" + sItemName + "@SEP@";

      m_infoConfig.m_strItemCode += formatItem;
    }
    m_infoConfig.saveConfig( m_nWidgetId, m_ctxService );

    // 종목 관련된 정보가 변경되었으므로 서비스로 update 요청
    Intent intent = new Intent( m_ctxService, WidgetService.class );
    intent.setAction( "com.elrivia.mainlib.view.widget.ACTION_UPDATE_WIDGET" );
    intent.putExtra( AppWidgetManager.EXTRA_APPWIDGET_ID, m_nWidgetId );
    intent.putExtra( "com.elrivia.mainlib.widgetType", m_infoConfig.m_nDispType );

    // From Android O, a service started from the background must be started with
    // startForegroundService.
    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )
      m_ctxService.startForegroundService( intent );
    else
      m_ctxService.startService( intent );
  }

  /**
   * Group and item list replies are not used by this processor.
   */
  @Override
  public void onGroupListReceived(ArrayList<WidgetGroupInfo> arrayGroupInfo) {

  }

  @Override
  public void onItemListReceived(String sGroupKey, ArrayList<WidgetItemInfo> arrayItemInfo) {

  }

}
