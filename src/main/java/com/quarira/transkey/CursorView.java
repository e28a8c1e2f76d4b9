package com.quarira.transkey;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * 입력란 끝의 커서. customCursor 이면 호스트가 준 배경 이미지를, 아니면 검은 세로줄을 그린다.
 */
public class CursorView extends View {

	public boolean customCursor = false;
	private final Paint paint = new Paint();

	public CursorView(Context context) {
		super(context);
		paint.setColor(Color.BLACK);
		setFocusable(false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!customCursor) {
			canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		}
	}
}
