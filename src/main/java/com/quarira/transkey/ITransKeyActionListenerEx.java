package com.quarira.transkey;

/**
 * 입력 한 건마다 알림을 받는다.
 */
public interface ITransKeyActionListenerEx {

	/** 0 : 한 글자 입력, 1 : 한 글자 삭제, 2 : 전체 삭제 */
	void input(int type);
}
