/*
 * Vertical scroll container for the main screen that slides the caption view in and out as the
 * content moves. On touch-down, dispatchTouchEvent or touchDownUp records the scroll offset and
 * the caption's Y where the drag began. onScrollChanged uses those two values to compute a clamped
 * caption offset, and when the view reaches the top or the bottom it shows the caption again after
 * 300 ms. Reaching the bottom also raises a form-level OnScrollEnd event through the main form
 * manager, and the public bFireEvent flag holds that to at most one event per 500 ms window.
 */
package com.elrivia.mainlib.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.elrivia.corelib.util.Util;

/**
 * 메인화면 스크롤뷰
 */
public class ScrollFormView extends ScrollView {
    /**
     * Computed once, when the class loads, from Util.calcMainResize applied to 788.
     */
    public static int LAYOUT_HEIGHT = Util.calcMainResize(788, 0);

    private MainView m_viewMain = null;
    private ViewManager m_viewManager = null;
    private int m_scrollY = 0;
    /**
     * -1 means no drag is being tracked; onScrollChanged moves the caption only while this holds a
     * real starting offset.
     */
    private int m_touchStartPos = -1; // 터치시작 스크롤 위치
    /**
     * Caption view Y captured at touch-down; it is 0 when the caption is fully shown and negative
     * while the caption is slid partly up.
     */
    private int m_startMargin = 0; // 타이틀 top stx
    private boolean m_bAnimation = false;

    private boolean m_bShowBottom = false;
    /**
     * 생성자(CScrollFormView)
     *
     * @param context Context activity
     */
    public ScrollFormView(Context context, MainView viewMain) {
        super(context);

        m_viewMain = viewMain;
        m_viewManager = m_viewMain.getViewManager();
    }

    /**
     * View 초기화 함수
     */
    public void initView() {
        setClickable(true);
        setFillViewport(true);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        m_touchStartPos = -1;
    }

    /**
     * 화면 reset
    */
    public void reset() {

        showCaptionView(true);

        showBottomView(true);

        // The caption and bottom views are restored before the view jumps back to offset 0.
        scrollTo(0, 0);
    }

    /**
     * 스크롤이 끝났을 때
     */
    public void endOfScroll() {
        // Both reveals are deferred 300 ms, so they run after the burst of scroll callbacks that
        // led here.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showBottomView(true);
            }
        }, 300);

        postDelayed(new Runnable() {
            @Override
            public void run() {
                showCaptionView(true);
            }
        }, 300);

        // The bottom condition in onScrollChanged can be hit several times in a row. The flag lets
        // only the first call fire OnScrollEnd, and it is cleared 500 ms later.
        if (!bFireEvent) {
            // 스크롤 끝 이벤트
            if (m_viewManager.getMainFormManager() != null) {
                m_viewManager.getMainFormManager().fireEvent("Form", "OnScrollEnd", "", "");
            }
            bFireEvent = true;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    bFireEvent = false;
                }
            }, 500);
        }
    }

    /**
     * 스크롤 변경 이벤트(onScrollChanged)
     * @param l
     * @param t
     * @param oldl
     * @param oldt
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Positive when the content moved back toward the top and negative when it moved further
        // down; for example, oldt 100 and t 130 give -30.
        int move = oldt - t; // up, down 계산값
        int startMargin;
        // Becomes true only when the move reaches Util.calcResize(1, 0) in either direction, so
        // tiny jitter steps never shift the caption.
        boolean bMovePos = false;

        // 스크롤 move 작은값 제외
        if (move * -1 < Util.calcResize(1, 0) && move < Util.calcResize(1, 0))
            bMovePos = false;
        else
            bMovePos = true;

        // Stored so that touchDownUp can read the offset from the last scroll callback.
        m_scrollY = t;

        // Any downward step hides the bottom view and any upward or zero step shows it, whatever
        // bMovePos says.
        if (t > oldt) {
            // 아래로
            showBottomView(false);
        } else {
            // 위로
            showBottomView(true);
        }

        // Exact bottom test: with a scroll range of 2000 and a view height of 800, only t = 1200
        // calls endOfScroll.
        if (m_scrollY + getHeight() == computeVerticalScrollRange()) {
            endOfScroll();
        } else if (m_scrollY == 0) {
            // 300ms delay 후 타이틀뷰 보이기
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    showCaptionView(true);
                }
            }, 300);
        } else {
            if (m_touchStartPos != -1 && bMovePos) {
                startMargin = m_startMargin;
                // Example: a drag starting at offset 200 with saved Y 0 that is now at 250 gives
                // pos -50, so the caption target is -50 before clamping.
                int pos = m_touchStartPos - t; // 시작 위치에서 현재위치 차이
                startMargin = startMargin + pos;

                // 최대값
                if (startMargin > 0)
                    startMargin = 0;

                // 최소값
                if (startMargin < CaptionView.LAYOUT_HEIGHT * -1)
                    startMargin = CaptionView.LAYOUT_HEIGHT * -1;

                // Clamped between minus CaptionView.LAYOUT_HEIGHT (fully hidden above) and 0
                // (fully shown).
                moveCaptionView(startMargin);
            }
        }
    }

    /**
     * 터치 다운/업 처리
     * @param action
     */
    public void touchDownUp(int action) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Uses the offset last stored by onScrollChanged, unlike dispatchTouchEvent, which
                // reads getScrollY().
                m_touchStartPos = m_scrollY;

                CaptionView captionView = m_viewManager.getCaptionView();
                if (captionView != null) {
                    m_startMargin = (int) captionView.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                m_touchStartPos = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                m_touchStartPos = -1;
                break;
        }
    }

    public boolean bFireEvent = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Same bookkeeping as touchDownUp, done here for every gesture before ScrollView
                // handles it.
                m_touchStartPos = getScrollY();

                CaptionView captionView = m_viewManager.getCaptionView();
                if (captionView != null) {
                    m_startMargin = (int) captionView.getY();
                }

                break;
            case MotionEvent.ACTION_UP:
                m_touchStartPos = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                m_touchStartPos = -1;
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * 밑에서올라오는 bottom view 보이기/숨기기
     * @param bShow
     */
    public void showBottomView(boolean bShow) {
    }

    /**
     * 타이틀뷰 보이기/숨기기
     * @param bShow
     */
    public void showCaptionView(boolean bShow) {
        // Returns quietly while the manager or the caption view is not available.
        if (m_viewManager == null) return;

        CaptionView captionView = m_viewManager.getCaptionView();
        if (captionView == null) return;

        if (bShow) {
            // No new animation is started when the caption already sits at 0.
            if (captionView.getY() != 0) {
                captionView.animate().translationY(0);
            }
        } else {
            // Hiding slides the caption up by its full layout height.
            captionView.animate().translationY(CaptionView.LAYOUT_HEIGHT * -1);
        }
    }

    /**
     * 타이틀뷰 위치 이동
     * @param nPos
     */
    public void moveCaptionView(int nPos) {

    }

}
