package com.quarira.transkey;

import android.content.Context;

import java.security.SecureRandom;

/**
 * 세 호스트가 같이 쓰는 키 이미지 이름과 결과용 더미 문자열.
 */
public interface ITranskeyCommon {

	/** 결과의 보안 라벨(더미 문자열) 길이 */
	int DUMMY_DATA_LENGTH = 16;

	/**
	 * keypadType 키패드에서 keyCode 자리 키의 이미지 이름.
	 * 키 배열 표의 글자가 소문자/대문자이면 글자 순번, 숫자(또는 10 ~ 20 자리)이면 자리,
	 * 그 밖의 기호는 자리(21 이상은 11 을 뺀 값)를 접두어 뒤에 붙인다. 기능 키와 공백 키(음수)는 빈 키 이미지.
	 */
	static String getKeyImageName(int keypadType, int keyCode) {
		if (keyCode < 0) {
			return KeypadView.spaceLabel;
		}
		int[] codes = getKeyCodes(keypadType);
		char c = (char) TransKeyCipher.DEC_WORD(codes[keyCode]);
		String[] prefixes = KeypadView.labelPrefixes;
		if (Character.isLowerCase(c)) {
			return prefixes[KeypadView.PREFIX_LOWER] + (c - 'a');
		}
		if (Character.isUpperCase(c)) {
			return prefixes[KeypadView.PREFIX_UPPER] + (c - 'A');
		}
		if (Character.isDigit(c) || (keyCode >= 10 && keyCode < 21)) {
			return prefixes[keypadType == 4 ? KeypadView.PREFIX_NUMPAD : KeypadView.PREFIX_DIGIT] + keyCode;
		}
		return prefixes[KeypadView.PREFIX_SYMBOL] + (keyCode >= 21 ? keyCode - 11 : keyCode);
	}

	/**
	 * keypadType 키패드의 키 배열 표 (키 입력 블록의 [키패드 + 1, 자리 + 1] 이 가리키는 표) :
	 * 4 숫자, 5 문자, 6 문자(shift), 7 순차 문자, 8 순차 문자(shift), 9 기호.
	 */
	static int[] getKeyCodes(int keypadType) {
		switch (keypadType) {
		case 4:
			return KeypadView.numberCodes;
		case 5:
			return KeypadView.qwertyCodes;
		case 6:
			return KeypadView.upperCodes;
		case 7:
			return KeypadView.lowerCodes;
		case 8:
			return KeypadView.specialCodes;
		default:
			return KeypadView.numpadCodes;
		}
	}

	/**
	 * 결과에 실어 보내는 보안 라벨 : 인쇄 가능한 임의 문자 DUMMY_DATA_LENGTH 개.
	 * 실제 입력과 관계없는 값이라 화면 표시나 재전송 확인에만 쓴다.
	 */
	static String createDummyData(Context context) {
		SecureRandom random = new SecureRandom();
		StringBuilder sb = new StringBuilder(DUMMY_DATA_LENGTH);
		for (int i = 0; i < DUMMY_DATA_LENGTH; i++) {
			sb.append((char) (33 + random.nextInt(93)));
		}
		return sb.toString();
	}
}
