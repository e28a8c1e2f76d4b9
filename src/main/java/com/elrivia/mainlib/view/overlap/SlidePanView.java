/*
 * A dimmed FrameLayout that hosts at most one of two side panels at a time. It creates each
 * SlideLeftView or SlideRightView lazily and adds it only once. Showing one side hides the other,
 * and hiding the pan cascades to both panels, so a panel must be made visible after any pan hide.
 * refreshSession reloads only the panels currently visible.
 */
package com.elrivia.mainlib.view.overlap;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.elrivia.corelib.util.Util;
import com.elrivia.mainlib.view.MainView;

public class SlidePanView extends FrameLayout {
  //변수선언
  public MainView m_viewMain = null;

  public SlideLeftView m_viewLeftView = null;
  public SlideRightView m_viewRightView = null;

  public SlidePanView(Context context, MainView viewMain) {
    super(context);

    //pan background dim속성 부여
    setBackgroundColor(Color.argb(0x80, 0x00, 0x00, 0x00));
    // Being clickable, the pan consumes taps on its dimmed area instead of letting them reach
    // views behind it.
    setClickable(true);

    m_viewMain = viewMain;
  }

  public void showSlideLeftView() {
    this.hideSlideRightView();

    if (m_viewLeftView == null) m_viewLeftView = new SlideLeftView(getContext());

    if (m_viewLeftView.getParent() == null) {
      // The left panel gets a scaled fixed width and full height, and is added only the first
      // time.
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Util.calcResize(435, 1), FrameLayout.LayoutParams.MATCH_PARENT);
      params.setMargins(0, 0, 0, 0);

      addView(m_viewLeftView, params);
    }

    m_viewLeftView.setVisibility(View.VISIBLE);

    this.setVisibility(View.VISIBLE);

    postInvalidate();
  }

  public void showSlideRightView() {
    // hideSlideLeftView sets the pan GONE, which through setVisibility also turns the right panel
    // GONE and releases it. The right panel is made VISIBLE only afterwards, so it reattaches and
    // reopens its form.
    this.hideSlideLeftView();

    if (m_viewRightView == null) m_viewRightView = new SlideRightView(getContext());

    if (m_viewRightView.getParent() == null) {
      FrameLayout.LayoutParams params =
          new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
      params.setMargins(Util.calcResize(238, 1), 0, 0, 0);

      addView(m_viewRightView, params);
    }

    m_viewRightView.setVisibility(View.VISIBLE);

    this.setVisibility(View.VISIBLE);

    postInvalidate();
  }

  public void hideSlideLeftView() {
    if (m_viewLeftView == null) return;
    m_viewLeftView.setVisibility(View.GONE);

    // Unlike hideSlideRightView, this also hides the whole pan.
    this.setVisibility(View.GONE);
    postInvalidate();
  }

  public void hideSlideRightView() {
    if (m_viewRightView == null) return;

    m_viewRightView.setVisibility(View.GONE);
    postInvalidate();
  }

  public SlideLeftView getSlideLeftView() {
    return m_viewLeftView;
  }

  public SlideRightView getSlideRightView() {
    return m_viewRightView;
  }

  @Override
  public void setVisibility(int visibility) {
    super.setVisibility(visibility);

    // Only hiding cascades; VISIBLE is not passed down, so the show methods set the panel visible
    // themselves.
    if (visibility != View.VISIBLE) {
      if (m_viewLeftView != null) m_viewLeftView.setVisibility(visibility);
      if (m_viewRightView != null) m_viewRightView.setVisibility(visibility);
    }
  }

  public void releaseView() {
    if (m_viewLeftView != null) m_viewLeftView.releaseView();
    if (m_viewRightView != null) m_viewRightView.releaseView();

    removeAllViews();
  }

  public void refreshSession() {
    if ((m_viewLeftView != null) && (m_viewLeftView.getVisibility() == View.VISIBLE)) {
      // Each panel's errors are caught separately, so a failure in one does not stop the other's
      // refresh.
      try {
        m_viewLeftView.refreshSession();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    if ((m_viewRightView != null) && (m_viewRightView.getVisibility() == View.VISIBLE)) {
      try {
        m_viewRightView.refreshSession();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
