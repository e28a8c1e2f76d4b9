/*
 * A FrameLayout that holds one form view and takes its horizontal position from the leftMargin of
 * its own MarginLayoutParams. setXPosition writes that margin at once, and setXPositionAnimation
 * moves it with a ValueAnimator that calls setXPosition on every frame. Width comes from
 * nFormWidth and height from screenHeight; setView and onChangedSize both apply them through
 * recalcLayout. Optional 2-pixel translucent strips are drawn over the children at either edge.
 * onClose and onDestroy cancel any running animator, and onDestroy also detaches the children.
 */
package com.lanvatix.engine.overlap;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 겹쳐 열리는 화면 하나. 부모(컨테이너) 안에서 leftMargin 으로 가로 위치가 정해지며,
 * MVOverlapHandler 가 손가락 끌기와 애니메이션으로 이 위치를 옮긴다.
 */
public class MVOverlapView extends FrameLayout
{
	public static final int DEFAULT_ANI_DURATION = 250;

	/** 담고 있는 화면 뷰. */
	public View		view				= null;
	/** 화면 폭. */
	public int		nFormWidth			= 0;
	/** 위에 다른 화면이 열렸을 때 이 화면이 드러나 있을 폭(0 이면 모두 가려짐). */
	public int		nOwnerWidth			= 0;
	/** 쉬는 위치(가로). */
	public int		nFixedLeftPos		= 0;
	public int		screenHeight		= ViewGroup.LayoutParams.MATCH_PARENT;
	/** 캐시에 둘 때의 키(화면 파일 이름). */
	public String	cashKey				= null;
	/** 터치 시작 때의 위치. */
	public Point	positionAtTouchBegan	= new Point();

	protected int		m_nViewType			= 0;
	protected boolean	m_bLeftBorder		= false;
	protected boolean	m_bRightBorder		= false;
	protected ValueAnimator	m_oAnimator		= null;
	protected Paint		m_oBorderPaint		= new Paint();

	public MVOverlapView(Context context)
	{
		super(context);
		// Alpha 0x60 makes the edge strips a translucent black.
		m_oBorderPaint.setColor(Color.argb(0x60, 0, 0, 0));
		// FrameLayout sets the will-not-draw flag by default, and this clears it.
		setWillNotDraw(false);
		// Starting with MarginLayoutParams lets getMarginParams return this same object instead of
		// building a copy.
		setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setView(View form, int ownerWidth, int viewType)
	{
		// Setting the same form again keeps it attached, so it is not removed and re-added.
		if (view != null && view != form)
			removeView(view);
		view = form;
		nOwnerWidth = ownerWidth;
		m_nViewType = viewType;
		// A form that already has a parent is stored in view but not added here.
		if (form != null && form.getParent() == null)
			addView(form);
		recalcLayout();
	}

	/** 폭과 높이를 화면 폭(nFormWidth)과 screenHeight 에 맞춘다. */
	protected void recalcLayout()
	{
		ViewGroup.MarginLayoutParams params = getMarginParams();
		// A width of zero or less means no fixed width, so the view fills the parent.
		params.width = (nFormWidth > 0) ? nFormWidth : ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = screenHeight;
		setLayoutParams(params);
	}

	public void onChangedSize()
	{
		recalcLayout();
	}

	protected ViewGroup.MarginLayoutParams getMarginParams()
	{
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params instanceof ViewGroup.MarginLayoutParams)
			return (ViewGroup.MarginLayoutParams)params;
		// The wrapper copies width and height and starts with leftMargin 0. Its changes take
		// effect only once it is passed to setLayoutParams, as setXPosition and recalcLayout do.
		ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(params == null
				? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) : params);
		return margin;
	}

	public int getXPosition()
	{
		return getMarginParams().leftMargin;
	}

	public void setXPosition(int x)
	{
		ViewGroup.MarginLayoutParams params = getMarginParams();
		params.leftMargin = x;
		setLayoutParams(params);
	}

	public int getAniDuration()
	{
		return DEFAULT_ANI_DURATION;
	}

	/** x 까지 애니메이션으로 옮긴다. 시간이 0 이면 바로 옮긴다. */
	public void setXPositionAnimation(int x)
	{
		// Cancelling first stops two animators from writing leftMargin at the same time.
		if (m_oAnimator != null)
			m_oAnimator.cancel();
		int duration = getAniDuration();
		if (duration <= 0)
		{
			setXPosition(x);
			return;
		}
		// Starts from the current margin. For example, 0 to 300 over 250 ms calls setXPosition
		// with each frame's value, and each call triggers a new layout.
		m_oAnimator = ValueAnimator.ofInt(getXPosition(), x);
		m_oAnimator.setDuration(duration);
		m_oAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				setXPosition((Integer)animation.getAnimatedValue());
			}
		});
		m_oAnimator.start();
	}

	public void setLeftBorderShow(boolean show)
	{
		m_bLeftBorder = show;
		invalidate();
	}

	public void setRightBorderShow(boolean show)
	{
		m_bRightBorder = show;
		invalidate();
	}

	/** 위 화면에 완전히 가려지면 숨기고(false), 드러나면 보인다(true). */
	public void setShowState(boolean show)
	{
		// INVISIBLE hides the view but keeps its place in the layout.
		setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		super.dispatchDraw(canvas);
		if (m_bLeftBorder)
			canvas.drawRect(0, 0, 2, getHeight(), m_oBorderPaint);
		if (m_bRightBorder)
			canvas.drawRect(getWidth() - 2, 0, getWidth(), getHeight(), m_oBorderPaint);
	}

	public void onReloaded(String reqData)
	{
		// reqData is not used; a reload only makes the view visible again.
		setShowState(true);
	}

	public void onClose()
	{
		if (m_oAnimator != null)
			m_oAnimator.cancel();
	}

	public void onDestroy()
	{
		if (m_oAnimator != null)
			m_oAnimator.cancel();
		m_oAnimator = null;
		// Detaches the form view before the field is cleared.
		removeAllViews();
		view = null;
	}
}
