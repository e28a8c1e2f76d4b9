package com.elrivia.corelib.control;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class CtlHorScrollView extends HorizontalScrollView {
	private int scrollIndex = 0;

	public boolean isChangeEventLock = false;


	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		if (oldl != l) {
			if(scrollListener != null) {
				if(isChangeEventLock == false) {
					scrollListener.onChangeX(this, this.getScrollX());
				}
				isChangeEventLock = false;
			}
		}

		super.onScrollChanged(l, t, oldl, oldt);
	}

	// 스크롤 리스너 선언
	public interface OnNScrollChangeListener {
		void onChangeX(View view, int x);

		void onTouchScrolling(boolean isTouchScrolling);

		void onFling(View view, int velocityX);
	}

	private OnNScrollChangeListener scrollListener;

	// 리스너 할당
	public void setOnNScrollChangeListener(OnNScrollChangeListener onNScrollChangeListener) {
		this.scrollListener = onNScrollChangeListener;
	}

	// 플링 스크롤은 사용하지 않음
	@Override
	public void fling(int velocityX) {
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if(scrollListener != null){
				scrollListener.onTouchScrolling(true);
			}
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
		case MotionEvent.ACTION_UP:
			if(scrollListener != null){
				scrollListener.onTouchScrolling(false);
			}
		}

		super.dispatchTouchEvent(ev);

		return true;
	}

	/** 좌 우 최대 이동 허용을 실제 뷰의 크기와 보여지는 뷰의 크기를 계산해서만든다. */
	public int getRealMoveWidth(){
		int nRet = this.getChildAt(0).getWidth() - this.getMeasuredWidth(); // 실제 뷰의 넓이에서 화면에 보여지는 넓이 만큼을 뺀다.
		return nRet;
	}

	public CtlHorScrollView(Context context, int scrollIndex) {
		super(context);
		this.scrollIndex = scrollIndex;
		/** 배경색을 투명으로 설정*/
		setBackgroundColor(Color.TRANSPARENT);
		/** 스무스한 스크롤 사용하지 않음*/
		setSmoothScrollingEnabled(false);
		/** 스크롤 바 사용하지 않음*/
		setHorizontalScrollBarEnabled(false);
		/** fading 효과를 사용하지 않음*/
		setFadingEdgeLength(0);
	}

	@Override
	public void computeScroll() {

		super.computeScroll();
	}
}
