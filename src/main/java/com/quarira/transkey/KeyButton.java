package com.quarira.transkey;

import android.content.Context;
import android.widget.ImageButton;

/**
 * 보안 키패드의 키 하나.
 * keyCode 가 0 이상이면 키 배열 표의 위치(글자 키), 음수면 기능 키
 * (-1 배열 전환, -2 기호, -3 이전 키패드, -4 공백, -5 완료, -6 대/소문자, -8 지우기, -9 빈 키, -10 취소).
 * 키패드 뷰가 배치 후 setInfo 로 키의 자리(키패드 안 좌표)를 알려 준다.
 */
public class KeyButton extends ImageButton {

	public int keyCode;
	/** 키 글자 값 (키 배열 표의 값) */
	public int charValue;
	public String label;
	public int left;
	public int top;
	public int right;
	public int bottom;
	public int centerX;
	public int width;
	public int height;
	public int row;
	public int columnIndex;
	/** 미리보기 풍선 자리 (창 좌표) */
	public int ballonX;
	public int ballonY;

	public KeyButton(Context context, int keyCode) {
		super(context);
		this.keyCode = keyCode;
	}

	/**
	 * 키의 값과 자리를 정한다.
	 *
	 * @param value  키 글자 값
	 * @param x      왼쪽
	 * @param y      위쪽
	 * @param w      너비
	 * @param h      높이
	 * @param row    줄
	 * @param column 칸
	 * @param label  키 이미지 이름
	 */
	public void setInfo(int value, int x, int y, int w, int h, int row, int column, String label) {
		this.charValue = value;
		this.left = x;
		this.top = y;
		this.width = w;
		this.height = h;
		this.right = x + w;
		this.bottom = y + h;
		this.centerX = x + w / 2;
		this.row = row;
		this.columnIndex = column;
		this.label = label;
	}

	public void setBallonPos(int x, int y) {
		this.ballonX = x;
		this.ballonY = y;
	}
}
