package com.elrivia.mainlib.view.alarm;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.Util;
import com.elrivia.mainlib.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 메인화면 상단에 단순 정보성 메세지를 표시해주는 클래스<br>
 */
public class MessagePopup extends PopupWindow implements View.OnClickListener
  , PopupWindow.OnDismissListener
{
  // 로그 태그
  public static final String LOG_TAG = "메시지팝업";

  /**
   * Shared popup. It is cleared by releaseMessagePopup on every dismiss.
   */
  private static MessagePopup ms_instance = null;

  // 멤버 변수
  private FrameLayout m_viewPopup = null;
  /**
   * Reassigned in initMessagePopup. getPopupRect reads it, so init must run before the popup is
   * sized.
   */
  private int m_nPopupHeight = 31;

  private volatile long m_nPopupTime = 0;
  private boolean m_isLandscape = false;
  private boolean m_isShown = false;

  private Timer m_timerCheck = null;

  /**
   * Colors for content1 and content2, resolved when the instance is constructed.
   */
  private int m_colorText1 = ResourceManager.getColor(123);
  private int m_colorText2 = ResourceManager.getColor(5);

  // 팝업이 표시된 후 첫번째 표시 시간(msec)
  public static final long CHECK_TIME_DELAY = 4000;
  // 팝업 표시 시간이 지났을 때 팝업이 꺼졌는지 확인하는 시간 간격(msec)
  public static final long CHECK_TIME_INTERVAL = 500;
  // 팝업이 표시된 후 일정 시간이 지나면 자동으로 팝업를 꺼주기 위한 확인용 타이머 테스크
  private TimerTask m_taskCheck = new TimerTask()
  {
    @Override
    public void run()
    {
      // Timer-thread check every 500 ms after a 4000 ms start. Hiding is posted to the UI thread,
      // and a new showMessage restarts the 4000 ms window.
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

  /**
   * 메시지팝업 클래스의 생성자.<br>
   * 기본적인 팝업윈도우의 설정을 한다.(비공개)
   * @param context Context
   */
  private MessagePopup(Context context)
  {
    super(context);
  }

  /**
   * 메시지팝업 클래스의 인스턴스를 얻는다.<br>
   * @param context Context
   * @param isNoCreate boolean
   * @return MessagePopup : 메시지팝업 클래스
   */
  public static MessagePopup getInstance(Context context, boolean isNoCreate)
  {
    // With isNoCreate the current popup is returned, possibly null, and none is created.
    if (isNoCreate) { return ms_instance; }

    if (ms_instance == null) { ms_instance = new MessagePopup(context); }
    return ms_instance;
  }

  // 팝업윈도우에서 필요한 객체들을 생성한다.
  public void initMessagePopup(Context context)
  {
    // 1. 화면구성을 해야 하므로 뷰를 생성한다.
    LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflated again on every show from hidden, so the views start from the layout's defaults each
    // time.
    m_viewPopup = (FrameLayout)inflater.inflate(R.layout.popup_main_message, null);

    // Recomputed each init so the height follows the current screen scaling.
    m_nPopupHeight = Util.calcMainResize(31, 0);
    // 팝업이 표시될때 포커스변화에 의한 이벤트가 발생하면 안되므로...
    setFocusable(false);
    // 2. 팝업 배경을 설정한다.
    setBackgroundDrawable(ResourceManager.getSingleNineImage("alimbg"));
    // 3. 팝업의 내용이 될 뷰를 설정한다.
    setContentView(m_viewPopup);
    // OnDismiss 리스너를 설정한다.
    setOnDismissListener(this);
    // 4. 화면방향을 설정하고 화면이 표시되도록 한다.
    m_viewPopup.setVisibility(View.VISIBLE);
    m_isLandscape = Util.isLandscape();
    // 5. 화면요소요소에 대한 컬러, 글자크기, 폰트 등을 설정한다.
    TextView textView = (TextView)m_viewPopup.findViewById(R.id.popup_main_message_content1);
    if (textView != null)
    {
      textView.setTypeface(ResourceManager.getFont());
      textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(-4));
      textView.setTextColor(m_colorText1);
    }
    textView = (TextView)m_viewPopup.findViewById(R.id.popup_main_message_content2);
    if (textView != null)
    {
      textView.setTypeface(ResourceManager.getFont());
      textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(-4));
      textView.setTextColor(m_colorText2);
    }

    // 6. 확인용 타이머 테스크를 스케줄에 등록한다.
    m_timerCheck = new Timer();
    // The Timer is created per show and cancelled in releaseMessagePopup.
    m_timerCheck.schedule(m_taskCheck, CHECK_TIME_DELAY, CHECK_TIME_INTERVAL);
  }

  // 팝업윈도우에서 생성한 객체들을 해제한다.
  public void releaseMessagePopup()
  {
    if (m_viewPopup != null) { m_viewPopup = null; }

    // 타이머가 생성되어 있다면 삭제한다.
    if (m_timerCheck != null)
    {
      m_timerCheck.cancel();
      m_timerCheck = null;
    }

    m_taskCheck = null;
    ms_instance = null;
  }

  /**
   * 화면방향전환으로 인한 크기 변경
   * @param nOrientation 방향 [Configuration.ORIENTATION_LANDSCAPE, Configuration.ORIENTATION_PORTRAIT]
   */
  public void resetPopupSize(int nOrientation)
  {
    // Skips the resize when the orientation matches the one recorded at init or at the last reset.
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
   * 2행의 메시지를 표시한다.
   * @param viewParent View
   * @param strMain String
   * @param strSub String
   */
  public void showMessage(View viewParent, String strMain, String strSub)
  {
    // Builds and shows the popup only when hidden. Otherwise it just replaces both lines and
    // restarts the display time.
    if (m_isShown == false)
    {
      Context context = viewParent.getContext();
      initMessagePopup(context);

      // 팝업의 크기와 위치를 설정하고 팝업을 표시한다.
      Rect rectPopup = getPopupRect(Util.isLandscape());
      this.setWindowLayoutMode(rectPopup.width(), rectPopup.height());
      this.update(rectPopup.left, rectPopup.top, rectPopup.width(), rectPopup.height());
      showAtLocation(viewParent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, rectPopup.left, rectPopup.top);
    }

    TextView textView = (TextView)m_viewPopup.findViewById(R.id.popup_main_message_content1);
    if (textView != null) { textView.setText(strMain); textView.setVisibility(View.VISIBLE); }
    textView = (TextView)m_viewPopup.findViewById(R.id.popup_main_message_content2);
    if (textView != null) { textView.setText(strSub); }

    // 시간을 등록한다.
    m_nPopupTime = SystemClock.uptimeMillis();
    // 팝업 표시여부상태를 TRUE로 한다.
    m_isShown = true;
  }

  /**
   * 1행의 메시지를 표시한다.
   * @param viewParent View
   * @param strMain String
   */
  public void showMessage(View viewParent, String strMain)
  {
    if (m_isShown == false)
    {
      Context context = viewParent.getContext();
      initMessagePopup(context);

      // 팝업의 크기와 위치를 설정하고 팝업을 표시한다.
      Rect rectPopup = getPopupRect(Util.isLandscape());
      this.setWindowLayoutMode(rectPopup.width(), rectPopup.height());
      this.update(rectPopup.left, rectPopup.top, rectPopup.width(), rectPopup.height());
      showAtLocation(viewParent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, rectPopup.left, rectPopup.top);
    }

    // 내용1행은 보이지 않게 하고 내용2행만 표시한다.
    TextView textView = (TextView)m_viewPopup.findViewById(R.id.popup_main_message_content1);
    // content1 stays GONE until the two-line showMessage shows it again or the layout is
    // inflated again after a dismiss.
    if (textView != null) { textView.setVisibility(View.GONE); }
    textView = (TextView)m_viewPopup.findViewById(R.id.popup_main_message_content2);
    if (textView != null) { textView.setText(strMain); }

    // 시간을 등록한다.
    m_nPopupTime = SystemClock.uptimeMillis();
    // 팝업 표시여부상태를 TRUE로 한다.
    m_isShown = true;
  }

  /**
   * 메시지를 감춘다.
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

  // 메시지팝업의 위치와 크기를 계산한다.
  private Rect getPopupRect(boolean isLandscape)
  {
    Rect rectPopup = new Rect(0, 0, 0, 0);

    // The popup sits directly below the status bar, with its height from m_nPopupHeight.
    rectPopup.top = Util.g_nStatusBarHeight;
    rectPopup.right = rectPopup.left + Util.calcMainResize(183, 1);
    rectPopup.bottom = rectPopup.top + m_nPopupHeight;

    return rectPopup;
  }
}
