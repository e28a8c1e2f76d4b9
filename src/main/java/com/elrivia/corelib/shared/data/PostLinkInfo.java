/*
 * Carries a key, a string value, any object and an int type between callers. clearData drops the
 * three references but leaves type unchanged. decodeString applies the same alternating XOR from
 * the end, with keys 51 and 9.
 */
package com.elrivia.corelib.shared.data;

public class PostLinkInfo {
	
	/** 키 */
	public String sKey;

	/** 값 */
	public String sValue;

	/** 전달 객체 */
	public Object sendObject;
	

	/** 타입 */
    public int type = 0;

	/**
	 * 저장된 데이터 클리어
	 */
	public void clearData() {
		sKey = null;
		sValue = null;
		sendObject = null;
	}

	/**
	 * 문자열 복호화
	 */
	public static String decodeString(String inputStr) {
		char ch[] = new char[inputStr.length()];
		int chbase = 0;

		for (int i = inputStr.length() - 1; i >= 0; i--) {
			chbase = inputStr.charAt(i);
			chbase = 51 ^ chbase;
			ch[i] = (char) chbase;
			i--;

			if(i<0) {
				break;
			}
			chbase = inputStr.charAt(i);
			chbase = 9 ^ chbase;
			ch[i] = (char) chbase;
		}
		return new String(ch);
	}

}
