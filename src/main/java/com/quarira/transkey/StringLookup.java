package com.quarira.transkey;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 숨긴 문자열 자리의 호출(decode, decodeString, lookup)을 받고,
 * 입력 데이터의 무결성 값(HMAC)을 만든다.
 */
public class StringLookup {

	/** HMAC 알고리즘 */
	static final String HMAC_ALGORITHM = "HmacSHA256";

	// 숨긴 문자열: 받은 값을 그대로 돌려준다
	public static String decode(String s) {
		return s;
	}

	public static String decodeString(String s) {
		return s;
	}

	public static String lookup(String s) {
		return s;
	}

	/**
	 * data 의 UTF-8 바이트를 key 로 HMAC 하여 앞의 length 바이트를 돌려준다.
	 *
	 * @param data   대상 문자열 (암호문의 hex 문자열 등)
	 * @param key    보안키
	 * @param length 돌려줄 바이트 수 (HMAC 길이보다 크면 HMAC 길이)
	 */
	public static byte[] hmac(String data, byte[] key, int length) {
		try {
			Mac mac = Mac.getInstance(HMAC_ALGORITHM);
			mac.init(new SecretKeySpec(key, HMAC_ALGORITHM));
			byte[] full = mac.doFinal(data.getBytes("UTF-8"));
			int len = Math.min(length, full.length);
			byte[] out = new byte[len];
			System.arraycopy(full, 0, out, 0, len);
			return out;
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
