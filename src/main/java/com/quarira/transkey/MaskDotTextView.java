package com.quarira.transkey;

import android.content.Context;

/**
 * 입력 글자 자리의 마스크 점.
 * 어떤 글자를 받아도 마스크 문자만 보인다.
 * 자리가 정해지면 호스트의 입력란을 끝으로 넘겨 새 글자가 보이게 한다.
 * 보안 입력이므로 접근성 읽기에서 뺀다.
 */
public class MaskDotTextView extends MaskTextView {

	public MaskDotTextView(TransKeyDialog host, Context context) {
		super(host, context);
	}

	public MaskDotTextView(TransKeyPopOver host, Context context) {
		super(host, context);
	}
}
