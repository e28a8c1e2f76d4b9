package com.elrivia.corelib.security;

import android.util.Base64;

import com.elrivia.corelib.util.ConfigUtil;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 앱 안에 저장하는 값(계좌 순서 파일, 인증서 비밀번호, 기기 ID)을 암호화한 문자열로 바꾸고 되돌린다.
 * AES-128/CBC, 암호화할 때마다 새 IV : 결과는 Base64(IV + 암호문).
 * 키는 설치마다 처음 쓸 때 임의로 만들어 앱 전용 설정(ConfigUtil)에 둔다.
 */
public class SecManager
{
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;
	/** 저장값 암호키를 두는 설정 키 */
	private static final String KEY_CONFIG = "security.store_key";

	private static SecretKeySpec ms_keySpec = null;

	private static synchronized SecretKeySpec getKey() throws GeneralSecurityException
	{
		if (ms_keySpec == null)
		{
			byte[] key = Base64.decode(ConfigUtil.getString(KEY_CONFIG, ""), Base64.NO_WRAP);
			if (key.length != 16)
			{
				key = new byte[16];
				new SecureRandom().nextBytes(key);
				ConfigUtil.setString(KEY_CONFIG, Base64.encodeToString(key, Base64.NO_WRAP));
			}
			ms_keySpec = new SecretKeySpec(key, "AES");
		}
		return ms_keySpec;
	}

	/**
	 * strText 를 암호화한 문자열. null 은 "" 로 본다.
	 */
	public static String getEncodeText(String strText)
	{
		if (strText == null)
			strText = "";
		try
		{
			byte[] iv = new byte[IV_LENGTH];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, getKey(), new IvParameterSpec(iv));
			byte[] enc = cipher.doFinal(strText.getBytes(StandardCharsets.UTF_8));
			byte[] out = new byte[IV_LENGTH + enc.length];
			System.arraycopy(iv, 0, out, 0, IV_LENGTH);
			System.arraycopy(enc, 0, out, IV_LENGTH, enc.length);
			return Base64.encodeToString(out, Base64.NO_WRAP);
		}
		catch (GeneralSecurityException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/**
	 * getEncodeText 로 만든 문자열을 되돌린다. 그렇게 만든 값이 아니면 "".
	 */
	public static String getDecodeText(String strEncText)
	{
		if (strEncText == null || strEncText.length() == 0)
			return "";
		try
		{
			byte[] in = Base64.decode(strEncText, Base64.NO_WRAP);
			if (in.length <= IV_LENGTH)
				return "";
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, getKey(), new IvParameterSpec(in, 0, IV_LENGTH));
			byte[] dec = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
			return new String(dec, StandardCharsets.UTF_8);
		}
		catch (IllegalArgumentException e)
		{
			return "";
		}
		catch (GeneralSecurityException e)
		{
			return "";
		}
	}
}
