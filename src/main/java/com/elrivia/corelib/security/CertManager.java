package com.elrivia.corelib.security;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;

import androidx.fragment.app.FragmentActivity;

import com.dalronia.certmanager.FingerprintCertManager;
import com.dalronia.securedata.SecureData;
import com.elrivia.corelib.shared.data.SessionInfo;
import com.elrivia.corelib.util.MsgUtil;
import com.lumensoft.ks.KSCertificate;
import com.lumensoft.ks.KSCertificateLoader;
import com.lumensoft.ks.KSException;
import com.lumensoft.ks.KSSign;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/**
 * 공동인증서 관리자. 인증서 라이브러리(com.lumensoft.ks)로 앱 저장소의 인증서를 찾고, 비밀번호를 확인하고,
 * 로그인/주문용 전자서명을 만든다. 지문 등록 인증서는 FingerprintCertManager 를 거친다.
 */
public class CertManager
{
	/** 인증 결과 전달 */
	public interface ICertInterface
	{
		void onCertResult(String sKey, String sResult);
	}

	/** 공동인증서를 두는 앱 저장소 폴더 이름 */
	public static final String CERT_STORAGE_LABEL = "NPKI";

	/** 서명 결과 키 (ICertInterface.onCertResult 의 sKey) */
	public static final String RESULT_SIGN_DATA = "RetSignData";

	/** 인증서가 저장소에 없음 */
	public static final int ERR_CERT_NOT_FOUND = -1;

	/** 폼 명령 (RequestCertCommand) */
	public static final String CMD_CHECK_PWD = "CHECKPWD";
	public static final String CMD_SIGN = "SIGN";
	public static final String CMD_EXIST = "EXIST";

	private static Context ms_context = null;
	private static ProgressDialog ms_dlgProgress = null;
	/** 지문 인증이 끝날 때까지 잡아 둔다 */
	private static FingerprintCertManager ms_fcmFinger = null;

	/**
	 * 인증서 라이브러리 시작: 인증서 저장소 경로를 정한다.
	 * @return 저장소를 만들 수 없거나 쓸 수 없으면 false
	 */
	public static boolean initializeLib(Activity activity)
	{
		ms_context = activity.getApplicationContext();

		File dirStorage = new File(activity.getApplicationInfo().dataDir, CERT_STORAGE_LABEL);
		if (!dirStorage.isDirectory() && !dirStorage.mkdirs())
			return false;

		return dirStorage.canWrite();
	}

	/**
	 * Android ID.
	 * @param bEncode true 이면 SecManager 로 암호화한 값을 돌려준다
	 */
	public static String getAndroidId(Context context, boolean bEncode)
	{
		String strId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (strId == null)
			strId = "";

		return bEncode ? SecManager.getEncodeText(strId) : strId;
	}

	// 인증서 찾기
	public static boolean isExistPublicCert(Context context, String strDN)
	{
		return findCert(context, strDN) != null;
	}

	/** 지문 인증서(지문으로 등록한 공동인증서)가 있는지 */
	public static boolean isExistPublicPrintCert(Context context, String strDN)
	{
		return new FingerprintCertManager(context).getCertificateList(strDN) >= 0;
	}

	/**
	 * 인증서 비밀번호 확인 (시험 서명).
	 * @return 0 성공, ERR_CERT_NOT_FOUND(-1) 인증서 없음, 그 밖의 음수는 라이브러리 오류코드
	 *         (KSException.ERR_PASSWORD 비밀번호 불일치, ERR_FILE 인증서/키 파일 없음 ...)
	 */
	public static int signCheck(Context context, String strDN, String strPwd)
	{
		KSCertificate cert = findCert(context, strDN);
		if (cert == null)
			return ERR_CERT_NOT_FOUND;

		try
		{
			KSSign.briefSign(cert, makeLoginSignData(), new SecureData(strPwd.getBytes(StandardCharsets.UTF_8)));
			return 0;
		}
		catch (KSException e)
		{
			return e.errorCode;
		}
	}

	/** 저장된(암호화된) 인증서 비밀번호가 맞는지 */
	public static boolean requestValidEncPassword(String strDN, String strEncPwd)
	{
		if (ms_context == null || strEncPwd == null)
			return false;

		return signCheck(ms_context, strDN, SecManager.getDecodeText(strEncPwd)) == 0;
	}

	/**
	 * 저장된(암호화된) 비밀번호로 로그인 전자서명을 만든다. 결과는 메인 스레드에서
	 * onCertResult(RESULT_SIGN_DATA, "Success" 또는 "Failed`사유") 로 온다.
	 */
	public static void requestSignDataEnc(final Context context, final String strDN, final String strEncPwd, final ICertInterface certInterface)
	{
		showProgressDialog(context);

		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				final String strResult = signLoginData(context, strDN, strEncPwd);
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						dismissProgressDialog();
						if (certInterface != null)
							certInterface.onCertResult(RESULT_SIGN_DATA, strResult);
					}
				});
			}
		}).start();
	}

	/**
	 * 지문 인증서로 로그인 전자서명을 만든다. 지문 인증 후 결과가 onCertResult(RESULT_SIGN_DATA, ...) 로 온다.
	 * 지문 인증창은 FragmentActivity 에서만 띄울 수 있다.
	 */
	public static void requestPrintSignData(Context context, String strDN, final ICertInterface certInterface)
	{
		FingerprintCertManager.BiometricBuilder builder = null;
		if (context instanceof FragmentActivity)
		{
			builder = new FingerprintCertManager.BiometricBuilder((FragmentActivity)context)
					.setTitle("지문 인증")
					.setSubtitle("공동인증서 전자서명")
					.setDescription("등록된 지문으로 인증해 주십시오.")
					.setNegativeButtonText("취소");
		}

		FingerprintCertManager fcm = new FingerprintCertManager(context, builder);
		fcm.showToast(false);

		if (fcm.init() != 0)
		{
			sendCertResult(certInterface, "Failed`" + fcm.getLastErrorString());
			return;
		}

		KSCertificate certTarget = null;
		Vector<KSCertificate> listCert = fcm.getCertificateList();
		if (listCert != null && strDN != null)
		{
			for (KSCertificate cert : listCert)
			{
				if (cert.getSubjectDn().trim().equalsIgnoreCase(strDN.trim()))
				{
					certTarget = cert;
					break;
				}
			}
		}
		if (certTarget == null)
		{
			sendCertResult(certInterface, "Failed`지문 인증서가 존재하지 않습니다.");
			return;
		}

		fcm.setFingerprintCertManagerCallback(new FingerprintCertManager.Callback()
		{
			@Override
			public void onAuthenticationError(int errorCode, CharSequence errString)
			{
				ms_fcmFinger = null;
				sendCertResult(certInterface, "Failed`" + errString);
			}

			@Override
			public void onAuthenticationFailed()
			{
				// 지문 불일치: 인증창이 다시 입력을 받는다
			}

			@Override
			public void onAuthenticationSucceeded(FingerprintCertManager.OPERATION operation, int errorCode, byte[] result)
			{
				ms_fcmFinger = null;
				if (errorCode > 0 && result != null)
					sendCertResult(certInterface, "Success");
				else
					sendCertResult(certInterface, "Failed`지문 인증서 전자서명에 실패하였습니다. (" + errorCode + ")");
			}
		});

		ms_fcmFinger = fcm;
		fcm.koscomSign(certTarget, makeLoginSignData());
	}

	/**
	 * 폼에서 온 인증서 명령을 처리하고 결과를 handler 로 보낸다
	 * (MsgUtil.MESSAGE_CERT_EVENT_EX, obj = { "명령`결과코드`데이터", objForm }).
	 *  - CHECKPWD: strParam1 인증서 DN(빈 값이면 세션 DN), strParam2 암호화된 비밀번호
	 *  - SIGN: strParam1 서명할 데이터, strParam2 암호화된 비밀번호(빈 값이면 세션 비밀번호); 데이터 = Base64 서명값
	 *  - EXIST: strParam1 인증서 DN; 결과코드 0 있음, -1 없음
	 */
	public static void RequestCertCommand(Context context, String strCmd, String strParam1, String strParam2, Object objForm, Handler handler)
	{
		int nCode;
		String strData;

		if (CMD_CHECK_PWD.equals(strCmd))
		{
			String strDN = strParam1.equals("") ? SessionInfo.getCertDN() : strParam1;
			nCode = signCheck(context, strDN, SecManager.getDecodeText(strParam2));
			strData = (nCode == 0) ? "OK" : getErrorMessage(nCode);
		}
		else if (CMD_SIGN.equals(strCmd))
		{
			String strEncPwd = strParam2.equals("") ? SessionInfo.getCertEncPwd() : strParam2;
			KSCertificate cert = findCert(context, SessionInfo.getCertDN());
			if (cert == null)
			{
				nCode = ERR_CERT_NOT_FOUND;
				strData = getErrorMessage(nCode);
			}
			else
			{
				try
				{
					byte[] signed = KSSign.cmsSign(cert, strParam1.getBytes(StandardCharsets.UTF_8),
							new SecureData(SecManager.getDecodeText(strEncPwd).getBytes(StandardCharsets.UTF_8)));
					nCode = 0;
					strData = Base64.encodeToString(signed, Base64.NO_WRAP);
				}
				catch (KSException e)
				{
					nCode = e.errorCode;
					strData = getErrorMessage(nCode);
				}
			}
		}
		else if (CMD_EXIST.equals(strCmd))
		{
			nCode = isExistPublicCert(context, strParam1) ? 0 : ERR_CERT_NOT_FOUND;
			strData = strParam1.equals("") ? "-" : strParam1;
		}
		else
		{
			nCode = -1;
			strData = "지원하지 않는 인증서 명령입니다.";
		}

		if (handler == null)
			return;

		ArrayList<Object> arrData = new ArrayList<Object>();
		arrData.add(strCmd + "`" + nCode + "`" + strData);
		arrData.add(objForm);
		handler.sendMessage(handler.obtainMessage(MsgUtil.MESSAGE_CERT_EVENT_EX, arrData));
	}

	public static void dismissProgressDialog()
	{
		if (ms_dlgProgress != null && ms_dlgProgress.isShowing())
			ms_dlgProgress.dismiss();
		ms_dlgProgress = null;
	}

	// 내부 처리
	private static void showProgressDialog(Context context)
	{
		if (ms_dlgProgress != null || !(context instanceof Activity) || ((Activity)context).isFinishing())
			return;

		ms_dlgProgress = new ProgressDialog(context);
		ms_dlgProgress.setMessage("공동인증 전자서명 중 입니다.");
		ms_dlgProgress.setCancelable(false);
		ms_dlgProgress.show();
	}

	private static String signLoginData(Context context, String strDN, String strEncPwd)
	{
		KSCertificate cert = findCert(context, strDN);
		if (cert == null)
			return "Failed`인증서가 존재하지 않습니다.";

		try
		{
			KSSign.koscomSign(cert, makeLoginSignData(), new SecureData(SecManager.getDecodeText(strEncPwd).getBytes(StandardCharsets.UTF_8)));
			return "Success";
		}
		catch (KSException e)
		{
			return "Failed`" + getErrorMessage(e.errorCode);
		}
	}

	private static void sendCertResult(final ICertInterface certInterface, final String strResult)
	{
		if (certInterface == null)
			return;

		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				certInterface.onCertResult(RESULT_SIGN_DATA, strResult);
			}
		});
	}

	/** 로그인 서명 원문: 사용자ID + 시각(yyyyMMddHHmmss) */
	private static byte[] makeLoginSignData()
	{
		String strTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA).format(new Date());
		return (SessionInfo.getUserID() + strTime).getBytes(StandardCharsets.UTF_8);
	}

	/** 저장소에서 유효기간이 남은 인증서를 DN 으로 찾는다 (대소문자, 앞뒤 공백 무시) */
	private static KSCertificate findCert(Context context, String strDN)
	{
		if (context == null || strDN == null || strDN.trim().equals(""))
			return null;

		try
		{
			Vector<KSCertificate> listCert = KSCertificateLoader.FilterByExpiredTime(KSCertificateLoader.IterableToVector(
					KSCertificateLoader.getCertificateListfromAppWithGpki(context, CERT_STORAGE_LABEL)));
			for (KSCertificate cert : listCert)
			{
				if (cert.getSubjectDn().trim().equalsIgnoreCase(strDN.trim()))
					return cert;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	private static String getErrorMessage(int nCode)
	{
		switch (nCode)
		{
			case ERR_CERT_NOT_FOUND:
				return "인증서가 존재하지 않습니다.";
			case KSException.ERR_PASSWORD:
				return "인증서 비밀번호가 일치하지 않습니다.";
			case KSException.ERR_FILE:
				return "인증서 파일을 읽을 수 없습니다.";
			default:
				return "공동인증 전자서명에 실패하였습니다. (" + nCode + ")";
		}
	}
}
