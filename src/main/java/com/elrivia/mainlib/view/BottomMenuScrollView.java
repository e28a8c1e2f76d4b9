/*
 * Horizontal scroll view that reports, on every scroll computation, whether content is hidden to
 * the left and to the right of the visible area.
 */
package com.elrivia.mainlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class BottomMenuScrollView extends HorizontalScrollView {

	protected OnScrollStateChangedListener		m_listenerScrollStateChanged 	= null;

	public BottomMenuScrollView(Context context) {
		super(context);
	}

	public BottomMenuScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
		m_listenerScrollStateChanged = listener;
	}

	public interface OnScrollStateChangedListener {
		/**
		 * @param left
		 * @param right
		 */
		void onScrollStateChanged(boolean left, boolean right);		
	}

	@Override
	public void computeScroll() {
		super.computeScroll();

		if(null != m_listenerScrollStateChanged) {
			// For example, scroll 0, width 300 and content range 500 give left false and right
			// true. This is called each frame, so the listener may get the same pair many times.
			final boolean left = getScrollX() > 0;
			final boolean right = (getScrollX() + getWidth() < computeHorizontalScrollRange());
			
			m_listenerScrollStateChanged.onScrollStateChanged(left, right);
		}
	}

}
