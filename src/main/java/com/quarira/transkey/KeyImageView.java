package com.quarira.transkey;

import android.content.Context;
import android.widget.ImageView;

/**
 * 입력란에 보이는 입력한 키 이미지. 호스트별 키/마스크 이미지 뷰의 바탕이다.
 * 자리가 정해지면 호스트의 입력란을 끝으로 넘겨 새 글자가 보이게 한다.
 * 보안 입력이므로 접근성 읽기에서 뺀다.
 */
public class KeyImageView extends ImageView {

	private final Runnable scrollToEnd;

	public KeyImageView(TransKeyCtrl host, Context context) {
		this(context, host::scrollToEnd);
	}

	public KeyImageView(TransKeyDialog host, Context context) {
		this(context, host::scrollToEnd);
	}

	public KeyImageView(TransKeyPopOver host, Context context) {
		this(context, host::scrollToEnd);
	}

	private KeyImageView(Context context, Runnable scrollToEnd) {
		super(context);
		this.scrollToEnd = scrollToEnd;
		setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		post(scrollToEnd);
	}
}
