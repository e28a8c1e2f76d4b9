package com.elrivia.mainlib.view.alarm;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.Util;
import com.elrivia.mainlib.R;
import com.elrivia.mainlib.view.BottomMenuView;

import java.util.Timer;
import java.util.TimerTask;

// 3G 접속 여부 등을 알려주는 팝업
public class AlarmNetworkPopup extends PopupWindow implements View.OnClickListener
  , PopupWindow.OnDismissListener
{
  /**
   * Single shared popup. It is cleared on dismiss, so getInstance builds a new one for the next
   * show.
   */
  private static AlarmNetworkPopup ms_instance = null;
  /**
   * Computed once per instance, when the popup is constructed.
   */
  private final int ICON_SIZE = Util.calcMainResize(20, 1);

  // Wi-Fi 접속
  public final static int TYPE_WIFI = 0;
  // 3G 접속
  public final static int TYPE_3G = 1;
  // 재접속
  public final static int TYPE_RECON = 2;

  // 멤버 변수
  private FrameLayout m_viewPopup;
  private ImageView m_viewIcon;
  private TextView m_viewMessage;

  private Timer m_timerCheck;
  private TimerTask m_taskCheck;
  private volatile long m_nPopupTime;
  private boolean m_isLandscape;
  /**
   * True between showMessage and onDismiss. While true, showMessage only replaces the contents and
   * restarts the display time.
   */
  private boolean m_isShown;

  // 팝업이 표시되고 첫번째 표시 시간(msec)
  public final long CHECK_TIME_DELAY = 4000;
  // 팝업 표시 시간이 지났을 때 팝업이 꺼졌는지 확인하는 시간 간격(msec)
  public final long CHECK_TIME_INTERVAL = 1000;

  /**
   * 3G접속알림 클래스의 생성자.<br>
   * 기본적인 팝업윈도우의 설정을 한다.
   * @param context Context
   */
  private AlarmNetworkPopup(Context context)
  {
    super(context);

    // 멤버변수 초기화
    m_viewPopup = null;
    m_viewIcon = null;
    m_viewMessage = null;
    m_timerCheck = null;
    m_nPopupTime = 0;
    m_isLandscape = false;
    m_isShown = false;

    // 팝업이 표시된 후 일정 시간이 지나면 자동으로 팝업를 꺼주기 위해서
    // 확인용 타이머 테스크 생성
    m_taskCheck = new TimerTask()
    {
      @Override
      public void run()
      {
        // Runs on the Timer thread, so hideMessage is posted to the UI thread. The 4000 ms delay
        // is measured from the latest m_nPopupTime, so each new message extends the display.
        if (SystemClock.uptimeMillis() - m_nPopupTime > CHECK_TIME_DELAY)
        {
          Util.getMainActivity().runOnUiThread(new Runnable()
          {
            public void run()
            {
              hideMessage();
            }
          });
        }
      }
    };
  }

  /**
   * 3G접속알림 클래스의 인스턴스를 얻는다.<br>
   * @param context Context
   * @return 팝업윈도우 클래스
   */
  public static AlarmNetworkPopup getInstance(Context context)
  {
    // The context only matters on first creation.
    if (ms_instance == null) { ms_instance = new AlarmNetworkPopup(context); }
    return ms_instance;
  }

  /**
   * 팝업윈도우에서 필요한 객체를 생성한다.
   * @param context Context
   */
  public void initMessagePopup(Context context)
  {
    setFocusable(false);                // 팝업이 표시될때 포커스변화에 의한 이벤트가 발생하면 안되므로...
    setBackgroundDrawable(ResourceManager.getSingleNineImage("input_n"));

    m_isLandscape = Util.isLandscape();

    // 1. 화면구성을 해야 하므로 팝업윈도우의 내용이 되는 FrameLayout객체를 생성한다.
    m_viewPopup = new FrameLayout(context);
    m_viewPopup.setPadding(Util.calcResize(5, 1), 0, 0, 0);

    LinearLayout mainLayout = new LinearLayout(context);
    mainLayout.setGravity(Gravity.CENTER);

    // 3-2. 아이콘이미지 생성
    LinearLayout.LayoutParams paramsIcon = new LinearLayout.LayoutParams(ICON_SIZE, ICON_SIZE);
    paramsIcon.rightMargin = Util.calcMainResize(6, 1);

    m_viewIcon = new ImageView(context);

    // 3-3. 메시지 텍스트박스 생성
    m_viewMessage = new TextView(context);
    m_viewMessage.setTypeface(ResourceManager.getFont());
    m_viewMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(-1));
    m_viewMessage.setTextColor(Color.BLACK);

    mainLayout.addView(m_viewIcon, paramsIcon);
    mainLayout.addView(m_viewMessage);
    m_viewPopup.addView(mainLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL));

    // 5. ContentViewer를 팝업윈도의 내용이 되는 View로 설정한다.
    setContentView(m_viewPopup);

    // 6. OnDismiss리스너를 설정한다.
    setOnDismissListener(this);

    // 7. 확인용 타이머 테스크를 스케줄에 등록한다
    m_timerCheck = new Timer();
    // A new Timer is created per show. releaseMessagePopup cancels it on dismiss.
    m_timerCheck.schedule(m_taskCheck, CHECK_TIME_DELAY, CHECK_TIME_INTERVAL);
  }

  /**
   * 팝업윈도우에서 생성한 객체를 해제한다.
   */
  public void releaseMessagePopup()
  {
    if (m_viewPopup != null) { m_viewPopup = null; }

    // 타이머가 생성되어 있다면 삭제한다.
    if (m_timerCheck != null)
    {
      m_timerCheck.cancel();
      m_timerCheck = null;
    }

    // Callers must get a fresh popup from getInstance after a dismiss rather than reuse this
    // reference.
    m_taskCheck = null;
    ms_instance = null;
  }

  /**
   * 화면방향전환으로 인한 크기 변경
   * @param nOrientation 방향 [Configuration.ORIENTATION_LANDSCAPE, Configuration.ORIENTATION_PORTRAIT]
   */
  public void resetPopupSize(int nOrientation)
  {
    // m_isLandscape is recorded at init and updated here, so a repeated notification for the same
    // orientation is ignored. Only position and size change; the views are not rebuilt.
    if (nOrientation == Configuration.ORIENTATION_LANDSCAPE)
    {
      // 이미 가로방향이면 끝낸다.
      if (m_isLandscape) { return; }

      // 팝업의 크기와 위치를 리셋하고 팝업을 다시 초기화한다.
      Rect rectPopup = getPopupRect(true);
      this.setWindowLayoutMode(rectPopup.width(), rectPopup.height());
      this.update(rectPopup.left, rectPopup.top, rectPopup.width(), rectPopup.height());

      m_isLandscape = true;
    }
    else
    {
      // 이미 세로방향이면 끝낸다.
      if (!m_isLandscape) { return; }

      // 팝업의 크기와 위치를 리셋하고 팝업을 다시 초기화한다.
      Rect rectPopup = getPopupRect(false);
      this.setWindowLayoutMode(rectPopup.width(), rectPopup.height());
      this.update(rectPopup.left, rectPopup.top, rectPopup.width(), rectPopup.height());

      m_isLandscape = false;
    }
  }
  /**
   * nType must be TYPE_WIFI, TYPE_3G or TYPE_RECON. Any other value shows the popup with no icon
   * and empty text.
   */
  public void showMessage(View viewParent, int nType)
  {
    if (m_isShown == false)
    {
      Context context = viewParent.getContext();
      initMessagePopup(context);

      // 팝업의 크기와 위치를 설정하고 팝업을 표시한다.
      Rect rectPopup = getPopupRect(Util.isLandscape());
      this.setWindowLayoutMode(rectPopup.width(), rectPopup.height());
      this.update(rectPopup.left, rectPopup.top, rectPopup.width(), rectPopup.height());
      showAtLocation(viewParent, Gravity.TOP|Gravity.CENTER_HORIZONTAL, rectPopup.left, rectPopup.top);
    }

    Drawable icon = null;
    String sMessage = "";
    switch(nType)
    {
      case TYPE_WIFI:
        icon = ResourceManager.getSingleImage("alim_ic01");
        sMessage = "Wi-Fi로 연결되었습니다.";
        break;
      case TYPE_3G:
        icon = ResourceManager.getSingleImage("alim_ic02");
        sMessage = "3G로 연결되었습니다.";
        break;
      case TYPE_RECON:
        icon = ResourceManager.getSingleImage("alim_ic03");
        sMessage = "재접속 되었습니다.";
        break;
    }

    // 아이콘이미지와 메시지를 설정한다.
    m_viewIcon.setBackgroundDrawable(icon);
    m_viewMessage.setText(sMessage);

    // 시간을 등록한다.
    m_nPopupTime = SystemClock.uptimeMillis();
    // 팝업 표시여부상태를 TRUE로 한다.
    m_isShown = true;
  }

  /**
   * 3G접속알림 내용을 설정하고 팝업윈도우를 표시한다.
   * @param viewParent View
   * @param sMessage 메시지내용
   */
  public void showMessage(View viewParent, String sMessage)
  {
    // Builds and shows the popup only if it is hidden. In every case it restarts the auto-hide
    // time.
    if (m_isShown == false)
    {
      // 팝업윈도우에서 만들어지는 객체들을 초기화한다.
      Context context = viewParent.getContext();
      initMessagePopup(context);

      // 팝업의 크기와 위치를 설정하고 팝업을 표시한다.
      Rect rectPopup = getPopupRect(Util.isLandscape());
      this.setWindowLayoutMode(rectPopup.width(), rectPopup.height());
      this.update(rectPopup.left, rectPopup.top, rectPopup.width(), rectPopup.height());
      showAtLocation(viewParent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, rectPopup.left, rectPopup.top);
    }

    // 메시지 텍스트박스의 내용을 바꾸어준다.
    m_viewMessage.setText(sMessage);

    // 시간을 등록한다.
    m_nPopupTime = SystemClock.uptimeMillis();
    // 팝업 표시여부상태를 TRUE로 한다.
    m_isShown = true;
  }

  /**
   * 3G접속알림내용을 감춘다.
   */
  public void hideMessage()
  {
    if (m_isShown == false) { return; }

    // 팝업을 꺼준다.
    dismiss();
  }

  /**
   * 팝업이 꺼질때 발생하는 이벤트를 처리하는 함수
   */
  @Override
  public void onDismiss()
  {
    // 1. 팝업표시상태를 False로 한다.
    m_isShown = false;
    // 2. 팝업윈도우에서 만들어진 객체들을 해제한다.
    releaseMessagePopup();
  }

  /**
   * 버튼등을 클릭할때 발생하는 이벤트를 처리하는 함수
   * @param view View
   */
  @Override
  public void onClick(View view)
  {
    hideMessage();
  }

  // 3G접속알림의 위치와 크기를 계산한다.
  private Rect getPopupRect(boolean isLandscape)
  {
    Rect rectPopup = new Rect(0, 0, 0, 0);

    // 팝업 세로길이를 계산하고
    int nPopupHeight = Util.calcResize(51, 0);

    // 팝업 좌상귀좌표를 계산한다.
    rectPopup.top = Util.GetScreenHeight(isLandscape) - BottomMenuView.LAYOUT_HEIGHT;
    // The top is offset up from the screen bottom by BottomMenuView.LAYOUT_HEIGHT. Width is 240
    // and height 51 design units, each converted separately.
    rectPopup.right = rectPopup.left + Util.calcMainResize(240, 1);
    rectPopup.bottom = rectPopup.top + nPopupHeight;

    return rectPopup;
  }
}
