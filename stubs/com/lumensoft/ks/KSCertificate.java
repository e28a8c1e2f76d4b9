/*
 * Stand-in for the certificate library's KSCertificate (outside library, not available here).
 * One certificate kept in app storage: a folder holding the X.509 certificate (signCert.der) and
 * its password-encrypted PKCS#8 private key (signPri.key, PBES2 with PBKDF2-HMAC-SHA256 and AES).
 */
package com.lumensoft.ks;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.EncryptedPrivateKeyInfo;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

public class KSCertificate
{
	static final String CERT_FILE = "signCert.der";
	static final String KEY_FILE = "signPri.key";

	private final String m_strCertPath;
	private final byte[] m_certBytes;
	private byte[] m_keyBytes;
	private final X509Certificate m_x509;

	KSCertificate(File dir) throws KSException, IOException
	{
		File certFile = new File(dir, CERT_FILE);
		File keyFile = new File(dir, KEY_FILE);
		if (!certFile.isFile() || !keyFile.isFile())
			throw new KSException(KSException.ERR_FILE);

		m_strCertPath = dir.getAbsolutePath();
		m_certBytes = Files.readAllBytes(certFile.toPath());
		m_keyBytes = Files.readAllBytes(keyFile.toPath());
		m_x509 = parseCertificate(m_certBytes);
	}

	static X509Certificate parseCertificate(byte[] certBytes) throws KSException
	{
		try
		{
			CertificateFactory factory = CertificateFactory.getInstance("X.509");
			return (X509Certificate)factory.generateCertificate(new ByteArrayInputStream(certBytes));
		}
		catch (Exception e)
		{
			throw new KSException(KSException.ERR_CERT);
		}
	}

	public String getSubjectDn()
	{
		return m_x509.getSubjectX500Principal().getName(X500Principal.RFC2253);
	}

	public String getSerialNumberHex()
	{
		return m_x509.getSerialNumber().toString(16);
	}

	public byte[] getCertByteArray()
	{
		return m_certBytes.clone();
	}

	public byte[] getKeyByteArray()
	{
		return m_keyBytes.clone();
	}

	public String getCertPath()
	{
		return m_strCertPath;
	}

	/** 발급기관(issuer DN 의 O 항목) */
	public String getIssuerOrg()
	{
		String strDn = m_x509.getIssuerX500Principal().getName(X500Principal.RFC2253);
		int nStart = 0;
		for (int i = 0; i <= strDn.length(); i++)
		{
			boolean isEnd = (i == strDn.length());
			if (isEnd || (strDn.charAt(i) == ',' && (i == 0 || strDn.charAt(i - 1) != '\\')))
			{
				String strRdn = strDn.substring(nStart, i).trim();
				if (strRdn.regionMatches(true, 0, "O=", 0, 2))
					return strRdn.substring(2);
				nStart = i + 1;
			}
		}
		return "";
	}

	public byte[] getPublicKey()
	{
		return m_x509.getPublicKey().getEncoded();
	}

	X509Certificate getX509()
	{
		return m_x509;
	}

	/** 비밀번호로 개인키를 풀어 PKCS#8 형태로 돌려준다. 비밀번호가 틀리면 ERR_PASSWORD. */
	byte[] decryptKeyInfo(byte[] password) throws KSException
	{
		EncryptedPrivateKeyInfo info;
		AlgorithmParameters params;
		try
		{
			info = new EncryptedPrivateKeyInfo(m_keyBytes);
			params = info.getAlgParameters();
		}
		catch (Exception e)
		{
			throw new KSException(KSException.ERR_FILE);
		}

		try
		{
			PBEParameterSpec pbeSpec = params.getParameterSpec(PBEParameterSpec.class);
			IvParameterSpec ivSpec = (IvParameterSpec)pbeSpec.getParameterSpec();
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, deriveKey(password, pbeSpec.getSalt(), pbeSpec.getIterationCount(), params.toString()), ivSpec);
			byte[] pkcs8 = cipher.doFinal(info.getEncryptedData());
			// 복호화가 우연히 패딩 검사를 통과한 경우도 키 구조 해석에서 걸러진다
			KeyFactory.getInstance(m_x509.getPublicKey().getAlgorithm()).generatePrivate(new PKCS8EncodedKeySpec(pkcs8));
			return pkcs8;
		}
		catch (Exception e)
		{
			throw new KSException(KSException.ERR_PASSWORD);
		}
	}

	PrivateKey getPrivateKey(byte[] password) throws KSException
	{
		byte[] pkcs8 = decryptKeyInfo(password);
		try
		{
			return KeyFactory.getInstance(m_x509.getPublicKey().getAlgorithm()).generatePrivate(new PKCS8EncodedKeySpec(pkcs8));
		}
		catch (Exception e)
		{
			throw new KSException(KSException.ERR_PASSWORD);
		}
	}

	void setKeyBytes(byte[] keyBytes)
	{
		m_keyBytes = keyBytes;
	}

	/**
	 * PBES2 키 유도. strScheme 은 "PBEWith<PRF>And<암호>_<비트>" 꼴(예: PBEWithHmacSHA256AndAES_128).
	 * 비밀번호 바이트는 문자 0~255 로 옮겨 쓴다(ASCII 비밀번호는 그대로).
	 */
	static SecretKeySpec deriveKey(byte[] password, byte[] salt, int nIteration, String strScheme) throws Exception
	{
		int nAnd = strScheme.indexOf("And");
		String strPrf = strScheme.substring("PBEWith".length(), nAnd);
		int nBits = Integer.parseInt(strScheme.substring(strScheme.lastIndexOf('_') + 1));

		char[] chars = new String(password, StandardCharsets.ISO_8859_1).toCharArray();
		PBEKeySpec spec = new PBEKeySpec(chars, salt, nIteration, nBits);
		byte[] key = SecretKeyFactory.getInstance("PBKDF2With" + strPrf).generateSecret(spec).getEncoded();
		spec.clearPassword();
		return new SecretKeySpec(key, "AES");
	}
}
