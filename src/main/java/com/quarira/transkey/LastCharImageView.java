package com.quarira.transkey;

import android.content.Context;

/**
 * 마지막 글자를 가린 마스크 이미지.
 * 자리가 정해지면 호스트의 입력란을 끝으로 넘겨 새 글자가 보이게 한다.
 * 보안 입력이므로 접근성 읽기에서 뺀다.
 */
public class LastCharImageView extends KeyImageView {

	public LastCharImageView(TransKeyDialog host, Context context) {
		super(host, context);
	}

	public LastCharImageView(TransKeyPopOver host, Context context) {
		super(host, context);
	}
}
