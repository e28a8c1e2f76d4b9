package com.elrivia.corelib.net.util;

/**
 * 엔진의 DataBuilder와 같은 버퍼 처리기. 필드 단위 문자열 쓰기/읽기(NE: 예외를 던지지 않음)를 더한다.
 */
public class DataBuilder extends com.lanvatix.engine.net.util.DataBuilder
{
	public DataBuilder(int nBufferLength)
	{
		super(nBufferLength);
	}

	public DataBuilder(byte[] lpBuffer, int nBufferLength)
	{
		super(lpBuffer, nBufferLength);
	}

	/**
	 * 공백으로 채워 nLength 바이트를 쓴다(속성 사용 시 속성 1바이트를 건너뜀).
	 */
	public int setStringNE(String str, int nLength)
	{
		return setString(str, nLength);
	}

	/**
	 * nLength 바이트 문자열을 읽는다(속성 사용 시 속성 1바이트를 건너뜀).
	 */
	public String getStringNE(int nLength)
	{
		return getString(nLength);
	}

	public static String decodeString(String str)
	{
		return str;
	}
}
