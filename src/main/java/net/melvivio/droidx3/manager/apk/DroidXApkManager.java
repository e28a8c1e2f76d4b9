package net.melvivio.droidx3.manager.apk;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import net.melvivio.droidx3.aidl.DroidXActionInfoV2;
import net.melvivio.droidx3.aidl.IDroidX3RemoteCallbackV2;
import net.melvivio.droidx3.aidl.IDroidX3RemoteV2;
import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.manager.DroidXCallbackListenerV2;

/**
 * DroidXApkManager 클래스 
 */
public class DroidXApkManager {

	private static DroidXApkManager mInstance = null;
	private static Context mContext;
	private static final String TAG = DroidXApkManager.class.getSimpleName();
	private Activity mActivity = null;

	private String DX_PACKAGE_NAME = "net.melvivio.droidx3"; // DroidX3.0 APK 사용시 사용
	private static final int DROIDX_GOOGLEPLAY_MATCHING_BUILD_VERSION = 843; // 이 버전보다 낮으면 설치되지 않은 것으로 처리
	private String DX_SERVICE_CLASS_NAME = DX_PACKAGE_NAME + ".apk.DroidXApkService";

	private boolean bWebMode = false; // 웹 Mode true, APK Mode false
	private String sPackageName = null; // 패키지 네임 또는 핀코드가 이곳으로 전달됨
	private String sPackageNameForService = null;

	private boolean bBindService = false; // bindService 실행 ON / OFF
	private boolean bNotification = false;
	private boolean bPUASearch = false;
	private boolean bLogView = false;
	private boolean bIntroView = true;
	private int iDetailScanOption = 1;
	private int iUpdateMaxTime = 5000; // ms
	/**
	 * bDefaultRemoveDialogMode	삭제 팝업 사용 설정 값
	 */
	private boolean bDefaultRemoveDialogMode = true;
	
	private boolean bStandaloneMode = false;
	

	private final int DX_ACTION_SET_INFOS = 0;

	private final int DX_ACTION_RUN_INIT = 16;
	private final int DX_ACTION_RUN_UPDATE = 17;
	private final int DX_ACTION_RUN_ROOTING_CHECK = 18;
	private final int DX_ACTION_RUN_MALWARE_SCAN = 19;
	private final int DX_ACTION_RUN_SDCARD_FULL_SCAN = 20;
	private final int DX_ACTION_RUN_CURRENT_ENGINE_VERSION = 21;
	private final int DX_ACTION_RUN_SCAN_CANCEL = 22;
	private final int DX_ACTION_RUN_REGISTER_RECEIVER = 23;
	private final int DX_ACTION_RUN_UNREGISTER_RECEIVER = 24;
	private final int DX_ACTION_RUN_SET_PUA_SEARCH = 25;

	private final int DX_ACTION_GET_INIT = 32;
	private final int DX_ACTION_GET_UPDATE = 33;
	private final int DX_ACTION_GET_ROOT = 34;

	private final int DX_ACTION_GET_MALWARE = 35;
	private final int DX_ACTION_GET_DETAIL_MALWARE = 36;
	private final int DX_ACTION_GET_REALTIME_MALWARE = 37;
	private final int DX_ACTION_GET_BREVENT_SCAN_MALWARE = 39;
	private final int DX_ACTION_GET_ROOT_EXTEND = 40;

	private final int DX_ACTION_GET_UPDATE_PROGRESS = 38;
	
	private final int DX_ACTION_GET_MEASURE_UPDATE_ENGINE = 42;
	private final int DX_ACTION_GET_CURRENT_ENGINE_VERSION = 41;

	/**
	 * Detail Malware Scanning 옵션
	 * NONE : 일반 스캔
	 * PACKAGE : 설치된 앱 스캔
	 * SDCARD : SDCARD 스캔
	 * ALL : SDCARD와 설치된 앱 스캔
	 */
	public static final int DX_DETAIL_SCAN_NONE = 1;
	public static final int DX_DETAIL_SCAN_PACKAGE = 2;
	public static final int DX_DETAIL_SCAN_SDCARD = 3;
	public static final int DX_DETAIL_SCAN_ALL = 4;

	private DroidXCallbackListenerV2 mDroidXCallbackListener = null;

	/**
	 * Activity를 인자로 갖는 생성자<br/>
	 * 
	 * @param mActivity
	 */
	private DroidXApkManager(Activity mActivity) {
		this.mActivity = mActivity;

		mContext = this.mActivity.getApplicationContext(); 
		if (!bWebMode) {
			sPackageName = mContext.getPackageName(); // 웹 모드가 아니면 앱 패키지명 사용
		}
		sPackageNameForService = mContext.getPackageName();
	}
	
	/**
	 * Context를 인자로 갖는 생성자<br/>
	 * 
	 * @param context
	 */
	private DroidXApkManager(Context context)
	{
		// mActivity stays null here, so setInstall needs an instance created through
		// getInstance(Activity).
		mContext = context;

		// bWebMode is always false during construction, so sPackageName starts as this app's
		// package until setWebLicense replaces it.
		if (!this.bWebMode) {
			this.sPackageName = mContext.getPackageName(); // 웹 모드가 아니면 앱 패키지명 사용
		}
		this.sPackageNameForService = mContext.getPackageName();
	}
	
	/**
	 * Activity context를 이용하는 경우 사용
	 * 
	 * @param mActivity
	 * @return
	 */
	public static DroidXApkManager getInstance(Activity mActivity)
	{
		// The first call creates the instance; later calls return it with its activity replaced by their argument.
		if (mInstance == null) {
			mInstance = new DroidXApkManager(mActivity);
		} else {
			mInstance.mActivity = mActivity;
		}
		
		return mInstance;
	}
	
	/**
	 * Application context를 이용하는 경우 사용
	 * 
	 * @param context
	 * @return
	 */
	public static DroidXApkManager getInstance(Context context)
	{
		if (mInstance == null) {
			mInstance = new DroidXApkManager(context);
		}
		
		return mInstance;
	}

	public static DroidXApkManager getInstance()
	{
		// Returns null until one of the other getInstance overloads has run.
		return mInstance;
	}

	/**
	 * DroidX3.0 APK Launch Function service 시작
	 */
	public boolean startService() {
		// The action name is the AIDL interface name. The target package set below decides which
		// app answers the bind.
		Intent intent = new Intent(IDroidX3RemoteV2.class.getName());

		Log.d("TEST", "startService-sPackageNameForService: " + sPackageNameForService);
		Log.d("TEST", "startService-sPackageName: " + sPackageName);
		// Only the plain APK mode binds to the separate DroidX app. Web mode and standalone mode
		// bind to this app's own package, so setWebLicense and setStandaloneMode must run before
		// this call to take effect.
		if (!bWebMode && !bStandaloneMode) {
			intent.setPackage(DX_PACKAGE_NAME);
		}
		else {
			intent.setPackage(sPackageNameForService);
		}

		// true only means the bind was accepted. mService stays null until onServiceConnected
		// runs, so run* calls made before then do nothing.
		bBindService = mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
		return bBindService;
	}

	/**
	 * DroidX3.0 APK Launch Function service 중지
	 */
	public boolean stopService() {
		boolean serviceStop = false;
		try {
			if (mService != null) {
				mService.unregisterCallback(mCallback);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mService = null;
		try {
			// unbindService throws if the connection was never bound. The exception is caught, and
			// the result then reflects the unchanged bBindService.
			mContext.unbindService(mServiceConnection);
			bBindService = false;

		} catch (Exception e) {
			e.printStackTrace();
		}
		serviceStop = !bBindService;

		return serviceStop;
	}

	private IDroidX3RemoteV2 mService = null;

	private IDroidX3RemoteCallbackV2.Stub mCallback = new IDroidX3RemoteCallbackV2.Stub() {

		@Override
		public String getPackageName() throws RemoteException {
			return mContext.getPackageName();
		}

		@Override
		public void callbackAction(int iActionType, int iReturnValue) throws RemoteException {
			// These callbacks come from the remote service on a binder thread, not the UI thread.
			// Results are dropped when no listener is set.
			if (mDroidXCallbackListener == null) {
				return;
			}

			switch (iActionType) {
			case DX_ACTION_GET_INIT:
				mDroidXCallbackListener.callbackInit(iReturnValue);
				break;
			case DX_ACTION_GET_UPDATE:
				mDroidXCallbackListener.callbackUpdate(iReturnValue);
				break;
			case DX_ACTION_GET_ROOT:
				// The service reports rooting as an int: 1 means rooted, and any other value means
				// not rooted.
				mDroidXCallbackListener.callbackRoot(iReturnValue == 1 ? true : false);
				break;
			case DX_ACTION_GET_ROOT_EXTEND:
				mDroidXCallbackListener.callbackRoot(iReturnValue);
				break;
			case DX_ACTION_GET_MALWARE:
				mDroidXCallbackListener.callbackMalware(iReturnValue);
				break;
			case DX_ACTION_GET_DETAIL_MALWARE:
				mDroidXCallbackListener.callbackDetailMalware(iReturnValue);
				break;
			case DX_ACTION_GET_REALTIME_MALWARE:
				mDroidXCallbackListener.callbackRealTimeMalware(iReturnValue);
				break;
			default:
				break;
			}
		}

		@Override
		public void callbackActionMap(int iActionType, int iReturnValue, Map malwareInfosMapParcel) throws RemoteException {
			if (mDroidXCallbackListener == null) {
				return;
			}

			switch (iActionType) {
			case DX_ACTION_GET_MALWARE:
			case DX_ACTION_GET_DETAIL_MALWARE:
			case DX_ACTION_GET_REALTIME_MALWARE:
			case DX_ACTION_GET_BREVENT_SCAN_MALWARE:
				// All four malware result types share one listener method, and the action type is
				// passed along so the listener can tell them apart.
				mDroidXCallbackListener.callbackMalwareResult(iActionType, iReturnValue, malwareInfosMapParcel);
				break;
			default:
				break;
			}

		}

		@Override
		public void callbackActionStr(int iActionType, String sStr) throws RemoteException {
			if (mDroidXCallbackListener == null) {
				return;
			}

			switch (iActionType) {
			case DX_ACTION_GET_UPDATE_PROGRESS:
				// The expected format is "percent,<unused>,text". For example, "40,x,Downloading"
				// gives updateProgress(40, "Downloading"). Strings with fewer than three fields
				// are ignored, and the first field must parse as an int.
				String[] arrVal = sStr.split(",");
				if (arrVal.length >= 3) {
					mDroidXCallbackListener.updateProgress(Integer.parseInt(arrVal[0]), arrVal[2]);
				}
				break;
			case DX_ACTION_GET_MEASURE_UPDATE_ENGINE:
				mDroidXCallbackListener.measureUpdateEngine(sStr);
				break;
			case DX_ACTION_GET_CURRENT_ENGINE_VERSION:
				// sStr은 줄(\n)마다 "이니티 버전,업데이트 버전" 형식
				String engineVersion[] = sStr.split("\n");
				String enInit[];
				String enUpdate[];

				if ( engineVersion.length != 0 && sStr.length() != 0 )
				{
					enInit = new String[engineVersion.length];
					enUpdate = new String[engineVersion.length];

					for ( int index = 0 ; index < engineVersion.length ; index++  )
					{
						// Each line should contain two comma-separated fields, the init
						// version and then the update version; a missing update version is reported as "".
						String[] recode= engineVersion[index].split(",");
						enInit[index] = recode[0];
						enUpdate[index] = recode.length > 1 ? recode[1] : "";

					}
					mDroidXCallbackListener.callbackEngineVersion(enInit, enUpdate);
				}
				else
				{
					// A fixed default pair is reported when the string is empty or splitting leaves no lines.
					enInit = new String[1];
					enUpdate = new String[1];
					enInit[0] = "20140715.00";
					enUpdate[0] = "20140715.00";

					mDroidXCallbackListener.callbackEngineVersion(enInit, enUpdate);
				}
				break;
			default:
				break;
			}
		}

	};

	/*
	 * 서비스에 대한 연결을 관리하는 인터페이스의 구현 객체<br/>
	 * 서비스와 클라이언트 간에 연결이 이루어지면 연결된 서비스를 변수 service에 설정함
	 */
	private ServiceConnection mServiceConnection = new ServiceConnection() {

		public void onServiceDisconnected(ComponentName className) {
			try {
				// mService is null here if the earlier setup failed; the resulting exception is
				// caught.
				mService.unregisterCallback(mCallback);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mService = null;
		}

		public void onServiceConnected(ComponentName className, IBinder service) {
			mService = IDroidX3RemoteV2.Stub.asInterface(service);
			try {
				// The callback is registered before SET_INFOS and RUN_INIT so that the init result
				// can reach callbackInit.
				mService.registerCallback(mCallback);

				/**
				 * DroidXActionInfoV2 클래스 생성자
				 */
				DroidXActionInfoV2 mDroidXActionInfoV2 = new DroidXActionInfoV2();
				mDroidXActionInfoV2.setNotification(bNotification);
				mDroidXActionInfoV2.setPUASearch(bPUASearch);
				mDroidXActionInfoV2.setLogView(bLogView);
				mDroidXActionInfoV2.setIntroView(bIntroView);
				mDroidXActionInfoV2.setUpdateMaxTime(iUpdateMaxTime);
				mDroidXActionInfoV2.setDetailScanType(iDetailScanOption);
				mDroidXActionInfoV2.setbDefaultRemoveDialogMode(bDefaultRemoveDialogMode);
				mDroidXActionInfoV2.setStandaloneMode(bStandaloneMode);
				
				// 설정 정보 전달
				mService.executeAction(sPackageName, DX_ACTION_SET_INFOS, mDroidXActionInfoV2);
				// 초기화
				mService.executeAction(sPackageName, DX_ACTION_RUN_INIT, null);
			} catch (Exception e) {
				DXLog.LOGE(TAG, "onServiceConnected Exception: "+e.getMessage());
				// A failed setup leaves the manager unbound from its point of view; later run*
				// calls are dropped.
				mService = null;
			}
		}
	};

	/**
	 * DroidXApkService가 수행한 결과값을 받기 위해 콜백을 설정하는 함수<br/>
	 * ActionListener에 사용자가 설정함
	 * 
	 * @param mDroidXCallbackListener
	 *            DroidXCallbackListenerV2
	 */
	public void setDXCallbackListener(DroidXCallbackListenerV2 mDroidXCallbackListener) {
		this.mDroidXCallbackListener = mDroidXCallbackListener;
	}

	/**
	 * Notification 기능 사용 여부를 세팅하는 함수
	 * 
	 * @param bNotification
	 *            boolean
	 */
	public void setNotificationUse(boolean bNotification) {
		this.bNotification = bNotification;
	}

	/**
	 * Log 보기 기능을 활성화하는 함수
	 * 
	 * @param bLogView
	 *            boolean
	 */
	public void setLogView(boolean bLogView) {
		this.bLogView = bLogView;
	}

	public void setIntroView(boolean bIntroView) {
		this.bIntroView = bIntroView;
	}

	/**
	 * engine 업데이트 메소드의 최대 대기시간(ms)을 설정하는 함수<br/>
	 * default: 5000(ms)
	 * 
	 * @param iUpdateMaxTime
	 *            int
	 */
	public void setUpdateMaxTime(int iUpdateMaxTime) {
		this.iUpdateMaxTime = iUpdateMaxTime;
	}
	
	/**
	 * 삭제 Dialog창 사용여부 설정 함수<br/>
	 * default : 사용함
	 * @param bDefaultRemoveDialogMode
	 * 				boolean
	 */
		public void setDefaultRemoveDialogMode(boolean bDefaultRemoveDialogMode) {
		this.bDefaultRemoveDialogMode = bDefaultRemoveDialogMode;
	}
	
	/**
	 * Standalone 모드 사용여부 설정 함수
	 * @param bStandaloneMode
	 * 				boolean
	 */
	public void setStandaloneMode(boolean bStandaloneMode) {
		this.bStandaloneMode = bStandaloneMode;
	}

	/**
	 * Detail 스캔 옵션(DX_DETAIL_SCAN_*)을 설정하는 함수<br/>
	 */
	public void setDetailScanSetting(int iDetailScanOption) {
		this.iDetailScanOption = iDetailScanOption;
	}

	/**
	 * engine 업데이트를 시작하는 함수
	 */
	public void runUpdate() {
		// Before connection, mService is null and the exception is swallowed, so the request is
		// silently lost. The same applies to every run* method below.
		try {
			mService.executeAction(sPackageName, DX_ACTION_RUN_UPDATE, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * rooting 체크를 시작하하는 함수
	 */
	public void runRootingCheck() {
		try {
			mService.executeAction(sPackageName, DX_ACTION_RUN_ROOTING_CHECK, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 전체 악성코드 스캔을 시작하는 함수
	 */
	public void runMalwareScan() {
		try {
			mService.executeAction(sPackageName, DX_ACTION_RUN_MALWARE_SCAN, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * SDCARD 스캔을 시작하는 함수
	 */
	public void runSDCardScan() {
		try {
			mService.executeAction(sPackageName, DX_ACTION_RUN_SDCARD_FULL_SCAN, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 현재 엔진 버전을 읽어오는 함수
	 */
	public void getEngineVersion() {
		try {
			// The version arrives later through callbackEngineVersion, not as a return value.
			mService.executeAction(sPackageName, DX_ACTION_RUN_CURRENT_ENGINE_VERSION, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 실행중인 스캔을 정지시키는 함수
	 */
	public void runScanCancel() {
		try {
			mService.executeAction(sPackageName, DX_ACTION_RUN_SCAN_CANCEL, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 브로드캐스트에 대한 수신자를 등록하는 함수
	 */
	public void runRegisterReceiver() {
		try {
			mService.executeAction(sPackageName, DX_ACTION_RUN_REGISTER_RECEIVER, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 등록된 브로드캐스트 수신자를 취소하는 함수
	 */
	public void runUnregisterReceiver() {
		try {
			mService.executeAction(sPackageName, DX_ACTION_RUN_UNREGISTER_RECEIVER,
					null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 현재 서비스가 실행되고 있는지 체크하는 함수<br/>
	 * 
	 * @return 서비스 실행 여부를 true/false로 반환
	 */
	public boolean chkProc() {
		boolean result = false;
		ActivityManager manager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo runningServiceInfo : manager
				.getRunningServices(1000)) {
			// A service only counts as running while this manager holds a connection. The match is
			// by class name only, among up to 1000 running services.
			if (mService != null
					&& runningServiceInfo.service.getClassName().equals(
							DX_SERVICE_CLASS_NAME)) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 해당 패키지가 필요한 버전 이상으로 설치되어 있는지 체크하는 함수<br/>
	 */
	public boolean getInstalled() {
		boolean result = false;
		PackageManager pm = mContext.getPackageManager();
		List<PackageInfo> listPackageInfo = pm.getInstalledPackages(0);
		if (listPackageInfo != null) {
			
			for (ListIterator<PackageInfo> it = listPackageInfo.listIterator(); it.hasNext();) {
				PackageInfo pi = it.next();			
				
				if (pi.packageName.equals(DX_PACKAGE_NAME)) {	
					int currentVersion = pi.versionCode;
					Log.e(TAG, "현재버전:" + currentVersion + "/DROIDX_GOOGLEPLAY_MATCHING_BUILD_VERSION" + DROIDX_GOOGLEPLAY_MATCHING_BUILD_VERSION);
					// Version codes below DROIDX_GOOGLEPLAY_MATCHING_BUILD_VERSION are reported as
					// not installed, the same as an absent package.
					if ( currentVersion >= DROIDX_GOOGLEPLAY_MATCHING_BUILD_VERSION )
					{
						result = true;	
					}
				}
			}
		}
		return result;
	}

	/**
	 * DroidX3.0 APK market install으로 link
	 */
	public void setInstall() {
		Intent installIntent;
		Log.d(TAG, "Go to google play for Droid-X 3.0 install");

		installIntent = new Intent(Intent.ACTION_VIEW);
		// The market scheme opens the store page for DX_PACKAGE_NAME. The result comes back to
		// mActivity with request code 0.
		installIntent.setData(Uri.parse("market://details?id="+DX_PACKAGE_NAME));
		mActivity.startActivityForResult(installIntent, 0);
	}

	/**
	 * WEB과 앱을 구분하기 위한 모드와 패키지 네임 또는 핀코드 전달
	 * @param bWebMode
	 * @param sPackageName
	 * void
	 */
	public void setWebLicense(boolean bWebMode, String sPackageName) {
		// In web mode, sPackageName carries the value passed here, and it is sent as the first
		// argument of every executeAction.
		this.bWebMode = bWebMode;
		this.sPackageName = sPackageName;
	}
}
