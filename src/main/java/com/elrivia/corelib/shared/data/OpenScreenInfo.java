package com.elrivia.corelib.shared.data;

import com.lanvatix.engine.baseintrf.IFormManager;

/**
 * 화면 오픈할 데이터를 정의한다.
 *
 */
public class OpenScreenInfo {

    public OpenScreenInfo()
    {
        m_strScreenNo = "";
        m_strScreenName = "";
        m_strScreenFile = "";
        m_nOpenType = OPEN_TYPE_NORMAL;
        m_infoMenu = null;
        m_strOpenData = "";
        m_strOpenPos = "";
        m_formParent = null;
        m_isForceRefresh = false;
        m_isBackScreen = false;
        m_isStartScreen = false;
        m_nOwnerWidth = 0;
        m_nOpenWidth = 0;
        m_strBaseCtrlName = "";
    }

	/** 스크린번호 */
	public String m_strScreenNo = "";
	/** 스크린명 */
	public String m_strScreenName = "";
	/** 화면 PATH와 파일명 */
	public String m_strScreenFile = "";
	
	/** 일반화면 열기 */
	public final static int OPEN_TYPE_NORMAL = 0;
	/** 팝업 */
	public final static int OPEN_TYPE_POPUP = 1;
	public final static int OPEN_TYPE_DIALOG = 2;
	public final static int OPEN_TYPE_FULLDIALOG = 3;
	public final static int OPEN_TYPE_OVERLAP = 4;
	/** 모달리스 팝업 */
	public final static int OPEN_TYPE_FRAMEPOPUP = 5;
	public final static int OPEN_TYPE_POPOVER = 6;

	/** 열기 형태 0-Normal Open, 1-Popup, 2-Dialog, 3-Fulldialog, 4-Overlapped, 5-Multi Use Popup, 6-Popover */
	public int m_nOpenType = OPEN_TYPE_NORMAL; 

	/** 메인 메뉴 정보 화면 열기 요청에 메뉴 정보가 없는 경우도 있음 */
	public MainMenuItem m_infoMenu = null;

	/** 화면에 전달된 데이터 화면 열기 시 전달되는 문자열 값 : 실제로 열 때 사용될 데이터 */
	public String m_strOpenData = "";

	/** 팝업, 다이얼로그등과 같은 형태로 열릴 때의 위치 정보 */
	public String m_strOpenPos = "";

	/** 새창이 열릴 때 부모가 무엇인가를 알기 위해 설정하는 값 */
	public IFormManager m_formParent = null;

	/** 강제로 화면을 다시 열기위한 플래그 */
	public boolean m_isForceRefresh = false;

	/** 이전 화면 열기로 설정하는 플래그 */
	public boolean m_isBackScreen  = false;

	/** 자동 실행에 의한 열기 요청 */
	public boolean m_isStartScreen = false;

	/** 부모창의 넓이 */
	public int m_nOwnerWidth = 0;

	/** 열릴 화면의 넓이 */
	public int m_nOpenWidth   = 0;

	/** 기준 컨트롤 ID (팝업/팝오버 모드에서 위치를 조절하기 위해 사용) */
	public String m_strBaseCtrlName = "";

	/**
	 * 데이터 클리어
	 */
	public void clear() {
		m_strScreenNo = null;
		m_strScreenName = null;
		m_strScreenFile = null;
		m_infoMenu = null;
		m_strOpenData = null;
		m_strOpenPos = null;
		m_formParent = null;
		m_strBaseCtrlName = null;
	}
	
	/**
	 * 메인 메뉴 버튼 클릭에 의해 열기 요청이 왔을 때 화면 열기 타입 설정
	 * 
	 * @param nSrcScreenType		0-일반화면 1-실시간 팝업 2-관심종목화면 3-기능창 화면
	 */
	public void setOpenTypeByMainMenu(int nSrcScreenType) {
		switch (nSrcScreenType) {
		case MainMenuItem.SCREEN_TYPE_NORMAL://일반화면
			m_nOpenType = OPEN_TYPE_NORMAL;
			break;
		case MainMenuItem.SCREEN_TYPE_POPUP://실시간 팝업
			m_nOpenType = OPEN_TYPE_POPUP;
			break;
		case MainMenuItem.SCREEN_TYPE_INTEREST://관심종목화면
			m_nOpenType = OPEN_TYPE_NORMAL;
			break;
		case MainMenuItem.SCREEN_TYPE_FUNCTION://기능창화면
			m_nOpenType = OPEN_TYPE_NORMAL;
			break;
		case MainMenuItem.SCREEN_TYPE_FRAMEPOPUP://다중 팝업 화면 (모달리스)
			m_nOpenType = OPEN_TYPE_FRAMEPOPUP;
			break;
		case MainMenuItem.SCREEN_TYPE_WEBEXT://웹 확장 화면
			m_nOpenType = OPEN_TYPE_NORMAL;
			break;		
		default:
			m_nOpenType = OPEN_TYPE_NORMAL;
			break;
		}
	}

	/**
	 * 화면 열기에 대한 타입 설정(화면 캡션 버튼에 의해서 열 때)
	 * @param nOpenType OPEN_TYPE_
	 */
	public void setOpenTypeByCaptionButton(int nOpenType) {
		m_nOpenType = nOpenType;
	}

	public static String decodeString(String inputStr) {
		char ch[] = new char[inputStr.length()];
		int chbase = 0;

		for (int i = inputStr.length() - 1; i >= 0; i--) {
			chbase = inputStr.charAt(i);
			chbase = 8 ^ chbase;
			ch[i] = (char) chbase;
			i--;

			if(i<0) {
				break;
			}
			chbase = inputStr.charAt(i);
			chbase = 81 ^ chbase;
			ch[i] = (char) chbase;
		}
		return new String(ch);
	}
}
