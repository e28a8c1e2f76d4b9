package com.quarira.transkey;

/**
 * 숨긴 문자열 자리의 decode 호출을 받는 클래스.
 * 아무것도 풀지 않고 받은 값을 그대로 돌려준다.
 */
public class StringDecoder {

	public static String decode(String s) {
		return s;
	}
}
