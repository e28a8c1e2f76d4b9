package com.quarira.transkey;

import android.content.Intent;

/**
 * 보안 키패드 입력 결과를 받는다. 결과 Intent 에는 mTK_* 값(암호문, 보안키, 길이)이 담긴다.
 */
public interface ITransKeyActionListener {

	/** 입력 완료 */
	void done(Intent data);

	/** 입력 취소 */
	void cancel(Intent data);
}
