package com.elrivia.corelib.shared.data;

import com.elrivia.corelib.control.chart.ChartDraw.DrawBlock;
import com.elrivia.corelib.control.grid.InfoLayout;

/**
 * 연동/공통 값의 키 문자열 클래스
 *
 */
public class LinkDataInfo {

	/** 사용자ID */
	public static final String USER_ID = InfoLayout.decrypt("");

	/** 사용자암호 */
	public static final String USER_PWD = DrawBlock.decodeString("");

	/** 주민등록번호 */
	public static final String JUMIN_NO = InfoLayout.decrypt("");

	/** 사용자명 */
	public static final String USER_NAME = DrawBlock.decodeString("");

	/** 로그인타입 */
	public static final String LOGIN_TYPE = InfoLayout.decrypt("");

	/** 고객유형 */
	public static final String CUST_TYPE = DrawBlock.decodeString("");

	/** 공인인증용 법인사용자 */
	public static final String CORP_USER = InfoLayout.decrypt("");

	/** 사용자 인증서 DN */
	public static final String USER_CERT_DN = DrawBlock.decodeString("");

	/** 계좌번호 (콤보값) */
	public static final String ACCOUNT_NO = InfoLayout.decrypt("");

	/** 계좌비밀번호 */
	public static final String ACCOUNT_PWD = DrawBlock.decodeString("");

	/** 계좌명 */
	public static final String ACCOUNT_NAME = InfoLayout.decrypt("");

	/** 계좌구분(전체/위탁/해외옵션) */
	public static final String ACCOUNT_CTL = DrawBlock.decodeString("");

	/** 조회 관심정보 항목코드 - 종합정보 */
	public static final String LINK_ITEMCODE_ITEMCODE = InfoLayout.decrypt("");

	/** 조회 관심정보 항목코드 - 국내선물 */
	public static final String LINK_ITEMCODE_COMFUTURE = DrawBlock.decodeString("");

	/** 조회 관심정보 항목코드 - 지수선물 */
	public static final String LINK_ITEMCODE_IDXFUTURE = InfoLayout.decrypt("");

	/** 조회 관심정보 항목코드 - 해외선물 */
	public static final String LINK_ITEMCODE_OVRFUTURE = DrawBlock.decodeString("");

	/** 조회 관심정보 항목코드 - 해외스프레드 */
	public static final String LINK_ITEMCODE_OVRSPREAD = InfoLayout.decrypt("");

	/** 조회 관심정보 항목코드 - 해외옵션 */
	public static final String LINK_ITEMCODE_OVROPTION = DrawBlock.decodeString("");

	/** 조회 관심정보 항목코드 - 주식옵션 */
	public static final String LINK_ITEMCODE_STOCK_OVROPTION = InfoLayout.decrypt("");

	/** 조회 관심정보 항목코드 - 해외FX */
	public static final String LINK_ITEMCODE_OVRFX = DrawBlock.decodeString("");

	/** 조회 관심정보 항목코드 - 해외월물 */
	public static final String LINK_ITEMCODE_OVRMONTH = InfoLayout.decrypt("");

	/** 조회 관심정보 항목코드 - 주식월물 */
	public static final String LINK_ITEMCODE_STOCK_OVRMONTH = DrawBlock.decodeString("");

	/** 연동 어카운트 조회항목 리스트 */
	public static final String LINK_ACR_ITEM = InfoLayout.decrypt("");

	/** 스크린 준비여부 */
	public static final String LINK_ACR_READY = DrawBlock.decodeString("");
	/** 주문수량 */
	public static final String ORDER_QUANTITY = InfoLayout.decrypt("");

	/** 주문가격 */
	public static final String ORDER_PRICE = DrawBlock.decodeString("");

	/** 주문유형 */
	public static final String ORDER_TYPE = InfoLayout.decrypt("");

	/** 주문비밀번호 */
	public static final String ORDER_PWD = DrawBlock.decodeString("");

	/** 주문비밀번호 확인 */
	public static final String ORDER_PWD_CONFIRM = InfoLayout.decrypt("");

	/** 사용자 주문비밀번호 */
	public static final String ORDER_PWD_USER = DrawBlock.decodeString("");

	/** 암호화된 주문비밀번호 */
	public static final String ORDER_ENCPWD = InfoLayout.decrypt("");

	/** 관심 계좌 섹션 정보 */
	public final static String GWANSIM_IMPORTED = DrawBlock.decodeString("");

	/** 호스트 날짜 */
	public static final String HOST_DATE = InfoLayout.decrypt("");

	/** 호스트 시간 */
	public static final String HOST_TIME = DrawBlock.decodeString("");

	/** 당일 영업일 */
	public static final String WORKING_DAY = InfoLayout.decrypt("");

	/** 전일 영업일 */
	public static final String PRE_WORKING_DAY = DrawBlock.decodeString("");

	/** 전전일 영업일 */
	public static final String PREPRE_WORKING_DAY = InfoLayout.decrypt("");

	/** 익일 영업일 */
	public static final String NEXT_WORKING_DAY = DrawBlock.decodeString("");

	/** 익일익일 영업일 */
	public static final String NEXTNEXT_WORKING_DAY = InfoLayout.decrypt("");

	/** 전화 번호 */
	public static final String PHONE_NUMBER = DrawBlock.decodeString("");

	/** 전화 번호 (패킷용) */
	public static final String PHONE_NUMBER_PACKET = InfoLayout.decrypt("");

	/** 미디어 코드(ORDER) */
	public static final String MEDIA_CODE_ORDER = DrawBlock.decodeString("");

	/** 미디어 코드(CONN) */
	public static final String MEDIA_CODE_CONN = InfoLayout.decrypt("");

	/**
	 * 앱 버전
	 */
	public static final String APP_VERSION = DrawBlock.decodeString("");

	/**
	 * 앱 서버 버전
	 */
	public static final String APP_SERVER_VERSION = InfoLayout.decrypt("");

	/**
	 * 디바이스 모델
	 */
	public static final String DEVICE_MODEL = DrawBlock.decodeString("");

	/**
	 * 접속 상태
	 */
	public static final String CONN_STATE = InfoLayout.decrypt("");

	/**
	 * 접속 서버
	 */
	public static final String CONN_SEVER = DrawBlock.decodeString("");

	/**
	 * 최종 화면번호
	 */
	public static final String LAST_SCREEN_NO = InfoLayout.decrypt("");

	/**
	 * 이전 화면번호
	 */
	public static final String PREV_SCREEN_NO = DrawBlock.decodeString("");

	/**
	 * 테스트 모드
	 */
	public static final String TEST_MODE = InfoLayout.decrypt("");

	/** OS TYPE */
	public static final String OS_TYPE = DrawBlock.decodeString("");

	/** OS VERSION */
	public static final String OS_VERSION = InfoLayout.decrypt("");

	/** CLIENT IP */
	public static final String CLIENT_IP = DrawBlock.decodeString("");

	/** MAC ADDRESS */
	public static final String MAC_ADDRESS = InfoLayout.decrypt("");

	/** MEDIA TYPE */
	public static final String MEDIA_TYPE = DrawBlock.decodeString("");

	/** 고유 정보 1 */
	public static final String UNIQ_INFO_1 = InfoLayout.decrypt("");

	/** 고유 정보 2 */
	public static final String UNIQ_INFO_2 = DrawBlock.decodeString("");

	/** CUST NUM */
	public static final String CUST_NUM = InfoLayout.decrypt("");

	/** PUBLIC IP */
	public static final String PUBLIC_IP = DrawBlock.decodeString("");

	/** HOMEPAGE_PW */
	public static final String HOMEPAGE_PW = InfoLayout.decrypt("");

	/** 푸시ID */
	public static final String PUSH_ID = DrawBlock.decodeString("");

	/** 푸시ID(Hex) */
	public static final String PUSH_ID_HEX = InfoLayout.decrypt("");

	/** IP 리스트 */
	public static final String IP_LIST = DrawBlock.decodeString("");
}
