/*
 * Reads and writes packet fields through a cursor over a byte array. The array, a logical length
 * and a read/write position are shared by every method. Getters and setters work at the position
 * and move it past the field, while append and insert grow the array without moving it. Numbers
 * are either big-endian binary (short, int, two-byte length) or fixed-width text fields padded
 * with a fill byte. The setters index the array directly, so the caller must leave room, or an
 * ArrayIndexOutOfBoundsException is thrown.
 */
package com.lanvatix.engine.net.util;

import pribevel.lib.__String;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class PacketBuilder
{
	private byte[] m_szBuffer = null;
	private int m_nBufferPos = 0;
	/**
	 * Logical length, which can be smaller than the array (see the two-argument array
	 * constructor); most length-bounded reads use this, not the array length.
	 */
	private int m_nBufferLength = 0;

	public PacketBuilder(int _nSize)
	{
		m_szBuffer = new byte[_nSize]; 
		m_nBufferLength = _nSize;
		m_nBufferPos = 0; 
	}

	public PacketBuilder(byte[] _szData)
	{
		// Keeps the caller's array without copying, so writes made here are visible through that
		// array and the other way round.
		m_szBuffer = _szData; 
		m_nBufferLength = _szData.length;
		m_nBufferPos = 0; 
	}

	public PacketBuilder(byte[] _szData, int _nSize)
	{
		m_szBuffer = _szData; 
		m_nBufferLength = _nSize;
		m_nBufferPos = 0; 
	}

	public PacketBuilder(byte[] _szData, int _nStart, int _nSize)
	{
		// Copies the slice, so later writes do not touch _szData.
		byte[] m_szData2 = new byte[_nSize]; 
		System.arraycopy(_szData, _nStart, m_szData2, 0, _nSize);
		m_szBuffer = m_szData2; 
		m_nBufferLength = _nSize;
		m_nBufferPos = 0; 
	}

	public void clearData()
	{
		// After this, any method that indexes the buffer throws NullPointerException until
		// resetBuffer or setBuffer installs a new array.
		m_szBuffer = null;
	}

	public byte[] getBuffer()
	{
		return m_szBuffer;
	}

	public void resetBuffer(int _nLength)
	{
		m_szBuffer = new byte[_nLength];
		m_nBufferLength = _nLength;
		m_nBufferPos = 0; 
	}

	public void setBuffer(byte[] _szData, int _nSize)
	{
		// Unlike the constructors, this leaves the position where it was.
		m_szBuffer = _szData; 
		m_nBufferLength = _nSize;
	}

	public int getBufferPos()
	{
		return m_nBufferPos;
	}

	public void setBufferPos(int _nPos)
	{
		m_nBufferPos = _nPos;
	}

	public int getBufferLength()
	{
		return m_nBufferLength;
	}

	public void append(PacketBuilder _pb)
	{
		// Joins only the logical lengths, so bytes past m_nBufferLength in either array are
		// dropped; for example, 4 + 3 gives a 7-byte array. The position is not changed.
		byte[] szBuf = new byte[m_nBufferLength + _pb.m_nBufferLength]; 
		System.arraycopy(m_szBuffer, 0, szBuf, 0, m_nBufferLength);
		System.arraycopy(_pb.m_szBuffer, 0, szBuf, m_nBufferLength, _pb.m_nBufferLength);
		m_szBuffer = szBuf; 
		m_nBufferLength += _pb.m_nBufferLength;
	}

	public void append(byte[] _szBuffer)
	{
		byte[] szBuf = new byte[m_nBufferLength + _szBuffer.length]; 
		System.arraycopy(m_szBuffer, 0, szBuf, 0, m_nBufferLength);
		System.arraycopy(_szBuffer, 0, szBuf, m_nBufferLength, _szBuffer.length);
		m_szBuffer = szBuf; 
		m_nBufferLength += _szBuffer.length;
	}

	public void append(byte[] _szBuffer, int _nSize)
	{
		byte[] szBuf = new byte[m_nBufferLength + _nSize]; 
		System.arraycopy(m_szBuffer, 0, szBuf, 0, m_nBufferLength);
		System.arraycopy(_szBuffer, 0, szBuf, m_nBufferLength, _nSize);
		m_szBuffer = szBuf; 
		m_nBufferLength += _nSize;
	}


	public void insert(int _nPos, byte[] _szSource)
	{
		// The position is clamped into 0..length, so an out-of-range value inserts at the front or
		// the end. For example, ABCD with "xy" at 2 becomes ABxyCD with length 6. The cursor is
		// not adjusted.
		if (_nPos < 0)
			_nPos = 0;

		if (_nPos >= m_nBufferLength)
			_nPos = m_nBufferLength;

		int nSize = _szSource.length;

		if (nSize <= 0)
			return;

		int nLen = m_nBufferLength + nSize;
		int nTail = m_nBufferLength - _nPos;
		byte[] szTemp = new byte[nLen]; 

		if (_nPos > 0)
			System.arraycopy(m_szBuffer, 0, szTemp, 0, _nPos);

		System.arraycopy(_szSource, 0, szTemp, _nPos, nSize);

		if (nTail > 0)
		{
			System.arraycopy(m_szBuffer, _nPos, szTemp, _nPos + nSize, nTail);
		}

		m_szBuffer = szTemp; 
		m_nBufferLength = nLen;
	}

	public void seek(int _nOffset, int _nOrigin)
	{
		// The result is not clamped, and an unknown origin leaves the position unchanged.
		switch (_nOrigin)
		{
			case SEEK_START:
				m_nBufferPos = _nOffset;
				break;
			case SEEK_CUR:
				m_nBufferPos += _nOffset;
				break;
			case SEEK_END:
				// The offset is relative to the logical end; for example, length 10 with offset -2
				// gives 8.
				m_nBufferPos = (m_nBufferLength + _nOffset);
				break;
		}
	}

	public void incPos()
	{
		m_nBufferPos++;
	}

	public void skipHeaderPrefix()
	{
		m_nBufferPos += 3;
	}

	public int getRemainDataSize()
	{
		int m_nRemainSize = m_nBufferLength - m_nBufferPos;

		// The position can pass the length through seek or setBufferPos, so a negative remainder
		// is reported as 0.
		if (m_nRemainSize < 0)
		{
			m_nRemainSize = 0;
		}

		return m_nRemainSize;
	}

	public byte getByte()
	{
		return m_szBuffer[m_nBufferPos++];
	}

	public void setByte(byte value )
	{
		
		m_szBuffer[m_nBufferPos++] = value;
	}
	
	
	
	public byte[] getBytes(int _nSize)
	{
		byte[] szData = new byte[_nSize]; 

		// Advances by _nSize, so consecutive calls read consecutive fields.
		System.arraycopy(m_szBuffer, m_nBufferPos, szData, 0, _nSize);
		m_nBufferPos += _nSize;

		return szData;
	}

	public byte[] getBytes(int _nStart, int _nSize)
	{
		byte[] szData = new byte[_nSize]; 

		// Reads at an absolute index without moving the cursor, and pads any part past the array
		// end with spaces. For example, an array of 5 with start 3 and size 4 gives bytes 3 and 4
		// followed by two spaces.
		if ((m_szBuffer.length - _nStart) < _nSize)
		{
			System.arraycopy(m_szBuffer, _nStart, szData, 0, (m_szBuffer.length - _nStart));
			int spaceSize = _nSize - (m_szBuffer.length - _nStart);
			final byte[] spaceByteArr = new byte[spaceSize];
			Arrays.fill(spaceByteArr, (byte) ' ');
			System.arraycopy(spaceByteArr, 0, szData, (m_szBuffer.length - _nStart), spaceSize);
		}
		else
		{
			System.arraycopy(m_szBuffer, _nStart, szData, 0, _nSize);
		}

		return szData;
	}

	public byte[] getBytesFromPos(int _nSize)
	{
		// Copies from index _nSize to the array end, measured against the array length; the cursor
		// is not used or moved.
		byte[] szData = new byte[m_szBuffer.length - _nSize]; 
		System.arraycopy(m_szBuffer, _nSize, szData, 0, m_szBuffer.length - _nSize);
		return szData;
	}

	public byte[] getBytes()
	{
		int nSize = m_nBufferLength - m_nBufferPos;

		// Returns null, not an empty array, when nothing remains.
		if (nSize <= 0)
			return null; 

		byte[] szData = getBytes(nSize); 

		return szData;
	}

	public void setBytes(byte[] _szSource, int _nSize)
	{

		if (_szSource == null)
			return;

		System.arraycopy(_szSource, 0, m_szBuffer, m_nBufferPos, _nSize);
		m_nBufferPos += _nSize;
	}

	public void setBytes(byte[] _szSource, int nPos, int nSize)
	{

		if (_szSource == null)
			return;

		System.arraycopy(_szSource, nPos, m_szBuffer, m_nBufferPos, nSize);
		m_nBufferPos += nSize;

	}

	public void setBytes(byte[] _szSource, int _nSrcPos, int _nDstPos, int _nSize)
	{
		if (_szSource == null)
			return;

		// Skips the write silently when it would pass the logical length; the cursor does not
		// move.
		if (_nDstPos + _nSize > m_nBufferLength) 
		{
			return;
		}

		System.arraycopy(_szSource, _nSrcPos, m_szBuffer, _nDstPos, _nSize);
	}

	public void setBytes(byte[] _szSource)
	{
		if (_szSource == null)
			return;

		setBytes(_szSource, _szSource.length);
	}

	public void setBytes(byte szSource, int nSize)
	{

		// Writes nSize copies of one byte, for example padding or zeroing a field.
		for (int j = 0; j < nSize; j++)
		{
			m_szBuffer[m_nBufferPos + j] = szSource;
		}

		m_nBufferPos += nSize;
	}


	public void setShort(short nName)
	{
		// High byte first; for example, 0x1234 is written as 12 34.
		m_szBuffer[m_nBufferPos] = (byte) ((nName >> 8) & 0xff);
		m_szBuffer[m_nBufferPos + 1] = (byte) (nName & 0xff);
		m_nBufferPos += 2;
	}

	public void setInt(int nName)
	{
		m_szBuffer[m_nBufferPos + 0] = (byte) ((nName >> 24) & 0xff);
		m_szBuffer[m_nBufferPos + 1] = (byte) ((nName >> 16) & 0xff);
		m_szBuffer[m_nBufferPos + 2] = (byte) ((nName >> 8) & 0xff);
		m_szBuffer[m_nBufferPos + 3] = (byte) (nName & 0xff);
		m_nBufferPos += 4;
	}

	public void setInt(int nSize, int nValue)
	{
		// Right-aligns the number with spaces to nSize, so 42 in 5 becomes "   42". A longer
		// result is cut to its leading characters, so 123456 in 4 becomes "1234".
		String szStr = String.format("%" + nSize + "d", nValue);

		if (szStr.length() > nSize)
		{
			szStr = szStr.substring(0, nSize);
		}

		setStringNE(szStr, nSize);
	}

	public short getShort()
	{
		// ByteBuffer defaults to big-endian, matching setShort; the result is signed.
		ByteBuffer bb = ByteBuffer.allocate(2);
		bb.put(m_szBuffer, m_nBufferPos, 2);
		((Buffer) bb).rewind();
		m_nBufferPos += 2;
		return bb.getShort();

	}

	public int getInt()
	{
		// Each mask removes the sign extension of its shifted byte, so the four parts do not
		// overlap. For example, FF 00 00 01 yields 0xFF000001, a negative int.
		int nReturn = (m_szBuffer[m_nBufferPos + 0] << 24 & 0xff000000) + (m_szBuffer[m_nBufferPos + 1] << 16 & 0x00ff0000)
				+ (m_szBuffer[m_nBufferPos + 2] << 8 & 0x0000ff00) + (m_szBuffer[m_nBufferPos + 3] & 0x000000ff);


		m_nBufferPos += 4;
		return nReturn;
	}

	public int getInt(int nSize)
	{
		int nReturn = __String.toint(m_szBuffer, m_nBufferPos, nSize);
		// Advances by nSize whatever the parsed value.
		m_nBufferPos += nSize;

		return nReturn;
	}

	public int getDataLength2()
	{
		// Unsigned, 0 to 65535, unlike getShort.
		int nReturn = (m_szBuffer[m_nBufferPos] << 8 & 0xff00) + (m_szBuffer[m_nBufferPos + 1] & 0xff);
		m_nBufferPos += 2;
		return nReturn;
	}

	public void setDataLength2(int nDataSize)
	{
		// Zero or negative sizes are written as 00 00; for example, 300 becomes 1 and 44.
		if (nDataSize <= 0)
		{
			m_szBuffer[m_nBufferPos + 0] = 0;
			m_szBuffer[m_nBufferPos + 1] = 0;
		}
		else
		{
			m_szBuffer[m_nBufferPos + 0] = (byte) (nDataSize / 256);
			m_szBuffer[m_nBufferPos + 1] = (byte) (nDataSize % 256);
		}

		m_nBufferPos += 2;
	}

	public String getString(int _nSize) throws UnsupportedEncodingException
	{

		// When too few bytes remain, returns "" without moving the cursor.
		if (m_nBufferPos + _nSize > m_nBufferLength)
		{ 
			return ""; 
		}

		String szReturn = __String.toString(m_szBuffer, m_nBufferPos, _nSize);
		m_nBufferPos += _nSize;

		return szReturn;
	}

	public String getStringNE(int _nSize)
	{
		String returnValue = "";
		if (m_nBufferPos + _nSize > m_nBufferLength)
		{ 
			return returnValue; 
		}

		returnValue = __String.toString(m_szBuffer, m_nBufferPos, _nSize);
		m_nBufferPos += _nSize;

		return returnValue;
	}

	public String getStringNENM(int _nSize)
	{
		// Reads like getStringNE but never moves the cursor, so it can look ahead at a field.
		if (m_nBufferPos + _nSize > m_nBufferLength) { return ""; }

		String returnValue = __String.toString(m_szBuffer, m_nBufferPos, _nSize);

		return returnValue;
	}
 
	public String getString() throws UnsupportedEncodingException
	{
		return getString(m_nBufferLength - m_nBufferPos);
	}

	public void setString(String _szStr, int _nSize, byte _szFill, boolean _bLeft) throws UnsupportedEncodingException
	{
		// A null or empty string writes a field made only of the fill byte.
		if (_szStr == null || _szStr.length() == 0)
		{
			for (int k = 0; k < _nSize; k++)
			{
				m_szBuffer[m_nBufferPos + k] = _szFill;
			}

			m_nBufferPos += _nSize;
		}
		else
		{
			int i; 
			byte[] szTemp = __String.tobytes(_szStr);

			// Lengths are in bytes of the converted string. Extra bytes are cut off and a
			// shortfall is filled, so "AB" in 5 with _bLeft true gives "AB   ", and with false
			// gives "   AB".
			int nTemp = (szTemp.length < _nSize) ? szTemp.length : _nSize;
			int nFill = ((_nSize - szTemp.length) > 0) ? (_nSize - szTemp.length) : 0;

			if (!_bLeft)
			{
				for (i = 0; i < nFill; i++)
				{
					m_szBuffer[m_nBufferPos + i] = _szFill;
				}

				m_nBufferPos += nFill;
			}

			for (i = 0; i < nTemp; i++)
			{
				m_szBuffer[m_nBufferPos + i] = szTemp[i];
			}

			m_nBufferPos += nTemp;

			if (_bLeft)
			{
				for (i = 0; i < nFill; i++)
				{
					m_szBuffer[m_nBufferPos + i] = _szFill;
				}

				m_nBufferPos += nFill;
			}
		}
	}

	public void setString(String _szStr, int _nSize, byte _szFill) throws UnsupportedEncodingException
	{
		// Defaults to left-aligned text followed by the fill byte.
		setString(_szStr, _nSize, _szFill, true);
	}

	public void setString(int _nSize, String _szStr) throws UnsupportedEncodingException
	{
		setString(_szStr, _nSize, (byte) ' ');
	}

	/**
	 * Origins for seek.
	 */
	public static final int SEEK_CUR = 1;
	public static final int SEEK_END = 2;
	public static final int SEEK_START = 0;

	public void setStringNE(String _szStr, int _nSize)
	{
		try
		{
			setString(_szStr, _nSize, (byte) ' ');
		}
		catch (UnsupportedEncodingException e)
		{
			// The exception is printed and not rethrown, so the caller goes on as if the write
			// succeeded.
			e.printStackTrace();
		}
	}
}
