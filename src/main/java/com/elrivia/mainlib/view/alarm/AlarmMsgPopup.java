package com.elrivia.mainlib.view.alarm;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.Util;

import java.util.Timer;
import java.util.TimerTask;

// 화면 하단에 지정한 배경색으로 알림 메시지를 표시하는 팝업
public class AlarmMsgPopup extends PopupWindow implements View.OnClickListener
  , PopupWindow.OnDismissListener
{
  /**
   * Single shared popup. releaseMessagePopup clears it on every dismiss, so the next getInstance
   * after a hide builds a new popup.
   */
  private static AlarmMsgPopup ms_instance = null;

  // 멤버 변수
  private FrameLayout m_viewPopup;
  private TextView m_viewMessage;

  private Timer m_timerCheck;
  private TimerTask m_taskCheck;
  private volatile long m_nPopupTime;
  private boolean m_isLandscape;
  /**
   * True from the end of showMessage until onDismiss. It decides whether showMessage rebuilds the
   * views and timer or only updates the visible popup.
   */
  private boolean m_isShown;

  // 팝업이 표시되고 첫번째 표시 시간(msec)
  public final long CHECK_TIME_DELAY = 1500;
  // 팝업 표시 시간이 지났을 때 팝업이 꺼졌는지 확인하는 시간 간격(msec)
  public final long CHECK_TIME_INTERVAL = 1000;

  /**
   * 메시지팝업 클래스의 생성자.<br>
   * 기본적인 팝업윈도우의 설정을 한다.
   * @param context Context
   */
  private AlarmMsgPopup(Context context)
  {
    super(context);

    // 멤버변수 초기화
    m_viewPopup = null;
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
        // This runs on the Timer thread, so the dismiss is posted to the main activity's UI
        // thread. Each showMessage re-stamps m_nPopupTime, which pushes the auto-hide back. The
        // timer starts before that stamp, so the first check at 1500 ms usually sees slightly less
        // than the delay and the popup closes on a later 1000 ms tick.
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
   * 메시지팝업 클래스의 인스턴스를 얻는다.<br>
   * @param context Context
   * @return 메시지팝업 클래스
   */
  public static AlarmMsgPopup getInstance(Context context)
  {
    // The context is only used when the popup is first created. Later calls return the existing
    // popup whatever context is passed.
    if (ms_instance == null) { ms_instance = new AlarmMsgPopup(context); }
    return ms_instance;
  }

  /**
   * 팝업윈도우에서 필요한 객체를 생성한다.
   * @param context Context
   * @param lineNum 보여질 줄 수 - 0이면 여러 줄 표시
   * @param sColor 배경색 ("black", "red", "blue")
   */
  public void initMessagePopup(Context context, int lineNum, String sColor)
  {
    setFocusable(false);                // 팝업이 표시될때 포커스변화에 의한 이벤트가 발생하면 안되므로...
    setBackgroundDrawable(null);

    m_isLandscape = Util.isLandscape();

    // 1. 화면구성을 해야 하므로 팝업윈도우의 내용이 되는 FrameLayout객체를 생성한다.
    m_viewPopup = new FrameLayout(context);
    m_viewPopup.setPadding(Util.calcResize(5, 1), 0, 0, 0);

    LinearLayout mainLayout = new LinearLayout(context);
    mainLayout.setGravity(Gravity.CENTER);

    // 3-3. 메시지 텍스트박스 생성
    m_viewMessage = new TextView(context);
    m_viewMessage.setTypeface(ResourceManager.getFont());
    m_viewMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(-1));
    m_viewMessage.setTextColor(Color.WHITE);
    m_viewMessage.setGravity(Gravity.CENTER);
    // With lineNum 0 the text may wrap. Other values keep the TextView's default line setting.
    if (lineNum == 0) m_viewMessage.setSingleLine(false);

    mainLayout.addView(m_viewMessage);
    m_viewPopup.addView(mainLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

    // sColor must not be null. A value other than "black", "red" or "blue" applies no background
    // color.
    if(sColor.equals("black"))
    {
      m_viewPopup.setBackgroundColor(Color.parseColor("#CC000000"));
    }
    else if(sColor.equals("red"))
    {
      m_viewPopup.setBackgroundColor(Color.parseColor("#D9cd372f"));
    }
    else if(sColor.equals("blue"))
    {
      m_viewPopup.setBackgroundColor(Color.parseColor("#D90b62ce"));
    }

    // 5. ContentViewer를 팝업윈도의 내용이 되는 View로 설정한다.
    setContentView(m_viewPopup);

    // 6. OnDismiss리스너를 설정한다.
    setOnDismissListener(this);

    // 7. 확인용 타이머 테스크를 스케줄에 등록한다
    m_timerCheck = new Timer();
    // Each init creates a new Timer. releaseMessagePopup cancels it, which also stops its thread.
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

    // After release this instance has no check task. Callers must take a new popup from
    // getInstance instead of keeping this reference.
    m_taskCheck = null;
    ms_instance = null;
  }

  /**
   * 메시지를 표시한다.
   * @param viewParent View
   * @param strMsg 메시지내용
   * @param lineNum 보여질 줄 수 - 0이면 텍스트 폭에 맞추어 높이를 계산
   * @param strColor 배경색
   */
  public void showMessage(View viewParent, String strMsg,int lineNum, String strColor)
  {
    // The first show builds the views and the timer. A call while shown only replaces the text,
    // size and color, and restarts the display time.
    if (m_isShown == false)
    {
      Context context = viewParent.getContext();
      initMessagePopup(context, lineNum,strColor);

      if(lineNum == 0)
      {
        int nDefaultHeight = 70;              // 기본 팝업 크기 [ 메세지 1줄 ]
        int nIncHeight = 20;                  // content 의 한줄 표시가 넘어갈 경우 늘어나는 높이
        int nBaseContentsHeight = 42;         // 기본 Content 사이즈 / dp
        int nTotalLine = 0;
        int nTempRemainder = 0;
        m_viewMessage.setText(strMsg);

        Rect rectPopup = new Rect(0, 0, 0, 0);

        // 화면 폭에 대한 텍스트의 총 뷰 사이즈
        nTotalLine = (int) m_viewMessage.getPaint().measureText(strMsg);
        final int nScreenWidth = 997;

        // ※ nTotalLine 에 대한 계산 시 [ int/int ] 의 계산값은 0,1 일때는 0으로 나오기 때문에 아래 로직을 추가함.
        int nQuotient = nTotalLine / nScreenWidth;            // 몫
        int nRemainder = nTotalLine % nScreenWidth;           // 나머지

        if(nRemainder > 0)
        {
          nTempRemainder = 1;
        }

        nTotalLine = (nQuotient + nTempRemainder);

        // One line, or an empty message (0 lines), keeps the base sizes. Two or more lines add 20
        // per line to both heights. Example: 2 lines gives 70+40=110 and 42+40=82 before resizing,
        // so the step from 1 to 2 lines is 40, not 20.
        if(nTotalLine == 1)
        {

        }
        else if(nTotalLine >= 1)
        {
          nDefaultHeight = nDefaultHeight + (nIncHeight*nTotalLine);
          nBaseContentsHeight = nBaseContentsHeight + ((nIncHeight*nTotalLine));
        }

        // Design sizes are converted to screen pixels here, after the line-based growth is added.
        nDefaultHeight = Util.calcResize(nDefaultHeight, 0);
        nBaseContentsHeight = Util.calcResize(nBaseContentsHeight, 0);
        int nPopupWidth = Util.calcMainResize(504, 1);

        // 팝업 좌상귀좌표를 계산한다.
        rectPopup.top = Util.GetScreenHeight(Util.isLandscape()) - nDefaultHeight;
        rectPopup.right = rectPopup.left + nPopupWidth;
        // The window's bottom edge sits nDefaultHeight - nBaseContentsHeight above the screen
        // bottom. That gap is 28 design units at any line count, because both heights grow by the
        // same amount.
        rectPopup.bottom = rectPopup.top + nBaseContentsHeight;

        // 설정된값들로 팝업윈도우의 크기와 위치를 설정하고 팝업을 표시한다.
        this.setWindowLayoutMode(rectPopup.width(), rectPopup.height());
        this.update(rectPopup.left, rectPopup.top, rectPopup.width(), rectPopup.height());
        // left stays 0, so horizontal placement comes only from CENTER_HORIZONTAL. top is the y
        // offset.
        showAtLocation(viewParent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, rectPopup.left, rectPopup.top);
      }
      else
      {
        m_viewMessage.setText(strMsg);

        Rect rectPopup = getPopupRect(Util.isLandscape(), lineNum);

        // 설정된값들로 팝업윈도우의 크기와 위치를 설정하고 팝업을 표시한다.
        this.setWindowLayoutMode(rectPopup.width(), rectPopup.height());
        this.update(rectPopup.left, rectPopup.top, rectPopup.width(), rectPopup.height());
        showAtLocation(viewParent, Gravity.TOP| Gravity.CENTER_HORIZONTAL, rectPopup.left, rectPopup.top);
      }
    }
    else
    {
      // 팝업이 이미 표시되어 있다면 텍스트와 크기, 위치를 다시 설정한다.
      if(lineNum == 0)
      {
        // Same sizing as the first-show branch. Both copies must change together.
        int nDefaultHeight = 70;              // 기본 팝업 크기 [ 메세지 1줄 ]
        int nIncHeight = 20;                  // content 의 한줄 표시가 넘어갈 경우 늘어나는 높이
        int nBaseContentsHeight = 42;         // 기본 Content 사이즈 / dp
        int nTotalLine = 0;
        int nTempRemainder = 0;
        m_viewMessage.setText(strMsg);

        Rect rectPopup = new Rect(0, 0, 0, 0);

        // 화면 폭에 대한 텍스트의 총 뷰 사이즈
        nTotalLine = (int) m_viewMessage.getPaint().measureText(strMsg);
        final int nScreenWidth = 997;
        int nQuotient = nTotalLine / nScreenWidth;
        int nRemainder = nTotalLine % nScreenWidth;

        if(nRemainder > 0)
        {
          nTempRemainder = 1;
        }

        nTotalLine = (nQuotient + nTempRemainder);

        if(nTotalLine == 1)
        {

        }
        else if(nTotalLine >= 1)
        {
          nDefaultHeight = nDefaultHeight + (nIncHeight*nTotalLine);
          nBaseContentsHeight = nBaseContentsHeight + ((nIncHeight*nTotalLine));
        }

        nDefaultHeight = Util.calcResize(nDefaultHeight, 0);
        nBaseContentsHeight = Util.calcResize(nBaseContentsHeight, 0);
        int nPopupWidth = Util.calcMainResize(504, 1);

        // 팝업 좌상귀좌표를 계산한다.
        rectPopup.top = Util.GetScreenHeight(Util.isLandscape()) - nDefaultHeight;
        rectPopup.right = rectPopup.left + nPopupWidth;
        rectPopup.bottom = rectPopup.top + nBaseContentsHeight;

        // 설정된값들로 팝업윈도우의 크기와 위치를 설정하고 팝업을 표시한다.
        this.setWindowLayoutMode(rectPopup.width(), rectPopup.height());
        this.update(rectPopup.left, rectPopup.top, rectPopup.width(), rectPopup.height());
        showAtLocation(viewParent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, rectPopup.left, rectPopup.top);
      }
      else
      {
        m_viewMessage.setText(strMsg);

        Rect rectPopup = getPopupRect(Util.isLandscape(), lineNum);

        // 설정된값들로 팝업윈도우의 크기와 위치를 설정하고 팝업을 표시한다.
        this.setWindowLayoutMode(rectPopup.width(), rectPopup.height());
        this.update(rectPopup.left, rectPopup.top, rectPopup.width(), rectPopup.height());
        showAtLocation(viewParent, Gravity.TOP| Gravity.CENTER_HORIZONTAL, rectPopup.left, rectPopup.top);
      }
    }

    // Applied after showing, so a call on an already visible popup also changes its color.
    // strColor must not be null.
    if(strColor.equals("black"))
    {
      m_viewPopup.setBackgroundColor(Color.parseColor("#CC000000"));
    }
    else if(strColor.equals("red"))
    {
      m_viewPopup.setBackgroundColor(Color.parseColor("#D9cd372f"));
    }
    else if(strColor.equals("blue"))
    {
      m_viewPopup.setBackgroundColor(Color.parseColor("#D90b62ce"));
    }

    // 시간을 등록한다.
    m_nPopupTime = SystemClock.uptimeMillis();
    // 팝업 표시여부 상태를 TRUE로 한다.
    m_isShown = true;
  }

  /**
   * 메시지를 감춘다.
   */
  public void hideMessage()
  {
    // Does nothing when not shown. dismiss() triggers onDismiss, which releases the views, the
    // timer and the shared instance.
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
  private Rect getPopupRect(boolean isLandscape, int lineNum)
  {
    Rect rectPopup = new Rect(0, 0, 0, 0);
    int nPopupHeight = 0;
    int nContentsHeight = 0;
    int nPopupWidth = 0;

    // lineNum outside 1–3 leaves every size 0. Each extra line adds 20 units to both heights,
    // matching the lineNum 0 path.
    if(lineNum == 1)
    {
      nPopupHeight = Util.calcResize(70, 0);
      nContentsHeight = Util.calcResize(42, 0);
      nPopupWidth = Util.calcMainResize(504, 1);
    }
    else if(lineNum == 2)
    {
      nPopupHeight = Util.calcResize(90, 0);
      nContentsHeight = Util.calcResize(62, 0);
      nPopupWidth = Util.calcMainResize(504, 1);
    }
    else if(lineNum == 3)
    {
      nPopupHeight = Util.calcResize(110, 0);
      nContentsHeight = Util.calcResize(82, 0);
      nPopupWidth = Util.calcMainResize(504, 1);
    }

    rectPopup.top = Util.GetScreenHeight(isLandscape) - nPopupHeight;

    rectPopup.right = rectPopup.left + nPopupWidth;
    rectPopup.bottom = rectPopup.top + nContentsHeight;

    return rectPopup;
  }
}
