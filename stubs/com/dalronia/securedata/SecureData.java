/*
 * Stand-in for the secure-data module's SecureData (outside library, not available here).
 * Keeps the secret masked in memory with a random pad and hands out plain copies on request.
 */
package com.dalronia.securedata;

import java.security.SecureRandom;

public class SecureData implements ProtectedData
{
	private final byte[] m_pad;
	private final byte[] m_masked;

	public SecureData()
	{
		this(new byte[0]);
	}

	public SecureData(byte[] data)
	{
		int nLen = (data == null) ? 0 : data.length;
		m_pad = new byte[nLen];
		new SecureRandom().nextBytes(m_pad);
		m_masked = new byte[nLen];
		for (int i = 0; i < nLen; i++)
			m_masked[i] = (byte)(data[i] ^ m_pad[i]);
	}

	@Override
	public byte[] getData()
	{
		byte[] out = new byte[m_masked.length];
		for (int i = 0; i < out.length; i++)
			out[i] = (byte)(m_masked[i] ^ m_pad[i]);
		return out;
	}
}
