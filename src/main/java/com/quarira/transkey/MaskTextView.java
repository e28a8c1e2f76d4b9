package com.quarira.transkey;

import android.content.Context;
import android.widget.TextView;

/**
 * 입력 글자 자리의 마스크 점. 호스트별 마스크 글자 뷰의 바탕이다.
 * 어떤 글자를 받아도 마스크 문자만 보인다.
 * 자리가 정해지면 호스트의 입력란을 끝으로 넘겨 새 글자가 보이게 한다.
 * 보안 입력이므로 접근성 읽기에서 뺀다.
 */
public class MaskTextView extends TextView {

	static final String MASK_CHAR = "\u25CF";

	private final Runnable scrollToEnd;

	public MaskTextView(TransKeyCtrl host, Context context) {
		this(context, host::scrollToEnd);
	}

	public MaskTextView(TransKeyDialog host, Context context) {
		this(context, host::scrollToEnd);
	}

	public MaskTextView(TransKeyPopOver host, Context context) {
		this(context, host::scrollToEnd);
	}

	private MaskTextView(Context context, Runnable scrollToEnd) {
		super(context);
		this.scrollToEnd = scrollToEnd;
		setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(MASK_CHAR, type);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		post(scrollToEnd);
	}
}
