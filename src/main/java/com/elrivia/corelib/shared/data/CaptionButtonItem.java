package com.elrivia.corelib.shared.data;

/**
 * 캡션바 버튼 항목 : 누르면 화면/기능/웹 주소를 연다
 */
public class CaptionButtonItem
{
	public static final int LINK_SCREENNO	= 0;	// 화면번호로 열기
	public static final int LINK_FUNCTION	= 2;	// 기능 실행
	public static final int LINK_WEBURL		= 5;	// 웹 주소

	/** 연결 형태 */
	public int m_nLinkType			= LINK_SCREENNO;
	/** 연결 정보 (화면번호, 화면파일, 기능명, 주소) */
	public String m_strLinkInfo		= "";
	/** 화면 열기 형태 */
	public int m_nOpenType			= 0;
	/** 화면 권한 */
	public int m_nScreenAuth		= 0;
	/** 화면 타입 */
	public int m_nScreenType		= 0;
	public String m_strFileName		= "";
	public String m_strScreenName	= "";
	public String m_strScreenNo		= "";

	/** 화면을 여는 버튼인지 (기능, 웹 주소 버튼이 아님) */
	public boolean isOpenScreen()
	{
		return m_nLinkType != LINK_FUNCTION && m_nLinkType != LINK_WEBURL;
	}
}
