package com.quarira.transkey;

/**
 * 입력 길이 안내를 호스트 대신 앱이 띄울 때 (mTK_use_custom_min_alert / max_alert) 불린다.
 */
public interface ITransKeyCallbackListener {

	/** 최소 길이보다 짧게 완료를 눌렀다 */
	void minTextSizeCallback();

	/** 최대 길이를 넘겨 입력했다 */
	void maxTextSizeCallback();
}
