/*
 * Stand-in for the Kakao SDK's ErrorResult (outside library, not available here).
 */
package com.kakao.network;

public class ErrorResult
{
	private final int m_nErrorCode;
	private final String m_strErrorMessage;

	public ErrorResult(int errorCode, String errorMessage)
	{
		m_nErrorCode = errorCode;
		m_strErrorMessage = errorMessage;
	}

	@Override
	public String toString()
	{
		return "ErrorResult{errorCode=" + m_nErrorCode + ", errorMessage='" + m_strErrorMessage + "'}";
	}
}
