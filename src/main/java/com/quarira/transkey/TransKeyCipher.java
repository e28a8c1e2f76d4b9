package com.quarira.transkey;

import java.security.SecureRandom;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.engines.ARIAEngine;
import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * 키 입력 블록 암호화.
 * 보안키(16 바이트 세션키)로 16 바이트 블록을 하나씩(ECB) 암호화/복호화한다.
 * 알고리즘 : SEED (기본), ARIA, AES.
 */
public class TransKeyCipher {

	public static final String ALG_SEED = "SEED";
	public static final String ALG_ARIA = "ARIA";
	public static final String ALG_AES = "AES";

	/** 세션키 길이 */
	public static final int KEY_LENGTH = 16;

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	private final String algorithm;
	private byte[] secureKey = null;

	public TransKeyCipher(String algorithm) {
		this.algorithm = algorithm == null ? ALG_SEED : algorithm;
	}

	/** 새 세션키를 만든다 */
	public void generateSecureKey() {
		byte[] key = new byte[KEY_LENGTH];
		new SecureRandom().nextBytes(key);
		secureKey = key;
	}

	public void setSecureKey(byte[] key) {
		secureKey = key == null ? null : key.clone();
	}

	public byte[] getSecureKey() {
		return secureKey;
	}

	/**
	 * data 의 앞 length 바이트(블록 길이의 배수)를 암호화한다.
	 *
	 * @throws IllegalArgumentException 알 수 없는 알고리즘, 맞지 않는 키 또는 길이
	 */
	public byte[] encryptData(byte[] data, int length) {
		return process(true, data, length);
	}

	/** encryptData 의 역 */
	public byte[] decryptData(byte[] data, int length) {
		return process(false, data, length);
	}

	private byte[] process(boolean encrypt, byte[] data, int length) {
		if (secureKey == null) {
			throw new IllegalStateException("no secure key");
		}
		BlockCipher engine = createEngine();
		engine.init(encrypt, new KeyParameter(secureKey));
		int block = engine.getBlockSize();
		if (length % block != 0 || length > data.length) {
			throw new IllegalArgumentException("data length " + length);
		}
		byte[] out = new byte[length];
		for (int off = 0; off < length; off += block) {
			engine.processBlock(data, off, out, off);
		}
		return out;
	}

	private BlockCipher createEngine() {
		if (ALG_SEED.equalsIgnoreCase(algorithm)) {
			return new SEEDEngine();
		}
		if (ALG_ARIA.equalsIgnoreCase(algorithm)) {
			return new ARIAEngine();
		}
		if (ALG_AES.equalsIgnoreCase(algorithm)) {
			return AESEngine.newInstance();
		}
		throw new IllegalArgumentException("unsupported algorithm " + algorithm);
	}

	/** 바이트 배열을 대문자 hex 문자열로, null 이면 "" */
	public static String asHexString(byte[] data) {
		if (data == null) {
			return "";
		}
		char[] buf = new char[data.length * 2];
		for (int i = 0; i < data.length; i++) {
			buf[i * 2] = HEX[(data[i] >> 4) & 0x0F];
			buf[i * 2 + 1] = HEX[data[i] & 0x0F];
		}
		return new String(buf);
	}

	/**
	 * 키 배열 표의 문자 값을 키 문자로 바꾸는 자리.
	 * 표의 값은 숨긴 문자열과 같이 다루어, 풀지 않고 그대로 돌려준다.
	 */
	public static int DEC_WORD(int value) {
		return value;
	}
}
