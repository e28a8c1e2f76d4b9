/*
 * Stand-in for the certificate library's KSSign (outside library, not available here).
 * Signs with the certificate's private key through the JDK (SHA256withRSA / SHA256withECDSA).
 * Brief signatures are the bare signature value; signed data is a DER
 * SEQUENCE { OCTET STRING content, [0] signingTime OPTIONAL, OCTET STRING certificate,
 * OCTET STRING signature }, the signature covering content followed by the signing time.
 */
package com.lumensoft.ks;

import com.dalronia.securedata.ProtectedData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class KSSign
{
	public static byte[] koscomSign(KSCertificate cert, byte[] data, ProtectedData password) throws KSException
	{
		SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		byte[] signingTime = format.format(new Date()).getBytes(StandardCharsets.US_ASCII);
		return signedData(cert, data, password.getData(), signingTime);
	}

	public static byte[] koscomBriefSign(KSCertificate cert, byte[] data, ProtectedData password) throws KSException
	{
		return sign(cert, data, password.getData());
	}

	/**
	 * certPath 폴더의 인증서로 간략 서명하여 out 에 담는다.
	 * @return 서명 길이
	 */
	public static int koscomBriefSign(byte[] out, byte[] data, String certPath, ProtectedData password) throws KSException
	{
		KSCertificate cert;
		try
		{
			cert = new KSCertificate(new File(certPath));
		}
		catch (IOException e)
		{
			throw new KSException(KSException.ERR_FILE);
		}
		byte[] signature = sign(cert, data, password.getData());
		if (signature.length > out.length)
			throw new KSException(KSException.ERR_SIGN);
		System.arraycopy(signature, 0, out, 0, signature.length);
		return signature.length;
	}

	public static byte[] cmsSign(KSCertificate cert, byte[] data, ProtectedData password) throws KSException
	{
		return signedData(cert, data, password.getData(), null);
	}

	public static byte[] briefSign(KSCertificate cert, byte[] data, ProtectedData password) throws KSException
	{
		return sign(cert, data, password.getData());
	}

	public static byte[] cmsSignWithSigningTime(KSCertificate cert, byte[] data, ProtectedData password, byte[] signingTime) throws KSException
	{
		return signedData(cert, data, password.getData(), signingTime);
	}

	public static byte[] cmsSignWithSigningTime(KSCertificate cert, byte[] data, byte[] password, byte[] signingTime) throws KSException
	{
		return signedData(cert, data, password, signingTime);
	}

	public static byte[] cmsByteSign(KSCertificate cert, byte[] data, byte[] password) throws KSException
	{
		return signedData(cert, data, password, null);
	}

	public static byte[] briefByteSign(KSCertificate cert, byte[] data, byte[] password) throws KSException
	{
		return sign(cert, data, password);
	}

	private static byte[] signedData(KSCertificate cert, byte[] data, byte[] password, byte[] signingTime) throws KSException
	{
		byte[] signed = data;
		if (signingTime != null)
		{
			signed = new byte[data.length + signingTime.length];
			System.arraycopy(data, 0, signed, 0, data.length);
			System.arraycopy(signingTime, 0, signed, data.length, signingTime.length);
		}
		byte[] signature = sign(cert, signed, password);

		ByteArrayOutputStream body = new ByteArrayOutputStream();
		writeAll(body, der(0x04, data));
		if (signingTime != null)
			writeAll(body, der(0xA0, signingTime));
		writeAll(body, der(0x04, cert.getCertByteArray()));
		writeAll(body, der(0x04, signature));
		return der(0x30, body.toByteArray());
	}

	private static byte[] sign(KSCertificate cert, byte[] data, byte[] password) throws KSException
	{
		PrivateKey key = cert.getPrivateKey(password);
		try
		{
			String strKeyAlg = cert.getX509().getPublicKey().getAlgorithm();
			Signature signature = Signature.getInstance("EC".equals(strKeyAlg) ? "SHA256withECDSA" : "SHA256with" + strKeyAlg);
			signature.initSign(key);
			signature.update(data);
			return signature.sign();
		}
		catch (Exception e)
		{
			throw new KSException(KSException.ERR_SIGN);
		}
	}

	private static void writeAll(ByteArrayOutputStream out, byte[] bytes)
	{
		out.write(bytes, 0, bytes.length);
	}

	/** DER TLV 하나를 만든다 */
	static byte[] der(int nTag, byte[] content)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(nTag);
		int nLen = content.length;
		if (nLen < 0x80)
		{
			out.write(nLen);
		}
		else
		{
			int nBytes = (nLen > 0xFFFFFF) ? 4 : (nLen > 0xFFFF) ? 3 : (nLen > 0xFF) ? 2 : 1;
			out.write(0x80 + nBytes);
			for (int i = nBytes - 1; i >= 0; i--)
				out.write((nLen >> (8 * i)) & 0xFF);
		}
		writeAll(out, content);
		return out.toByteArray();
	}
}
