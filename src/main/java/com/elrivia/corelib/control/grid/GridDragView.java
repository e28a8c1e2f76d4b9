package com.elrivia.corelib.control.grid;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

/**
 * 그리드 행을 끌 때 손가락을 따라다니는 행 그림. 화면 좌표에 띄우는 팝업 창 안의 이미지다.
 */
public class GridDragView extends ImageView
{
	private PopupWindow	m_oPopup;
	private int			m_nWidth;
	private int			m_nHeight;

	public GridDragView(Context context, Bitmap bitmap, int width, int height)
	{
		super(context);
		m_nWidth = width;
		m_nHeight = height;
		setImageBitmap(bitmap);
		setAlpha(0.7f);
		m_oPopup = new PopupWindow(this, width, height);
		m_oPopup.setClippingEnabled(false);
		m_oPopup.setTouchable(false);
	}

	/** parent 의 창에 화면 좌표 (left, top) 로 띄운다. */
	public void showDrag(View parent, int left, int top)
	{
		m_oPopup.showAtLocation(parent, Gravity.NO_GRAVITY, left, top);
	}

	/** 화면 좌표 (left, top) 로 옮긴다. */
	public void moveDrag(int left, int top)
	{
		if (m_oPopup.isShowing())
			m_oPopup.update(left, top, m_nWidth, m_nHeight);
	}

	public void hideDrag()
	{
		if (m_oPopup.isShowing())
			m_oPopup.dismiss();
		setImageBitmap(null);
	}
}
