/*
 * Stand-in for the certificate library's KSMyData (outside library, not available here).
 * Encodes the personal-information consent request (UCPID request info) as DER:
 * SEQUENCE { UTF8String userAgreement, SEQUENCE { BOOLEAN realName, gender, nationalInfo,
 * birthDate, ci }, UTF8String ispUrlInfo, OCTET STRING ucpidNonce }.
 */
package com.lumensoft.ks;

import java.io.ByteArrayOutputStream;

public class KSMyData
{
	public static byte[] UCPIDRequestInfo(boolean realName, boolean gender, boolean nationalInfo, boolean birthDate, boolean ci,
			byte[] ucpidNonce, byte[] userAgreement, byte[] ispUrlInfo)
	{
		ByteArrayOutputStream agree = new ByteArrayOutputStream();
		for (boolean b : new boolean[] { realName, gender, nationalInfo, birthDate, ci })
		{
			byte[] item = KSSign.der(0x01, new byte[] { (byte)(b ? 0xFF : 0x00) });
			agree.write(item, 0, item.length);
		}

		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[][] parts = {
				KSSign.der(0x0C, userAgreement),
				KSSign.der(0x30, agree.toByteArray()),
				KSSign.der(0x0C, ispUrlInfo),
				KSSign.der(0x04, ucpidNonce) };
		for (byte[] part : parts)
			body.write(part, 0, part.length);
		return KSSign.der(0x30, body.toByteArray());
	}
}
