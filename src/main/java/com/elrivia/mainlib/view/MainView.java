package com.elrivia.mainlib.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Handler;
import android.widget.FrameLayout;
import com.lanvatix.engine.baseintrf.IRealDataLink;
import com.lanvatix.engine.baseintrf.ITranDataLink;
import com.lanvatix.engine.net.data.RequestRealData;
import com.lanvatix.engine.net.session.LanvaTixHttpClient;
import com.elrivia.corelib.baseintrf.IMainViewInterface;
import com.elrivia.corelib.security.CertManager;
import com.elrivia.corelib.view.dialog.MessageDialog;
import com.elrivia.mainlib.view.data.LoginScreenInfo;
import java.util.ArrayList;

public class MainView extends FrameLayout implements IMainViewInterface, LanvaTixHttpClient.ISMHttpClientListner
{
	private ViewManager	m_mgrView = null;				// 화면관리자객체

	/**
	 * One reference shared by all instances. It stays null until some code assigns it.
	 */
	private static  MainView ms_viewMain;			        // 메인뷰 인스턴스
	/**
	 * Static despite the m_ prefix, so every MainView shares one value. It starts at class-load
	 * time, not zero, so the first difference taken against it counts from class load.
	 */
	private static long m_nLastMenuTime = System.currentTimeMillis(); // 메뉴 클릭 시간
	private static LoginScreenInfo ms_infoScreen = null;

	public int m_posX = 0;
	public int m_posY = 0;

	Dialog m_oDialog = null;							// 진행바

	/**
	 * Public, static and not final, so it is shared across instances and is null until set.
	 * Readers must allow for null.
	 */
	public static Uri MY_PROFILE_URI = null;

	// 단말보안위협코드
	private static String CODE_THREAT_DEXFILE    = "40000000";	//단말 내 유해 dex 파일
	/**
	 * Like the dex-file code above, every threat code is eight digits with exactly one non-zero
	 * digit, and no two of the sixteen values are equal. A new code should keep that shape and use
	 * a value not already taken.
	 */
	private static String CODE_THREAT_MIRRORING  = "01000000";	//HDMI 연결(biz5에서는 화면녹화로 표시)
	private static String CODE_THREAT_ATRACE     = "00200000";	//모니터링도구(ATrace)
	private static String CODE_THREAT_MEM        = "00100000";	//메모리 스캔 도구
	private static String CODE_THREAT_LOCATION   = "00020000";	//위치조작도구
	private static String CODE_THREAT_LIBMOD     = "00010000";	//동적 라이브러리 변조(Android Framework)
	private static String CODE_THREAT_ROOTED     = "00004000";	//루팅 사용자
	private static String CODE_THREAT_VM         = "00001000";	//가상 머신 실행
	private static String CODE_THREAT_RISKWARE   = "00000400";	//위험 애플리케이션(악성코드 포함)
	private static String CODE_THREAT_MACRO      = "00000200";	//접근성 서비스(Android Macro)
	private static String CODE_THREAT_HACKTOOL   = "00000100";	//악성 애플리케이션(Hacktool)
	private static String CODE_THREAT_APIHOOK    = "00040000";	//API hooking (jni-hook)
	private static String CODE_THREAT_USBDEBUG   = "00000800";	//USB 디버깅 사용
	private static String CODE_THREAT_APKMOD     = "10000000";	//애플리케이션 변조(Android App)
	private static String CODE_THREAT_ODEX       = "00000040";	//비인가 라이브러리(애플리케이션 재패키징 등)
	private static String CODE_THREAT_VPN        = "00000020";	//VPN 네트워크 사용

	/**
	 * 요청 코드
	 */
	// 설정값
	private final int REQUEST_ACTIVITY_GALLERY;		// 앨범 호출 요청코드
	/**
	 * Blank final: this field, and each final below without an initializer, must be definitely
	 * assigned in every constructor (or in one it delegates to), or the class will not compile.
	 */
	private final int REQUEST_ACTIVITY_CAMERA;
	private final int REQUEST_FILEUPLOAD_GALLERY;

	private final int REQUEST_ACTIVITY_GALLERY_CROP;		// 갤러리의 Crop 요청코드
	private final int REQUEST_ACTIVITY_CAMERA_CROP;		// 카메라의 Crop 요청코드
	private final int REQUEST_ACTIVITY_IMAGE_CROP;		// Crop 요청코드

	/**
	 * Not final, unlike the neighbouring request fields, so the image name can change after
	 * construction. The path below is public, so any class can overwrite it.
	 */
	private String REQUEST_IMAGE_NAME;
	private final String MY_PROFILE_IMAGE;
	public String REQUEST_IMAGE_PATH;

	private final int FILEUPLOAD_OK;		// 파일업로드 성공
	private final int FILEUPLOAD_CANCEL; // 파일업로드 취소
	private final int FILEUPLOAD_ERROR;  // 파일업로드 에러
	private final int FILEUPLOAD_UNKNOWN;  // 알수없는에러

	private String REQUEST_FILEUPLOAD_FUNCTION;

	private boolean m_isBackkeyEnable;		// Back Key 사용여부
	private boolean callCallCenter;		//콜센터 연결
	private int inputDataLength;	//전자서명 실패시 전송하는 입력값 길이

	// 해외주식 실시간 코드
	private final String REALCODE_FOREIGN_ORDER; // 미국주식접수통보
	private final String REALCODE_FOREIGN_CONTRACT; // 미국주식체결통보

	// 해외선물 실시간 코드
	private final String REALCODE_FXMARGIN_ORDER; // 미국선물접수통보
	private final String REALCODE_FXMARGIN_CONTRACT; // 미국선물체결통보

	// Handler - Working Thread에서 메시지를 수신한다.
	private final Handler m_handlerProc;

	public MessageDialog m_dlgMessage; // 공용 메시지 경고창

	public boolean m_isAutoLoginProcessing;
	public int m_nRetryCount;
	public boolean  m_bWorkError;
	public boolean  m_bEventNoticeError;

	/*
	 * 요청 아이디값
	 */
	private int nRqID_WORK;						                //작업 번호 - D001
	private int nRqID_OTP;						                //OTP P003
	private int nRqID_FATCA;					                //  P004
	private int nRqID_IDPW;					                    //  P005
	private int nRqID_EVENT;					                //이벤트 P060
	private int nRqID_NOTICE;					                //공지사항 P007
	private int nRqID_AUTOLOGIN;					            //AUTO 로그인
	private int nRqID_NOTICEWARNING;					        //공지사항 팝업
	private int nRqID_PUBLICCERT;					            //공동인증서 삭제
	private int nRqID_MISTAKE;					                //사고계좌
	private int nRqID_ERRORCOUNT;					            //접속해제 카운트 사용자 ID
	private int nRqID_SIMULATIONACCOUNT;					    //모의투자
	private int nRqID_ACCOUNTLIST;					            //계좌리스트 카운트
	private int nRqID_ACCOUNTAsset;					            //자산계좌
	private int nRqID_DELEGATIONACCOUNT;					    //위탁 계좌
	private int nRqID_DELEGATIONPOPUP;					        //팝업관리
	private int nRqID_APPCHECK1;					            //보안
	private int nRqID_APPCHECK2;					            //보안
	private int nRqID_LOGOUT;					                //로그아웃
	private int nRqID_SCREENLOG;					            //화면로그
	private int nRqID_EVENTNOTICE;					            //T-Bot
	private int nRqID_SCREENMESSAGE;					        //보안
	private int nRqID_DUPLICATECONN;					        //보안
	private int nRqID_UNIQUEKEY;					            //보안
	private int nRqID_SSOLOGIN;					                //보안
	private int nRqID_MARKETUSE;					            //장운영정보
	private int nRqID_TAU5133C;					                //호가창틱

	/************************로딩바 사용****************************/
	private ProgressDialog progressDialog;
	/****************************************************************/
	public ITranDataLink tranDataLink;


	/************************실시간 사용****************************/
	private final int REAL_MESSAGE;

	// 실시간 수신을 처리할 Handler
	private final Handler m_handlerReal;

	// 받아오면서 주문정정/취소에 대한 딜레이을 위한 헨들러
    public Handler m_oRunOrderHandler;
	// 해외주식 실시간 주문 요청 목록
	private ArrayList<RequestRealData> m_arrRealOrderGlobal;

	/**
	 * 실시간 수신 클래스
	 */
	public IRealDataLink realDataLink;

	public boolean m_bCertLogin;	// 인증서 로그인 여부
	public boolean m_bReConnect;	// 재접속 여부
	public String m_sCustomerNo;
	public String m_sInfoUpdate;


	/**
	 * Public and null until assigned. Check it before use.
	 */
	public CertManager.ICertInterface m_oCertInterface;

    private int m_nSendMode;
	private String m_sClientUniqId;
	private String m_sPatternData;

}
