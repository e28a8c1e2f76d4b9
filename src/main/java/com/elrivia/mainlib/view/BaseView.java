/*
 * Root frame container that stacks full-screen child views: the last child is drawn on top, and
 * popups, the main view and wait popups sit side by side. Back handling, popup closing and
 * main-view lookup all scan children from the top down and skip views registered in
 * arrayUntouchableView. Every removal path keeps that set in step with the children. Each finger
 * release stamps the current minute into m_LastTouchTime and, while the login result is 5 and the
 * auto-logout setting is "1", restarts a one-minute check that logs out once the configured idle
 * minutes have passed.
 */
package com.elrivia.mainlib.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.elrivia.corelib.baseintrf.PopupInterface;
import com.elrivia.corelib.control.CtlChartEx;
import com.elrivia.corelib.form.WaittingPopup;
import com.elrivia.corelib.shared.data.SessionInfo;
import com.elrivia.corelib.util.ConfigUtil;
import com.elrivia.corelib.util.Util;
import com.elrivia.mainlib.SmartBaseActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

public class BaseView extends FrameLayout {

	/**
	 * Registered direct children are passed over by removeTopPopupView and closeAllPopup, so they
	 * survive back presses and close-all requests.
	 */
	protected HashSet<View> arrayUntouchableView	= new HashSet<View>();	// dispatchTouchEvent()가 호출되지 않을 View

	/**
	 * Minute stamp of the last ACTION_UP in the form yyyyMMddHHmm, where the month part comes from
	 * Calendar.MONTH and is zero-based; checkLogout reads it back into the same field.
	 */
	private String m_LastTouchTime = "";
	static public Timer m_oLogoutTimer = null;

	// 자동로그아웃 타이머
	public static TimerTask m_oLogoutTask = new TimerTask() {
		@Override
		public void run() {
			Util.getMainActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Util.getMainActivity().startLogout(false, true);
				}
			});
		}
	};

	/**
	 * The single pending idle check; it is kept so a new touch can cancel it before posting a
	 * fresh one.
	 */
	private Runnable m_TouchRunnable = null;


	/**
	 * 생성자
	 *
	 * @param context
	 */
	public BaseView(Context context) {
		super(context);
	}

	/**
	 * 베이스뷰 초기화 (size, background유지)
	 */
	public void initView() {
		this.setTag("BaseView");
		this.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		setBackgroundColor(Color.rgb(23, 26, 33));
	}

	/**
	 * 베이스뷰 해제
	 */
	public void releaseView() {
		arrayUntouchableView.clear();
		this.removeAllViews();
	}

	/**
	 * <pre>
	 * 로그아웃 확인
	 * </pre>
	 *
	 * @param sOffset
	 *            오프셋
	 */
	public boolean checkLogout(String sOffset) {
		boolean bReturn = false;
		long lNow, lBefore;

		SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMddHHmm");
		Calendar cal = Calendar.getInstance();
		String now = simpleDate.format(cal.getTime());

		// Rebuilds the last-touch minute on a calendar; seconds and milliseconds keep their
		// current values, which the minute-level format below drops.
		cal.set(Integer.parseInt(m_LastTouchTime.substring(0, 4)), Integer.parseInt(m_LastTouchTime.substring(4, 6)),
				Integer.parseInt(m_LastTouchTime.substring(6, 8)), Integer.parseInt(m_LastTouchTime.substring(8, 10)),
				Integer.parseInt(m_LastTouchTime.substring(10, 12)));
		cal.setTimeInMillis(cal.getTimeInMillis() + (Long.parseLong(sOffset) * 60 * 1000));
		String last = simpleDate.format(cal.getTime());

		lNow = Long.parseLong(now);
		lBefore = Long.parseLong(last);

		if (lBefore <= lNow)
			bReturn = true;

		return bReturn;
	}

	/**
	 * Removing the earlier runnable first means only one check is ever pending, and each touch
	 * restarts the full 60-second wait. The posted check re-arms itself every minute until
	 * checkLogout fires. It stops re-arming once the login result is no longer 5 or the setting is
	 * no longer "1".
	 */
	private void startCheckAutoLogoutTime() {
		if (m_TouchRunnable != null)
			removeCallbacks(m_TouchRunnable);
		m_TouchRunnable = null;

		postDelayed(m_TouchRunnable = new Runnable() {
			@Override
			public void run() {
				if (SessionInfo.getLoginResult() == 5) {
					if (ConfigUtil.getAutoCertLogout().equals("1")) {
						String sOffset = ConfigUtil.getAutoCertLogoutTime();
						if (checkLogout(sOffset)) {
							SmartBaseActivity.getInstance().startLogout(false, true);
						}
						else {
							startCheckAutoLogoutTime();
						}
					}
				}
			}
		}, 60000);	// 1분 후
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.ViewGroup#dispatchTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Only the finger release counts as activity; down and move events leave the stamp and the
		// timer alone.
		if (ev.getAction() == MotionEvent.ACTION_UP) {

			Calendar calendar = Calendar.getInstance();
			if (calendar != null) {
				m_LastTouchTime = String.valueOf(calendar.get(Calendar.YEAR));
				m_LastTouchTime = m_LastTouchTime + String.format("%02d", calendar.get(Calendar.MONTH));
				m_LastTouchTime = m_LastTouchTime + String.format("%02d", calendar.get(Calendar.DATE));
				m_LastTouchTime = m_LastTouchTime + String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY));
				m_LastTouchTime = m_LastTouchTime + String.format("%02d", calendar.get(Calendar.MINUTE));
			}

			int nLoginResult = SessionInfo.getLoginResult();

			if (nLoginResult == 5) {
				if (ConfigUtil.getAutoCertLogout().equals("1")) {
					startCheckAutoLogoutTime();
				}
			}

		}

		// The event is always passed on to the children; the idle tracking never consumes it.
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * dispatchTouchEvent()가 호출 되지 않을 뷰 등록
	 *
	 * @param view
	 * @return
	 */
	public boolean registerUntouchableView(View view) {
		boolean bRet = false;

		if (view != null && isChild(view)) {
			bRet = arrayUntouchableView.add(view);
		}

		return bRet;
	}

	/**
	 * 등록된 dispatchTouchEvent()가 호출되는 뷰 해제
	 *
	 * @param view
	 * @return
	 */
	public boolean unregisterUntouchableView(View view) {
		return arrayUntouchableView.remove(view);
	}

	/**
	 * dispatchTouchEvent()가 무시할 뷰 체크
	 *
	 * @param view
	 * @return
	 */
	public boolean isUntouchableView(View view) {
		return arrayUntouchableView.contains(view);
	}

	/**
	 * Compares by reference against direct children only, scanning from the top; a view nested
	 * deeper is not found.
	 */
	public boolean isChild(final View view) {
		boolean bRet = false;

		if (view == null) {
			return bRet;
		}

		int nCount = getChildCount();
		for (int index = nCount - 1; index >= 0; index--) {
			try {
				if (view == getChildAt(index)) {
					bRet = true;
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bRet;
	}

	/**
	 * 뒤로가기 처리
	 *
	 * @return 처리했으면 true 반환
	 */
	public boolean onBackPressed() {
		boolean bRet = false;
		try {
			MainView mainView = getMainView(); // 지겨야 하는 View가 메인 뷰 인지 확인

			if (CtlChartEx.checkBackPressed()) {
				bRet = true;
			} else {

				bRet = removeTopPopupView();

				if (!bRet && mainView != null && mainView.getViewManager().getNavigationView().m_isShow) {
					mainView.getViewManager().showNavigation();
					bRet = true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return bRet;
	}

	public void showMain() {
		try {
			MainView mainView = getMainView();
			if (mainView != null) {
				mainView.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hideMain() {
		try {
			MainView mainView = getMainView();
			if (mainView != null) {
				mainView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.view.ViewGroup#removeAllViews()
	 */
	@Override
	public void removeAllViews() {
		try {
			arrayUntouchableView.clear();
			super.removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.view.ViewGroup#removeAllViewsInLayout()
	 */
	@Override
	public void removeAllViewsInLayout() {
		try {
			arrayUntouchableView.clear();
			super.removeAllViewsInLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.view.ViewGroup#removeView(android.view.View)
	 */
	@Override
	public void removeView(View view) {
		try {
			unregisterUntouchableView(view);
			super.removeView(view);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.view.ViewGroup#removeViewAt(int)
	 */
	@Override
	public void removeViewAt(int index) {
		try {
			unregisterUntouchableView(getChildAt(index));
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.removeViewAt(index);
	}

	/**
	 * Configuration change callback
	 *
	 * @param activity
	 * @param newConfig
	 */
	public void onConfigurationChanged(Activity activity, Configuration newConfig) {
	}

	/**
	 * After 100 ms the child slides over 500 ms: type 1 moves right by its width, and any other
	 * type moves down by its height. The listener clears its background, unregisters it and
	 * removes it when the animation starts.
	 */
	public void removeViewWithAni(final View child, final int nType) {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				TranslateAnimation myAni = null;
				if (nType == 1) {
					myAni = new TranslateAnimation(0, child.getWidth(), 0, 0);
				} else if (nType == 2) {
					myAni = new TranslateAnimation(0, 0, 0, child.getHeight());
				} else {
					myAni = new TranslateAnimation(0, 0, 0, child.getHeight());
				}

				myAni.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						child.setBackgroundColor(Color.TRANSPARENT);
						unregisterUntouchableView(child);
						BaseView.this.removeView(child);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation arg0) {
					}
				});
				myAni.setDuration(500);
				myAni.setFillBefore(true);
				child.startAnimation(myAni);
			}
		}, 100);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.view.View#requestLayout()
	 */
	@Override
	public void requestLayout() {
		super.requestLayout();
	}

	public void clearWaitCursor() {
		// Goes from the top down so indexes below stay valid if dismissing removes the child.
		int nCount = getChildCount();
		for (int i = nCount - 1; i >= 0; i--) {
			try {
				View view = getChildAt(i);

				if (view instanceof WaittingPopup) {
					((WaittingPopup) view).dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 가장 위에 있는 PopupView 제거
	 *
	 * @return 스택된 뷰가 있으면 true 반환
	 */
	public boolean removeTopPopupView() {
		boolean bBreak = false;
		int nCount = getChildCount();
		for (int index = nCount - 1; index >= 0; index--) {
			try {
				View view = getChildAt(index);

				if (!isUntouchableView(view)) {

					if (isPopupInterface(view)) {
						PopupInterface popup = (PopupInterface) view;
						popup.onBackPressed();
					} else if (!(view instanceof WaittingPopup)) {
						removeViewAt(index);
					}
					bBreak = true;
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bBreak;
	}

	/**
	 * <pre>
	 * 팝업 다닫기
	 * </pre>
	 */
	public void closeAllPopup() {
		// Removes every unregistered child, including a MainView that was not registered, and
		// dismisses popups before removal. The reverse loop keeps lower indexes valid as children
		// go.
		int nCount = getChildCount();
		for (int index = nCount - 1; index >= 0; index--) {
			try {

				View view = getChildAt(index);

				if (!isUntouchableView(view)) {

					if (isPopupInterface(view)) {
						((PopupInterface) view).dismiss();
					}

					removeViewAt(index);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * <pre>
	 * 현제 뷰 얻기
	 * </pre>
	 *
	 * @return
	 */
	public View getView() {
		if (getChildCount() > 0) {
			return getChildAt(0);
		} else {
			return null;
		}
	}

	/**
	 * Appends on top, and a WaittingPopup is raised to the front so the wait indicator stays over
	 * everything.
	 */
	@Override
	public void addView(View child) {
		try {
			super.addView(child, getChildCount());
			if (child instanceof WaittingPopup) {
				child.bringToFront();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void addView(View child, int width, int height) {
		try {
			super.addView(child, width, height);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike addView(View), this overload inserts at index 0, placing the child beneath all
	 * others.
	 */
	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		try {
			super.addView(child, 0, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The child is added hidden and, 100 ms later, slides in over 300 ms from the right (type 1)
	 * or from below. It becomes visible as the slide starts. It gets a translucent black
	 * background (alpha 100 of 255) when the slide ends.
	 */
	public void addViewWithAni(final View child, final int nType) {
		try {
			addView(child);
			child.setVisibility(View.INVISIBLE);
			postDelayed(new Runnable() {
				@Override
				public void run() {

					TranslateAnimation myAni = null;
					if (nType == 1) {
						myAni = new TranslateAnimation(child.getWidth(), 0, 0, 0);
					} else if (nType == 2) {
						myAni = new TranslateAnimation(0, 0, child.getHeight(), 0);
					} else {
						myAni = new TranslateAnimation(0, 0, child.getHeight(), 0);
					}

					myAni.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
							child.setVisibility(View.VISIBLE);
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@SuppressWarnings("deprecation")
						@Override
						public void onAnimationEnd(Animation arg0) {
							child.setBackgroundDrawable(new ColorDrawable(Color.argb(100, 0, 0, 0)));
						}
					});
					myAni.setDuration(300);
					myAni.setFillEnabled(true);
					myAni.setFillBefore(true);
					child.startAnimation(myAni);
				}
			}, 100);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addViewFront(View child, ViewGroup.LayoutParams params) {
		try {
			super.addView(child, getChildCount(), params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addViewBack(View child, ViewGroup.LayoutParams params) {
		try {
			super.addView(child, 0, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the topmost MainView child, or null when there is none.
	 */
	protected MainView getMainView() {
		MainView mainView = null;

		int nCount = getChildCount();
		for (int index = nCount - 1; index >= 0; index--) {
			try {
				View view = getChildAt(index);

				if (isMainView(view)) {
					mainView = (MainView) view;
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return mainView;
	}

	protected boolean isMainView(View view) {
		return (view != null && view instanceof MainView);
	}

	protected boolean isPopupInterface(View view) {
		return (view != null && view instanceof PopupInterface);
	}
}
