package com.elrivia.corelib.shared.data;

import com.elrivia.corelib.control.chart.KernelCore.Packet;
import com.elrivia.corelib.net.lite.WidgetLBSSessionSender;

/**
 * 화면 표시를 위한 메인메뉴 아이템 정보
 *
 */
public class MainMenuItem {

	/** 메인 메뉴의 Depth : 대메뉴 */
	public static final int MENU_DEPTH_BIG = 2;
	/** 메인 메뉴의 Depth : 탭메뉴 */
	public static final int MENU_DEPTH_TAB = 1;
	/** 메인 메뉴의 Depth : 화면 */
	public static final int MENU_DEPTH_SCREEN = 3;

	/** 메뉴 Depth */
	public int m_nDepth = MENU_DEPTH_TAB;
	/** 화면번호 */
	public String m_strScreenNo = "";
	/** 화면파일명 */
	public String m_strFileName = "";
	/** 화면명(넓은화면용) */
	public String m_strScreenName = "";
	/** 아이콘 이미지 파일명 */
	public String m_strImgName = "";
	/** 좁은 화면(폰)용 화면이름 */
	public String m_strDispScrName = "";
	/** 버튼에서 표시할 이름 */
	public String m_strButtonName = "";
	/** 화면에 표시할 지의 여부 */
	public boolean m_isShowMenu = true;
	/** 로그인 화면번호 */
	public final static String LOGIN_SCREENNO = Packet.xorDecode("");

	public final static int SCREEN_TYPE_NORMAL = 0;
	public final static int SCREEN_TYPE_POPUP = 1;
	public final static int SCREEN_TYPE_INTEREST = 2;
	public final static int SCREEN_TYPE_FUNCTION = 3;
	public final static int SCREEN_TYPE_FRAMEPOPUP = 4;
	public final static int SCREEN_TYPE_WEBEXT = 5;

	/** 화면 타입 0-일반화면 1-실시간 팝업 2-관심종목화면 3-기능창 화면 */
	public int m_nScreenType = SCREEN_TYPE_NORMAL;// 0-일반화면 1-실시간 팝업 2-관심종목화면 3-기능창 화면

	public final static int SCREEN_AUTH_NONE = 0;
	public final static int SCREEN_AUTH_SEMI = 1;
	public final static int SCREEN_AUTH_SNS = 2;
	public final static int SCREEN_AUTH_AUTO = 3;
	public final static int SCREEN_AUTH_LOGIN = 4;
	public final static int SCREEN_AUTH_CERT = 5;
	public final static int SCREEN_AUTH_ID_CERT = 6;

	/** 인증 처리 여부 */
	public int m_nScreenAuth = SCREEN_AUTH_NONE;// 0-no-auth 1-semi-auth 2-SNS auth 3-auto auth 4-need login 5-allow only cert. auth.
												// 6-cert. or ID
	/** 화면 앞부분 문자열(' 제목표시형태 ' : 증권, '새창열기-소 : 닫기-소') */
	public final static int SCREEN_CAPTION_SCREEN = 0;
	/** 화면 앞부분 문자열(' 제목 표시 ') */
	public final static int SCREEN_CAPTION_INTR = 1;
	/** 화면명을 넣는 형태(' 제목 ') */
	public final static int SCREEN_CAPTION_NAME = 2;
	/** 화면명을 넣는 형태(' 제목 '), 하단섹션 */
	public final static int SCREEN_CAPTION_SCREEN_R = 3;
	/** 화면명을 넣는 형태(' 제목 '), 하단섹션 */
	public final static int SCREEN_CAPTION_NAME_R = 4;
	/** 캡션 표시 형태 */
	public int m_nCaptionType = SCREEN_CAPTION_SCREEN;

	/** 본인화면에서 사용하는지 여부 */
	public final static int MYMENU_AVAILABLE = 1;
	/** 본인화면에서 미사용 */
	public final static int MYMENU_NOT_AVAILABLE = 0;
	/** 본인화면에서 사용 여부 */
	public int m_nMyMenuAvail = MYMENU_AVAILABLE;

	/** 추천화면에서 사용 여부 */
	public final static int RECOMEND_AVAILABLE = 0;
	/** 추천화면 사용 여부 */
	public int m_nRecomendAvail = RECOMEND_AVAILABLE;

	/** 화면 회전 형태 */
	public final static int SCREEN_ROTATE_NONE = 0;
	public final static int SCREEN_ROTATE_STOCK = 1;
	public final static int SCREEN_ROTATE_FUOPT = 2;

	/** SSO 사용 형태 */
	public final static int SSO_NOT_AVAILABLE = 0;
	public final static int SSO_AVAILABLE_FUNDAPP = 1;
	public final static int SSO_AVAILABLE_SMART = 2;
	public final static int SSO_AVAILABLE_OVERFO = 3;
	public final static int SSO_AVAILABLE_PENSION = 4;
	public final static int SSO_AVAILABLE_VIRTUAL = 5;
	public final static int SSO_AVAILABLE_FINGER = 6;
	public final static int SSO_AVAILABLE_OVERSTOCK = 7;

	/**
	 * 클래스 멤버 개체 참조 개수 줄이기
	 */
	public void releaseData() {
		m_strScreenNo = null;
		m_strFileName = null;
		m_strScreenName = null;
		m_strDispScrName = null;
		m_strImgName = null;
	}

	/**
	 * 종합정보/전문정보 메뉴인지 여부
	 * 
	 * @return 대메뉴 여부
	 */
	public boolean isBigMenu() {
		// 종합정보 / 전문정보
		if (m_strScreenNo.equals(Packet.xorDecode("")) || m_strScreenNo.equals(WidgetLBSSessionSender.decodeString(""))) {
			return true;
		}
		return false;
	}

	/** 스트링으로 만들기 */
	@Override
	public String toString() {
		String sTemp = "";
		for (int i = 0; i < m_nDepth; i++) {
			sTemp += WidgetLBSSessionSender.decodeString("");// Tab
		}
		String str = "";
		str += sTemp + Packet.xorDecode("") + m_strScreenNo + WidgetLBSSessionSender.decodeString("") + m_strScreenName
				+ Packet.xorDecode("");
		return str;
	}

}
