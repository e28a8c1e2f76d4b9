package com.elrivia.corelib.form;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 조회 중 대기 표시: 부모 전체를 반투명하게 덮고 가운데 진행 표시를 두며, 떠 있는 동안 터치를 막는다.
 */
public class WaittingPopup extends FrameLayout
{
	public WaittingPopup(Context context)
	{
		super(context);
		setBackgroundColor(0x40000000);
		setClickable(true);

		ProgressBar progress = new ProgressBar(context);
		progress.setIndeterminate(true);
		addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return true;
	}

	/** 부모에서 떼어 낸다. 이미 떨어져 있으면 아무것도 하지 않는다. */
	public void dismiss()
	{
		ViewGroup parent = (ViewGroup)getParent();
		if (parent != null)
			parent.removeView(this);
	}
}
