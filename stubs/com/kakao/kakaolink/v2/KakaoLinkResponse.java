/*
 * Stand-in for the Kakao SDK's KakaoLinkResponse (outside library, not available here): the
 * answer handed to the callback once the template went to KakaoTalk.
 */
package com.kakao.kakaolink.v2;

public class KakaoLinkResponse
{
}
