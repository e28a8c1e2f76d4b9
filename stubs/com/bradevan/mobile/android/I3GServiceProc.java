/*
 * Stand-in for the FDS collection SDK's I3GServiceProc (outside library, not available here).
 * Collects device identifiers (Android ID, model, OS, MAC, Widevine ID) and, on a worker thread,
 * posts them with the caller's data as a form over HTTP to the collection server (the given
 * address and port, the path of the WAS URL); the server answers "0" when it accepted the data.
 * The result goes to delegate on the main thread.
 */
package com.bradevan.mobile.android;

import android.content.Context;
import android.media.MediaDrm;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.bradevan.mobile.android.info.DeviceResult;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import java.net.NetworkInterface;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.UUID;

public class I3GServiceProc
{
	/** 수집 서버 연결 실패 */
	public static final int ERROR_CONNECT = -1;

	private static final UUID WIDEVINE_UUID = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);

	public I3GAsyncResponse delegate = null;

	private int m_nWidevineTimeoutMs = 1000;

	public I3GServiceProc()
	{
	}

	/**
	 * 단말 식별 정보 ("항목=값;" 나열).
	 * @param maxLength 결과 최대 길이
	 * @param widevineTimeoutMs Widevine ID 조회 제한시간(조회는 바로 끝나므로 쓰지 않는다)
	 * @param fields 항목 비트: 1 Android ID, 2 모델, 4 OS, 8 MAC, 16 Widevine ID
	 */
	public String GetMDUInfo(Context context, int maxLength, int widevineTimeoutMs, int fields)
	{
		StringBuilder sb = new StringBuilder();
		if ((fields & 1) != 0)
		{
			String strId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			sb.append("aid=").append(strId == null ? "" : strId).append(';');
		}
		if ((fields & 2) != 0)	sb.append("model=").append(Build.MODEL).append(';');
		if ((fields & 4) != 0)	sb.append("os=").append(Build.VERSION.RELEASE).append(';');
		if ((fields & 8) != 0)	sb.append("mac=").append(getWlanMac()).append(';');
		if ((fields & 16) != 0)	sb.append("wv=").append(getWidevineId()).append(';');

		String strMDU = sb.toString();
		if (maxLength > 0 && strMDU.length() > maxLength)
			strMDU = strMDU.substring(0, maxLength);
		return strMDU;
	}

	public void setWidevineTimeoutMs(int timeoutMs)
	{
		m_nWidevineTimeoutMs = timeoutMs;
	}

	/**
	 * 단말 정보와 caller 의 데이터를 수집 서버로 보낸다. 결과는 delegate.i3GProcessFinish 로 온다
	 * ("0" 성공, 그 밖은 서버의 오류코드, HTTP 상태 또는 ERROR_CONNECT).
	 * @param collServerIp 수집 서버 주소
	 * @param collExtra 수집 서버 부가정보(쓰지 않음)
	 * @param wasUrl 수집 WAS 주소 (요청 경로와 Host 로 쓴다)
	 * @param port 수집 서버 포트
	 * @param collOption 쓰지 않음
	 * @param connectTimeoutMs 연결/응답 제한시간
	 * @param userId 사용자 ID
	 * @param readTimeoutMs 쓰지 않음
	 */
	public void i3GServiceCall(final Context context, final String collServerIp, String collExtra, final String wasUrl, final int port,
			int collOption, final int connectTimeoutMs, String userId, int readTimeoutMs,
			String version, String appType, String result, String data)
	{
		String strMDU = GetMDUInfo(context, 400, m_nWidevineTimeoutMs, 31);
		final ArrayList<NameValuePair> listPayload = new ArrayList<NameValuePair>();
		listPayload.add(new BasicNameValuePair("userid", userId));
		listPayload.add(new BasicNameValuePair("v_info", version));
		listPayload.add(new BasicNameValuePair("apptype", appType));
		listPayload.add(new BasicNameValuePair("result", result));
		listPayload.add(new BasicNameValuePair("data", data));
		listPayload.add(new BasicNameValuePair("mdu", strMDU));
		listPayload.add(new BasicNameValuePair("mdu_code", sha256Hex(strMDU)));

		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				final DeviceResult deviceResult = new DeviceResult(String.valueOf(post(collServerIp, port, wasUrl, connectTimeoutMs, listPayload)));
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						if (delegate != null)
							delegate.i3GProcessFinish(deviceResult);
					}
				});
			}
		}).start();
	}

	private static int post(String strAddress, int nPort, String strWasUrl, int nTimeoutMs, ArrayList<NameValuePair> listPayload)
	{
		DefaultHttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), nTimeoutMs);
		HttpConnectionParams.setSoTimeout(client.getParams(), nTimeoutMs);
		try
		{
			URL urlWas = new URL(strWasUrl);
			HttpPost post = new HttpPost("http://" + strAddress + ":" + nPort + urlWas.getPath());
			post.setHeader("Host", urlWas.getHost());
			post.setEntity(new UrlEncodedFormEntity(listPayload, "UTF-8"));
			HttpResponse response = client.execute(post);

			int nStatus = response.getStatusLine().getStatusCode();
			if (nStatus != 200)
				return nStatus;
			String strBody = (response.getEntity() == null) ? "" : EntityUtils.toString(response.getEntity(), "UTF-8").trim();
			return Integer.parseInt(strBody);
		}
		catch (Exception e)
		{
			return ERROR_CONNECT;
		}
		finally
		{
			client.getConnectionManager().shutdown();
		}
	}

	/** 무선랜 MAC (구분자 없는 대문자), 알 수 없으면 "" */
	private static String getWlanMac()
	{
		try
		{
			NetworkInterface wlan = NetworkInterface.getByName("wlan0");
			byte[] mac = (wlan == null) ? null : wlan.getHardwareAddress();
			return (mac == null) ? "" : toHex(mac).toUpperCase();
		}
		catch (Exception e)
		{
			return "";
		}
	}

	private static String getWidevineId()
	{
		MediaDrm drm = null;
		try
		{
			drm = new MediaDrm(WIDEVINE_UUID);
			return toHex(drm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID));
		}
		catch (Throwable e)
		{
			return "";
		}
		finally
		{
			if (drm != null)
				drm.close();
		}
	}

	private static String sha256Hex(String str)
	{
		try
		{
			return toHex(MessageDigest.getInstance("SHA-256").digest(str.getBytes("UTF-8")));
		}
		catch (Exception e)
		{
			return "";
		}
	}

	private static String toHex(byte[] bytes)
	{
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes)
			sb.append(String.format("%02x", b & 0xFF));
		return sb.toString();
	}
}
