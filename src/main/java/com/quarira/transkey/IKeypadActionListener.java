package com.quarira.transkey;

/**
 * 키패드 뷰가 키 입력을 호스트(TransKeyCtrl, TransKeyDialog, TransKeyPopOver)에 알린다.
 */
public interface IKeypadActionListener {

	/** 키를 눌렀다 뗐을 때 */
	void onKey(KeyButton key);

	/** 누르고 있는 키가 바뀔 때 (미리보기 풍선), 키 밖이면 null */
	void onDrawPopup(KeyButton key);
}
