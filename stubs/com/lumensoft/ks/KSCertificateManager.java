/*
 * Stand-in for the certificate library's KSCertificateManager (outside library, not available
 * here). Stores, re-protects and deletes certificates kept in app storage
 * (<app data dir>/<label>/<folder>/signCert.der + signPri.key) and reads the identity-check random
 * value from a private key.
 */
package com.lumensoft.ks;

import android.content.Context;

import com.dalronia.securedata.ProtectedData;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.AlgorithmParameters;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.EncryptedPrivateKeyInfo;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEParameterSpec;

public class KSCertificateManager
{
	/** 개인키를 다시 암호화할 때 쓰는 방식 */
	private static final String PBES2_SCHEME = "PBEWithHmacSHA256AndAES_128";
	private static final int PBES2_ITERATION = 2048;

	/** PBES2 OID 1.2.840.113549.1.5.13 (DER) */
	private static final byte[] OID_PBES2 = { 0x06, 0x09, 0x2a, (byte)0x86, 0x48, (byte)0x86, (byte)0xf7, 0x0d, 0x01, 0x05, 0x0d };

	/** 본인확인용 난수 속성 OID 1.2.410.200004.10.1.1.3 (DER 내용) */
	private static final byte[] OID_RANDOM_NUM = { 0x2a, (byte)0x83, 0x1a, (byte)0x8c, (byte)0x9a, 0x44, 0x0a, 0x01, 0x01, 0x03 };

	/**
	 * 인증서와 (암호화된) 개인키를 앱 저장소의 label 폴더 아래에 저장한다.
	 * @return 인증서나 개인키를 해석할 수 없으면 false
	 */
	public static boolean saveCertAndKeytoApp(String label, byte[] cert, byte[] key, Context context) throws IOException
	{
		X509Certificate x509;
		try
		{
			x509 = KSCertificate.parseCertificate(cert);
			new EncryptedPrivateKeyInfo(key);
		}
		catch (Exception e)
		{
			return false;
		}

		String strFolder = x509.getSubjectX500Principal().getName().replaceAll("[^A-Za-z0-9]", "_")
				+ "_" + x509.getSerialNumber().toString(16);
		File dir = new File(new File(context.getApplicationInfo().dataDir, label), strFolder);
		if (!dir.isDirectory() && !dir.mkdirs())
			return false;

		Files.write(new File(dir, KSCertificate.CERT_FILE).toPath(), cert);
		Files.write(new File(dir, KSCertificate.KEY_FILE).toPath(), key);
		return true;
	}

	/**
	 * 개인키의 비밀번호를 바꾼다.
	 * @return 0 성공, 음수 오류코드(비밀번호 불일치 ERR_PASSWORD 등)
	 */
	public static int changePwd(KSCertificate cert, ProtectedData oldPwd, ProtectedData newPwd)
	{
		try
		{
			byte[] pkcs8 = cert.decryptKeyInfo(oldPwd.getData());

			SecureRandom random = new SecureRandom();
			byte[] salt = new byte[16];
			byte[] iv = new byte[16];
			random.nextBytes(salt);
			random.nextBytes(iv);

			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, KSCertificate.deriveKey(newPwd.getData(), salt, PBES2_ITERATION, PBES2_SCHEME), new IvParameterSpec(iv));
			byte[] encrypted = cipher.doFinal(pkcs8);
			Arrays.fill(pkcs8, (byte)0);

			// EncryptedPrivateKeyInfo ::= SEQUENCE { AlgorithmIdentifier { PBES2, PBES2-params }, OCTET STRING }
			AlgorithmParameters params = AlgorithmParameters.getInstance(PBES2_SCHEME);
			params.init(new PBEParameterSpec(salt, PBES2_ITERATION, new IvParameterSpec(iv)));
			byte[] paramBytes = params.getEncoded();
			byte[] algId = new byte[OID_PBES2.length + paramBytes.length];
			System.arraycopy(OID_PBES2, 0, algId, 0, OID_PBES2.length);
			System.arraycopy(paramBytes, 0, algId, OID_PBES2.length, paramBytes.length);
			algId = KSSign.der(0x30, algId);
			byte[] encOctets = KSSign.der(0x04, encrypted);
			byte[] keyBytes = new byte[algId.length + encOctets.length];
			System.arraycopy(algId, 0, keyBytes, 0, algId.length);
			System.arraycopy(encOctets, 0, keyBytes, algId.length, encOctets.length);
			keyBytes = KSSign.der(0x30, keyBytes);

			Files.write(new File(cert.getCertPath(), KSCertificate.KEY_FILE).toPath(), keyBytes);
			cert.setKeyBytes(keyBytes);
			return 0;
		}
		catch (KSException e)
		{
			return e.errorCode;
		}
		catch (IOException e)
		{
			return KSException.ERR_FILE;
		}
		catch (Exception e)
		{
			return KSException.ERR_CERT;
		}
	}

	/** @return 0 성공, ERR_FILE 삭제 실패 */
	public static int deleteCert(KSCertificate cert)
	{
		File dir = new File(cert.getCertPath());
		File[] files = dir.listFiles();
		if (files != null)
		{
			for (File f : files)
				f.delete();
		}
		return (dir.delete() || !dir.exists()) ? 0 : KSException.ERR_FILE;
	}

	/** 개인키에 담긴 본인확인용 난수(randomNum 속성)를 돌려준다. */
	public static byte[] getRandom(KSCertificate cert, byte[] password) throws KSException
	{
		byte[] pkcs8 = cert.decryptKeyInfo(password);

		// PrivateKeyInfo ::= SEQUENCE { version, algorithm, privateKey, [0] attributes OPTIONAL }
		int[] outer = readTlv(pkcs8, 0);
		int nPos = outer[1];
		int nEnd = outer[1] + outer[2];
		while (nPos < nEnd)
		{
			int[] tlv = readTlv(pkcs8, nPos);
			if (tlv[0] == 0xA0)
			{
				int nAttr = tlv[1];
				int nAttrEnd = tlv[1] + tlv[2];
				while (nAttr < nAttrEnd)
				{
					// Attribute ::= SEQUENCE { type OID, values SET { value } }
					int[] attr = readTlv(pkcs8, nAttr);
					int[] oid = readTlv(pkcs8, attr[1]);
					byte[] oidBytes = Arrays.copyOfRange(pkcs8, oid[1], oid[1] + oid[2]);
					if (Arrays.equals(oidBytes, OID_RANDOM_NUM))
					{
						int[] set = readTlv(pkcs8, oid[1] + oid[2]);
						int[] value = readTlv(pkcs8, set[1]);
						// BIT STRING 은 첫 바이트(남는 비트 수)를 건너뛴다
						int nSkip = (value[0] == 0x03) ? 1 : 0;
						return Arrays.copyOfRange(pkcs8, value[1] + nSkip, value[1] + value[2]);
					}
					nAttr = attr[1] + attr[2];
				}
			}
			nPos = tlv[1] + tlv[2];
		}
		throw new KSException(KSException.ERR_CERT);
	}

	/** DER TLV 하나를 읽는다: { tag, 내용 시작 위치, 내용 길이 } */
	private static int[] readTlv(byte[] buf, int nPos) throws KSException
	{
		if (nPos + 2 > buf.length)
			throw new KSException(KSException.ERR_CERT);
		int nTag = buf[nPos] & 0xFF;
		int nLen = buf[nPos + 1] & 0xFF;
		int nStart = nPos + 2;
		if (nLen > 0x80)
		{
			int nBytes = nLen - 0x80;
			nLen = 0;
			for (int i = 0; i < nBytes; i++)
				nLen = (nLen << 8) | (buf[nStart + i] & 0xFF);
			nStart += nBytes;
		}
		if (nStart + nLen > buf.length)
			throw new KSException(KSException.ERR_CERT);
		return new int[] { nTag, nStart, nLen };
	}
}
