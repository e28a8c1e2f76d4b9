/*
 * Manages a stack of overlapping MVOverlapView screens inside one container. Index 0 is the main
 * screen, later indexes are screens opened over it, and each view rests at nFixedLeftPos.
 * addViewInSlider computes that resting position and animates the view in. The removal paths take
 * views off the stack and the container, then either cache them by cashKey or destroy them.
 * recalcLayout snaps each view to its resting position, and showStateForms hides views covered at
 * their left edge. A touch flows as DOWN to onDownBegin (picks the view and records start
 * positions), MOVE to onMove (drags it) and UP to onUp (closes, snaps back or toggles the left
 * menu). setFrameSize must run before any layout math.
 */
package com.lanvatix.engine.overlap;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 겹쳐 열린 화면(MVOverlapView)들의 스택. 맨 아래는 메인 화면이고 위로 갈수록 나중에 연 화면이다.
 * 새 화면은 오른쪽에서 들어와 컨테이너 오른쪽 끝에 붙고, 아래 화면은 nOwnerWidth 만큼만 드러난다.
 * 가로 끌기로 화면을 옮기거나 오른쪽으로 밀어 닫을 수 있고, 메인 화면을 밀면 왼쪽 메뉴가 드러난다.
 */
public class MVOverlapHandler
{
	public interface OnCheckGestureValidPosListener
	{
		public boolean checkGestureValidPos(MVOverlapView overlapView, int x, int y);
	}

	public interface OnEventLeftMenuListener
	{
		public void onEventLeftMenu(boolean isShow);
	}

	protected Context				context;
	protected ViewGroup				containerView;
	/**
	 * Ordered bottom to top; getStackObject returns this live list, so changes made outside affect
	 * the handler directly.
	 */
	protected List<MVOverlapView>	screenFormViewStack	= new ArrayList<MVOverlapView>();
	/**
	 * Closed views kept for reuse, keyed by cashKey, while isCashUse is on; a later view with the
	 * same key replaces the earlier entry in the map.
	 */
	protected HashMap<String, MVOverlapView>	m_mapCashView	= new HashMap<String, MVOverlapView>();

	protected MVOverlapView		mainFormView	= null;
	protected MVOverlapView		touchedFormView	= null;
	/**
	 * Set by setLeftRightView at each touch start: right is the top screen and left is the one
	 * below it, excluding main.
	 */
	protected MVOverlapView		leftFormView	= null;
	protected MVOverlapView		rightFormView	= null;
	protected View				leftMenuView	= null;

	public boolean		isUseGesture		= true;
	public boolean		isLeftMenu			= false;
	public boolean		isCashUse			= false;
	/**
	 * False while a new screen slides in; it becomes true after the animation delay or when
	 * moveOverlappedScreen runs.
	 */
	public boolean		isViewSlideDone		= true;

	/**
	 * All position math uses the frame width, which is 0 until setFrameSize is called.
	 */
	protected int		nMainFrameWidth		= 0;
	protected int		nMainFrameHeight	= 0;
	/**
	 * Upper limit for dragging the main screen to the right, and its open position; onUp opens the
	 * menu once the main screen passes half of it.
	 */
	protected int		nLeftMenuWidth		= 0;

	/** -1 없음, 0 왼쪽, 1 오른쪽. */
	protected int		dragDirection		= -1;
	protected float		displacementPosition	= 0;
	/**
	 * x of the previous touch event, used for drag direction; -1 between gestures.
	 */
	protected float		lastTouchPoint		= -1;
	protected PointF	downPoint			= new PointF();

	protected OnCheckGestureValidPosListener	mOnCheckGestureValidPos	= null;
	protected OnEventLeftMenuListener			m_LeftMenuListner		= null;

	/**
	 * Copy of the DOWN event that MOVE measures dx from; it is recycled at gesture end or when the
	 * next DOWN arrives.
	 */
	private MotionEvent		m_oDownEvent	= null;
	private VelocityTracker	m_oVelocity		= null;

	public MVOverlapHandler(Context context, ViewGroup containerView)
	{
		this.context = context;
		this.containerView = containerView;
	}

	public void setFrameSize(int width, int height)
	{
		nMainFrameWidth = width;
		nMainFrameHeight = height;
	}

	public List<MVOverlapView> getStackObject()
	{
		return screenFormViewStack;
	}

	public void setOnCheckGestureValidPosListener(OnCheckGestureValidPosListener listener)
	{
		mOnCheckGestureValidPos = listener;
	}

	public int getAniDuration()
	{
		return MVOverlapView.DEFAULT_ANI_DURATION;
	}

	// ------------------------------------------------------------------ 스택

	public void setMainMVOverlapView(MVOverlapView view)
	{
		// The old main view leaves both the stack and the container before the new one goes in.
		if (mainFormView != null)
		{
			screenFormViewStack.remove(mainFormView);
			containerView.removeView(mainFormView);
		}
		mainFormView = view;
		if (view == null)
			return;
		// Index 0 in both the stack and the container, so the main view draws beneath every opened
		// screen.
		screenFormViewStack.add(0, view);
		view.nFixedLeftPos = 0;
		if (view.getParent() == null)
			containerView.addView(view, 0);
		view.setXPosition(0);
	}

	public void setEmptyMainOverlapView()
	{
		setMainMVOverlapView(null);
	}

	/** 새 화면을 맨 위에 올린다: 오른쪽 밖에서 오른쪽 끝으로 들어오고, 바로 아래 화면은 nOwnerWidth 만 남는다. */
	public void addViewInSlider(MVOverlapView view)
	{
		int size = screenFormViewStack.size();
		MVOverlapView below = (size > 0) ? screenFormViewStack.get(size - 1) : null;

		screenFormViewStack.add(view);
		if (view.getParent() == null)
			containerView.addView(view);

		// Example: frame 1080 and form width 720 give target 360. If the view below rests at 0
		// with nOwnerWidth 400, target becomes 400, so 400 px of it stay visible. A form width of
		// 0 means full width, which gives target 0 before the owner rule.
		int width = (view.nFormWidth > 0) ? view.nFormWidth : nMainFrameWidth;
		int target = Math.max(0, nMainFrameWidth - width);
		if (below != null && below.nOwnerWidth > 0)
			target = Math.max(target, below.nFixedLeftPos + below.nOwnerWidth);
		view.nFixedLeftPos = target;

		// Starts just past the right edge, then animates to target.
		view.setXPosition(nMainFrameWidth);
		isViewSlideDone = false;
		view.setXPositionAnimation(target);
		// Once the view's animation time has passed, marks the slide done and rechecks visibility;
		// a negative duration becomes 0.
		view.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				isViewSlideDone = true;
				showStateForms();
			}
		}, Math.max(0, view.getAniDuration()));
	}

	/** 열던 화면을 제자리로 돌려놓는다(들어오는 애니메이션이 끝나기 전에 다시 열 때). */
	public void moveOverlappedScreen()
	{
		int size = screenFormViewStack.size();
		if (size > 0)
		{
			MVOverlapView top = screenFormViewStack.get(size - 1);
			// Jumps straight to the resting position without animation.
			top.setXPosition(top.nFixedLeftPos);
		}
		isViewSlideDone = true;
		showStateForms();
	}

	/** idx 의 화면 하나를 닫고(캐시 사용 시 캐시에 두고) 나머지 위치를 다시 잡는다. 메인 화면(0)은 닫지 않는다. */
	public void removeAndRecalcLayout(int idx)
	{
		removeFormAtIndex(idx);
		recalcLayout();
	}

	public void removeFormAtIndex(int idx)
	{
		// Index 0 (main) and out-of-range indexes are ignored.
		if (idx <= 0 || idx >= screenFormViewStack.size())
			return;

		MVOverlapView view = screenFormViewStack.remove(idx);
		containerView.removeView(view);
		// onClose always runs; onDestroy runs only when the view is not cached, which includes
		// every view with a null cashKey.
		view.onClose();
		if (isCashUse && view.cashKey != null)
			m_mapCashView.put(view.cashKey, view);
		else
			view.onDestroy();
	}

	/** idx 부터 맨 위까지 닫는다. */
	public void deleteFormsFromIndex(int idx)
	{
		// Walks from the top down so that removals do not shift indexes still to be visited; an
		// idx below 1 is raised to 1 so main stays.
		for (int i = screenFormViewStack.size() - 1; i >= Math.max(1, idx); i--)
			removeFormAtIndex(i);
		recalcLayout();
	}

	public void removeAllOverlapView()
	{
		for (int i = screenFormViewStack.size() - 1; i >= 1; i--)
			removeFormAtIndex(i);
		// Cached views are destroyed as well, and the cache is emptied.
		for (MVOverlapView view : m_mapCashView.values())
			view.onDestroy();
		m_mapCashView.clear();
		recalcLayout();
	}

	/** 캐시에 둔 화면을 꺼낸다(캐시에서는 빠진다). */
	public MVOverlapView getCashedView(String key)
	{
		if (key == null)
			return null;
		return m_mapCashView.remove(key);
	}

	/** 각 화면을 쉬는 위치로 두고 가려진 화면은 숨긴다. */
	protected void recalcLayout()
	{
		for (MVOverlapView view : screenFormViewStack)
			view.setXPosition(view.nFixedLeftPos);
		showStateForms();
	}

	/** 바로 위 화면이 왼쪽 끝을 덮으면 숨긴다. */
	protected void showStateForms()
	{
		int size = screenFormViewStack.size();
		for (int i = 0; i < size; i++)
		{
			MVOverlapView view = screenFormViewStack.get(i);
			boolean show = true;
			if (i < size - 1)
			{
				MVOverlapView upper = screenFormViewStack.get(i + 1);
				// A view is shown only if the view above sits to its right. For example, lower at
				// 0 and upper at 400 keep the lower one shown, and upper dragged to 0 hides it.
				// The top view is always shown.
				show = upper.getXPosition() > view.getXPosition();
			}
			view.setShowState(show);
		}
	}

	public boolean onBackPressed()
	{
		int size = screenFormViewStack.size();
		// Closes the top screen only when something lies above main; false lets the caller handle
		// back itself.
		if (size > 1)
		{
			removeAndRecalcLayout(size - 1);
			return true;
		}
		return false;
	}

	// ------------------------------------------------------------------ 왼쪽 메뉴

	public void showLeftMenu()
	{
		if (mainFormView != null)
			mainFormView.setXPositionAnimation(nLeftMenuWidth);
		if (m_LeftMenuListner != null)
			m_LeftMenuListner.onEventLeftMenu(true);
	}

	public void hideLeftMenu()
	{
		if (mainFormView != null)
			mainFormView.setXPositionAnimation(0);
		if (m_LeftMenuListner != null)
			m_LeftMenuListner.onEventLeftMenu(false);
	}

	// ------------------------------------------------------------------ 제스처

	/** 터치 이벤트를 끌기 동작으로 바꾼다. 떼는 순간(UP)을 처리했으면 true. */
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				// Any earlier DOWN copy and tracker are recycled before new ones are taken, in
				// case no UP or CANCEL arrived.
				if (m_oDownEvent != null)
					m_oDownEvent.recycle();
				m_oDownEvent = MotionEvent.obtain(event);
				if (m_oVelocity != null)
					m_oVelocity.recycle();
				m_oVelocity = VelocityTracker.obtain();
				m_oVelocity.addMovement(event);
				onDownBegin(event);
				return false;
			case MotionEvent.ACTION_MOVE:
				if (m_oVelocity != null)
					m_oVelocity.addMovement(event);
				if (m_oDownEvent != null)
					onMove(m_oDownEvent, event);
				return false;
			case MotionEvent.ACTION_UP:
			{
				int velocity = 0;
				if (m_oVelocity != null)
				{
					m_oVelocity.addMovement(event);
					// Units of 1000 give pixels per second; a positive x velocity means movement
					// to the right.
					m_oVelocity.computeCurrentVelocity(1000);
					velocity = (int)m_oVelocity.getXVelocity();
					m_oVelocity.recycle();
					m_oVelocity = null;
				}
				return onUp(event, velocity);
			}
			case MotionEvent.ACTION_CANCEL:
				// A cancel snaps a dragged opened screen back without animation; the main screen
				// is left where it was.
				if (touchedFormView != null && touchedFormView != mainFormView)
				{
					touchedFormView.setXPosition(touchedFormView.nFixedLeftPos);
					showStateForms();
				}
				onGestureEnd();
				return false;
			default:
				return false;
		}
	}

	public boolean onDownBegin(MotionEvent e)
	{
		if (!isUseGesture)
			return false;
		int idx = findTouchedFormViewIndex((int)e.getX(), (int)e.getY());
		touchedFormView = (idx >= 0) ? screenFormViewStack.get(idx) : null;
		// The main screen can be dragged only when isLeftMenu is true; otherwise touchedFormView
		// stays null, and MOVE and UP do nothing.
		if (touchedFormView == null || (touchedFormView == mainFormView && !isLeftMenu))
		{
			touchedFormView = null;
			return false;
		}
		setLeftRightView();
		// Start positions are recorded so that onMove applies the total dx from DOWN rather than
		// per-event steps.
		recalcPositionAtTouchBegan();
		dragDirection = -1;
		displacementPosition = 0;
		lastTouchPoint = e.getX();
		downPoint.set(e.getX(), e.getY());
		return true;
	}

	public boolean onMove(MotionEvent e1, MotionEvent e2)
	{
		if (!isUseGesture || touchedFormView == null || e2 == null)
			return false;
		int dx = (int)(e2.getX() - e1.getX());
		// 0 when the finger moved left since the last event; 1 otherwise, including when it did
		// not move.
		dragDirection = (e2.getX() < lastTouchPoint) ? 0 : 1;
		if (touchedFormView == mainFormView)
			touchedFormView.setXPosition(getValidMainFormPosition(touchedFormView.positionAtTouchBegan.x + dx));
		else
			touchedFormView.setXPosition(Math.max(touchedFormView.nFixedLeftPos, touchedFormView.positionAtTouchBegan.x + dx));
		showStateForms();
		lastTouchPoint = e2.getX();
		return true;
	}

	public boolean onUp(MotionEvent e, int recentDraggingVelocity)
	{
		if (!isUseGesture || touchedFormView == null)
			return false;
		int sumOfDisplacement = (int)(e.getX() - downPoint.x);

		if (touchedFormView == mainFormView)
		{
			// Example: with a menu width of 600, main at 320 opens the menu and main at 250 closes
			// it.
			if (mainFormView.getXPosition() >= nLeftMenuWidth / 2)
				showLeftMenu();
			else
				hideLeftMenu();
		}
		else if (isDeleteFormCondition(touchedFormView, dragDirection != 0, recentDraggingVelocity, sumOfDisplacement))
		{
			// Closes the dragged screen together with every screen above it.
			deleteFormsFromIndex(screenFormViewStack.indexOf(touchedFormView));
		}
		else
		{
			touchedFormView.setXPositionAnimation(touchedFormView.nFixedLeftPos);
		}
		onGestureEnd();
		return true;
	}

	/** 화면의 절반 이상이 오른쪽으로 밀려났거나, 오른쪽으로 빠르게(500 이상) 100 이상 밀었으면 닫는다. */
	protected boolean isDeleteFormCondition(MVOverlapView view, boolean existProcessVelocity, int recentDraggingVelocity, int sumOfDisplacement)
	{
		ViewGroup.MarginLayoutParams params = view.getMarginParams();
		int width = (params.width > 0) ? params.width : nMainFrameWidth;
		// Example: frame 1080 and width 720 close once leftMargin reaches 720. Otherwise the close
		// needs a rightward last move, a speed of at least 500 px/s and a total shift of at least
		// 100 px; since absolute values are used, direction comes only from dragDirection.
		if (params.leftMargin >= nMainFrameWidth - width / 2)
			return true;
		return existProcessVelocity && Math.abs(recentDraggingVelocity) >= 500 && Math.abs(sumOfDisplacement) >= 100;
	}

	/** 손가락 아래 가장 위의 화면 번호. 없으면 -1. */
	protected int findTouchedFormViewIndex(int x, int y)
	{
		// Searches top down so the uppermost visible view under x wins; y is not tested.
		for (int i = screenFormViewStack.size() - 1; i >= 0; i--)
		{
			MVOverlapView view = screenFormViewStack.get(i);
			if (view.getVisibility() != View.VISIBLE)
				continue;
			int left = view.getXPosition();
			// Uses the laid-out width, then the form width, then the frame width.
			int width = (view.getWidth() > 0) ? view.getWidth() : ((view.nFormWidth > 0) ? view.nFormWidth : nMainFrameWidth);
			if (x >= left && x < left + width)
				return i;
		}
		return -1;
	}

	/** 맨 위 화면을 오른쪽, 그 아래(메인 제외)를 왼쪽 화면으로 잡는다. */
	protected void setLeftRightView()
	{
		int size = screenFormViewStack.size();
		rightFormView = (size > 1) ? screenFormViewStack.get(size - 1) : null;
		leftFormView = (size > 2) ? screenFormViewStack.get(size - 2) : null;
	}

	protected void recalcPositionAtTouchBegan()
	{
		for (MVOverlapView view : screenFormViewStack)
			view.positionAtTouchBegan.x = view.getXPosition();
	}

	protected int getValidMainFormPosition(int x)
	{
		return Math.max(0, Math.min(nLeftMenuWidth, x));
	}

	/**
	 * Clears per-gesture state; the velocity tracker is released on the UP path instead.
	 */
	protected void onGestureEnd()
	{
		touchedFormView = null;
		lastTouchPoint = -1;
		dragDirection = -1;
		if (m_oDownEvent != null)
		{
			m_oDownEvent.recycle();
			m_oDownEvent = null;
		}
	}
}
