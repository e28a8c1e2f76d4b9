/*
 * Shows a floating keypad panel next to an anchor view. Callers fill the inner container with
 * addActionItem, may set an animation style and a dismiss listener, then call show. show measures
 * the panel, works out screen coordinates and opens the PopupWindow there. The root view, its
 * container and the window are built once and reused on every show.
 */
package com.quarira.transkey;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * 팝오버 키패드 창. 기준 뷰(anchor) 위나 아래에 키패드 뷰를 담은 PopupWindow 를 띄운다.
 */
public class QuickAction {

	/** setAnimStyle : 1 위로, 2 아래로, 3 왼쪽, 4 오른쪽, 5 가운데 */
	public static final int ANIM_GROW_FROM_TOP = 1;
	public static final int ANIM_GROW_FROM_CENTER = 5;

	private final Context context;
	private final PopupWindow window;
	private final LinearLayout rootView;
	private final FrameLayout container;
	private int animStyle = 0;

	public QuickAction(Context context) {
		this.context = context;
		rootView = new LinearLayout(context);
		rootView.setOrientation(LinearLayout.VERTICAL);
		rootView.setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0));
		container = new FrameLayout(context);
		rootView.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		window = new PopupWindow(context);
		window.setContentView(rootView);
		// A background drawable together with focusable and outside-touchable lets a tap outside
		// the panel dismiss the window, while key focus stays inside it.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setTouchable(true);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		window.setOnDismissListener(listener);
	}

	public void setAnimStyle(int animStyle) {
		this.animStyle = animStyle;
	}

	public View getRootView() {
		return rootView;
	}

	public void removeAllActionItem() {
		container.removeAllViews();
	}

	public void addActionItem(View view) {
		container.addView(view);
	}

	public boolean isShowing() {
		return window.isShowing();
	}

	public void dismiss() {
		window.dismiss();
	}

	/**
	 * anchor 를 기준으로 띄운다. gravity 가 Gravity.TOP 이면 anchor 위, 아니면 anchor 아래에 둔다
	 * (아래 자리가 모자라면 위).
	 *
	 * @param width 창 너비(px), 0 이하면 내용 너비
	 */
	public void show(View anchor, int gravity, int width) {
		int w = width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setWidth(w);
		window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Every style from 1 to 5 maps to the same platform dialog animation; any other value,
		// including the default 0, shows with no animation.
		window.setAnimationStyle(animStyle >= ANIM_GROW_FROM_TOP && animStyle <= ANIM_GROW_FROM_CENTER
				? android.R.style.Animation_Dialog : 0);

		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(),
				location[1] + anchor.getHeight());

		// The panel is measured by hand because it is not attached yet. With a positive width that
		// width is exact; otherwise the width spec is unspecified, so the measured width is the
		// content's natural width.
		rootView.measure(View.MeasureSpec.makeMeasureSpec(width > 0 ? width : 0,
				width > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int popupHeight = rootView.getMeasuredHeight();
		int popupWidth = width > 0 ? width : rootView.getMeasuredWidth();
		int screenHeight = context.getResources().getDisplayMetrics().heightPixels;

		// Centers the panel on the anchor and clamps it at the left edge, e.g. an anchor centerX
		// of 100 with width 300 gives -50, which moves to 0.
		int x = anchorRect.centerX() - popupWidth / 2;
		if (x < 0) {
			x = 0;
		}
		int y;
		// Goes above when TOP is asked for or when the panel would run past the bottom, e.g.
		// anchor bottom 1500 plus height 600 exceeds a 1920 px screen; above, y is clamped at 0.
		boolean above = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP
				|| anchorRect.bottom + popupHeight > screenHeight;
		if (above) {
			y = anchorRect.top - popupHeight;
			if (y < 0) {
				y = 0;
			}
		} else {
			y = anchorRect.bottom;
		}
		window.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
	}
}
