package com.elrivia.corelib.net.util;

import com.elrivia.corelib.shared.data.OpenScreenInfo;

public class NetUtil
{

	public final static String LOG_TAG = OpenScreenInfo.decodeString("");

	/**
	 * 최소 패킷 길이.
	 */
	public final static int MIN_PACKET_SIZE = 256; // min-packetsize.

	/**
	 * 최대 패킷 길이.<br>
	 * 이 시스템에서의 최대 패킷 길이는 8192 Bytes
	 */
	public final static int MAX_PACKET_SIZE = 8 * 1024; // max-packetsize.

	public static final int m_nMaxPacketSize = MAX_PACKET_SIZE;

	public final static int RECV_BUFFER_SIZE = 4 * 1024; // max-searchbuffer-size

	public final static int MAX_RECV_BUFFER_SIZE = RECV_BUFFER_SIZE * 512; // max-defaultbuffer-size

	public final static int DATA_BUFFER_SIZE = 4 * 1024;

	public static final int SESSION_CONNECT_RETRY_HIDDEN = 3;
	public static final int MAX_SESSION_CONNECT_RETRY = 10;

	public static final long CHECK_TIMEOUT_INTERVAL = 3000L;

	public final static int PROC_CHECK_TIMEOUT = 21; // timeout-check

	public final static int PROC_CHECK_INTERRUPT = 22; // interrupt-check

	public final static int PROC_RECEIVED_DATA = 11; // 수신데이터 처리

	public final static int PROC_FLOW_PUSH = 19; // flow & push 처리

	public final static int PROC_FILTERING_TIME = 300; // 필터링 시간

	// Session State

	public final static int SESSION_STATE_NONE = -1; // 알수없음

	public final static int SESSION_STATE_INITED = 0; // 초기화 완료

	public final static int SESSION_STATE_CONNECTED = 1; // 접속 완료

	public final static int SESSION_STATE_LOGINED = 2; // 로그인 완료

	public final static int SESSION_STATE_CERTIFIED = 3; // 인증 완료

	public final static int MAX_REQUEST_COUNT = 1000;

	// Request-Item Status

	public final static byte RQ_ITEM_STATUS_WAIT = 0; // 미처리 상태

	public final static byte RQ_ITEM_STATUS_SEND = 1; // 송신 완료

	public final static byte RQ_ITEM_STATUS_RECV_FIRST = 2; // 첫 수신 완료 packet

	public final static byte RQ_ITEM_STATUS_RECV_MID = 3; // 중간 수신 완료 packet

	public final static byte RQ_ITEM_STATUS_RECV_LAST = 4; // 마지막 수신 completed

	public final static byte RQ_ITEM_STATUS_RELEASE = 5; // 해제 상태

	public final static byte RQ_ITEM_STATUS_TIMEOUT = 6; // TIMEOUT 상태
	public final static int MAX_LBS_SESSION_CONNECT_RETRY = 5;

	//----< 공통 사용 데이터 length >-----------------------------------
	// 날짜
	public final static int LENGTH_DATE = 8;
	// 시간
	public final static int LENGTH_TIME = 6;
	public final static int LENGTH_TYPE = 1;
	public final static int LENGTH_C2DM_ID_SHORT = 126;

	//----< 고객정보 데이터 length >-----------------
	// 지점번호
	public final static int LENGTH_BRANCH = 3;
	// 공인인증 발급자 DN
	public final static int LENGTH_CERT_DN = 256;
	// 공인인증 발급자 serial
	public final static int LENGTH_CERT_SERIAL = 20;
	// 주민등록번호
	public final static int LENGTH_JUMINNO = 13;
	// 고객명
	public final static int LENGTH_USER_NAME = 20;
	// 고객 비밀번호
	public final static int LENGTH_USER_PWD = 8;
	// 고객 비밀번호 암호화 여부
	public final static int LENGTH_ENC_YN = 1;
	// 암호화된 고객 비밀번호
	public final static int LENGTH_USER_PWD_ENC = 256;
	// 암호화된 고객 아이디
	public final static int LENGTH_HTSID_ENC = 256;
	// 고객 아이디
	public final static int LENGTH_HTSID = 8;
	// 고객 아이디 (용용프로그램에서 사용하는 아이디)
	public final static int LENGTH_HTSID_2 = 11;

	//----< 계좌 데이터 length >-----------------
	// 계좌번호
	public final static int LENGTH_ACCOUNT_NO = 12;
	// 계좌명
	public final static int LENGTH_ACCOUNT_NAME = 20;
	// 계좌비밀번호
	public final static int LENGTH_ACCOUNT_PWD = 8;
	// 계좌상품코드
	public final static int LENGTH_ACCOUNT_PRODUCTCODE = 3;
	// 계좌지사코드
	public final static int LENGTH_ACCOUNT_BRANCHCODE = 4;
	// 계좌구분
	public final static int LENGTH_ACCOUNT_FLAG = 1;
	// 주문비밀번호
	public final static int LENGTH_ORDER_PWD = 8;
	// MAC Address
	public final static int LENGTH_MACADDRESS = 36;
	// Phone ID
	public final static int LENGTH_PHONEID = 48;
	// Phone Model
	public final static int LENGTH_PHONEMODEL = 24;
	// IP Address
	public final static int LENGTH_IP = 15;
	// 미디어타입
	public final static int LENGTH_MEDIATYPE = 2;

	//----< PUSH 설정 데이터 length >--------------
	// c2dm 디바이스 ID 값
	public final static int LENGTH_C2DM_ID = 500;

	// 메시지 코드 길이
	public final static int MESSAGE_CODE_LENGTH = 5;

}
