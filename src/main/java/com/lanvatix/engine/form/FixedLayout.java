/*
 * Places each child at an absolute offset given by its margins, using the child's own width and
 * height, and sizes itself to reach the furthest child edge. onMeasure measures every child that
 * is not GONE, and onLayout puts each one at padding plus margin. The layout-params hooks ensure
 * every child carries MarginLayoutParams, which both passes cast to.
 */
package com.lanvatix.engine.form;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 자식 뷰를 여백(leftMargin, topMargin)과 width/height 로 절대 위치에 배치하는 레이아웃.
 * 폼 파일의 컨트롤 좌표가 그대로 이 여백이 된다.
 */
public class FixedLayout extends ViewGroup
{
	public static class LayoutParams extends ViewGroup.MarginLayoutParams
	{
		public LayoutParams(int width, int height)
		{
			super(width, height);
		}

		public LayoutParams(ViewGroup.LayoutParams source)
		{
			super(source);
		}
	}

	public FixedLayout(Context context)
	{
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int maxRight = 0;
		int maxBottom = 0;
		int count = getChildCount();
		for (int i = 0; i < count; i++)
		{
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			MarginLayoutParams lp = (MarginLayoutParams)child.getLayoutParams();
			// The extent a child needs is its offset plus its size: a child at leftMargin 10 that
			// measures 100 wide needs 110.
			maxRight = Math.max(maxRight, lp.leftMargin + child.getMeasuredWidth());
			maxBottom = Math.max(maxBottom, lp.topMargin + child.getMeasuredHeight());
		}
		maxRight += getPaddingLeft() + getPaddingRight();
		maxBottom += getPaddingTop() + getPaddingBottom();
		// resolveSize lets an exact or at-most parent spec cap the content size.
		setMeasuredDimension(resolveSize(maxRight, widthMeasureSpec), resolveSize(maxBottom, heightMeasureSpec));
	}

	@Override
	protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec)
	{
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		// A fixed width or height is used exactly, even when it exceeds the parent. MATCH_PARENT
		// and WRAP_CONTENT are resolved against the parent spec with no padding deducted.
		int widthSpec = (lp.width >= 0) ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
				: getChildMeasureSpec(parentWidthMeasureSpec, 0, lp.width);
		int heightSpec = (lp.height >= 0) ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: getChildMeasureSpec(parentHeightMeasureSpec, 0, lp.height);
		child.measure(widthSpec, heightSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int count = getChildCount();
		for (int i = 0; i < count; i++)
		{
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			MarginLayoutParams lp = (MarginLayoutParams)child.getLayoutParams();
			int left = getPaddingLeft() + lp.leftMargin;
			int top = getPaddingTop() + lp.topMargin;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p)
	{
		// Any MarginLayoutParams is accepted unchanged, so children keep the margins they were
		// added with.
		return p instanceof MarginLayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams()
	{
		return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p)
	{
		// Converted params keep width and height, but their margins start at 0, so such a child
		// sits at the top-left.
		return new LayoutParams(p);
	}
}
