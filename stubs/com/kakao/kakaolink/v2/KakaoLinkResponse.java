/*
 * Stand-in for the Kakao SDK's KakaoLinkResponse (outside library, not available here): the
 * template that was handed to KakaoTalk.
 */
package com.kakao.kakaolink.v2;

public class KakaoLinkResponse
{
	private final String m_strTemplateMsg;

	public KakaoLinkResponse(String templateMsg)
	{
		m_strTemplateMsg = templateMsg;
	}

	public String getTemplateMsg()
	{
		return m_strTemplateMsg;
	}
}
