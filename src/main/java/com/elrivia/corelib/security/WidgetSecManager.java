package com.elrivia.corelib.security;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 위젯 세션의 암호 채널.
 * 핸드쉐이크('Y'): 클라이언트는 getSharedReqKey()가 만든 EC P-256 공개키(X.509 인코딩)를 보내고, 서버는
 * 자신의 EC P-256 공개키(X.509 인코딩)를 응답 데이타(345 바이트 이후)로 돌려준다. setSharedEncKey()가
 * ECDH 공유 비밀의 SHA-256 앞 16 바이트를 AES-128 키로 정한다.
 * 패킷 데이타(공통헤더 82 바이트 뒤)는 AES/CBC/PKCS5Padding으로 암호화하며, 결과의 앞 16 바이트가 IV 이다.
 */
public class WidgetSecManager
{
	private static final int KEY_RESULT_RETRY = -100;
	private static final int IV_SIZE = 16;

	private static boolean ms_isSecureChannelEstablished = false;
	private static KeyPair ms_keyPairReq = null;
	private static SecretKeySpec ms_keyShared = null;

	public static synchronized boolean isSecureChannelEstablished()
	{
		return ms_isSecureChannelEstablished;
	}

	public static synchronized void setSecureChannelEstablished(boolean isEstablished)
	{
		ms_isSecureChannelEstablished = isEstablished;
	}

	/**
	 * 핸드쉐이크 요청에 붙일 키 데이타. 요청마다 새 키쌍을 만든다.
	 *
	 * @return 공개키(X.509), 만들지 못하면 null
	 */
	public static synchronized byte[] getSharedReqKey()
	{
		try
		{
			KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
			generator.initialize(256);
			ms_keyPairReq = generator.generateKeyPair();
			return ms_keyPairReq.getPublic().getEncoded();
		}
		catch (GeneralSecurityException e)
		{
			ms_keyPairReq = null;
			return null;
		}
	}

	/**
	 * 핸드쉐이크 응답의 서버 키로 공유키를 정하고 암호 채널을 연다.
	 *
	 * @param keyData 서버 공개키(X.509)
	 * @return 0 성공, -100 키를 정하지 못함(핸드쉐이크 재요청)
	 */
	public static synchronized int setSharedEncKey(byte[] keyData) throws IOException
	{
		if (ms_keyPairReq == null || keyData == null)
			return KEY_RESULT_RETRY;

		try
		{
			PublicKey keyServer = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(keyData));
			KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
			agreement.init(ms_keyPairReq.getPrivate());
			agreement.doPhase(keyServer, true);
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(agreement.generateSecret());
			ms_keyShared = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
		}
		catch (GeneralSecurityException e)
		{
			return KEY_RESULT_RETRY;
		}

		ms_keyPairReq = null;
		ms_isSecureChannelEstablished = true;
		return 0;
	}

	public static byte[] encryptPacketData(byte[] data) throws IOException
	{
		byte[] iv = new byte[IV_SIZE];
		new SecureRandom().nextBytes(iv);
		byte[] encrypted = doCipher(Cipher.ENCRYPT_MODE, iv, data, 0, data.length);

		byte[] result = new byte[IV_SIZE + encrypted.length];
		System.arraycopy(iv, 0, result, 0, IV_SIZE);
		System.arraycopy(encrypted, 0, result, IV_SIZE, encrypted.length);
		return result;
	}

	public static byte[] decryptPacketData(byte[] data) throws IOException
	{
		if (data == null || data.length < IV_SIZE)
			throw new IOException("encrypted data too short");

		return doCipher(Cipher.DECRYPT_MODE, Arrays.copyOf(data, IV_SIZE), data, IV_SIZE, data.length - IV_SIZE);
	}

	private static byte[] doCipher(int nMode, byte[] iv, byte[] data, int nOffset, int nLength) throws IOException
	{
		SecretKeySpec key;
		synchronized (WidgetSecManager.class)
		{
			key = ms_keyShared;
		}
		if (key == null)
			throw new IOException("secure channel not established");

		try
		{
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(nMode, key, new IvParameterSpec(iv));
			return cipher.doFinal(data, nOffset, nLength);
		}
		catch (GeneralSecurityException e)
		{
			throw new IOException(e);
		}
	}
}
