/*
 * Holds an app-wide singleton that owns one TR flow: the certificate password error-count request.
 * requestCertPwdErrorCount packs the user ID, media type, client IP and a two-digit count into a
 * fixed buffer and sends it through NetSessionStandAlone. The shared m_linkCertErrorCount listener
 * turns the reply, a system error or a timeout into a single procCertPwdErrorCount call on the
 * dialog instance, if one exists. cleanInstance drops every pending TR request in the main session
 * before releasing the singleton.
 */
package com.elrivia.corelib.net;

import android.content.Context;

import com.elrivia.corelib.net.session.NetSessionStandAlone;
import com.elrivia.corelib.shared.LinkData;
import com.elrivia.corelib.shared.data.LinkDataInfo;
import com.elrivia.mainlib.dialog.CommonDialog.CertCheckPwdDialog;
import com.lanvatix.engine.baseintrf.ITranDataLink;
import com.lanvatix.engine.net.data.MessageDataInfo;
import com.lanvatix.engine.net.data.RequestTranData;
import com.lanvatix.engine.net.data.RequestTranInfo;
import com.lanvatix.engine.net.util.DataBuilder;

/**
 * 앱 전체의 TR 처리 상태. 세션을 끊을 때 대기중인 요청을 정리한다.
 */
public class MainTranProc
{
	/**
	 * Null until initInstance runs and again after cleanInstance, so getInstance can return null.
	 */
	private static MainTranProc ms_instance = null;

	private Context m_context = null;

	private MainTranProc(Context context)
	{
		m_context = context;
	}

	/**
	 * A second initInstance keeps the existing object and only swaps its context.
	 */
	public static void initInstance(Context context)
	{
		if (ms_instance == null)
			ms_instance = new MainTranProc(context);
		else
			ms_instance.m_context = context;
	}

	public static MainTranProc getInstance()
	{
		return ms_instance;
	}

	/**
	 * Pending requests are cleared before the singleton is dropped, so no stale reply reaches a
	 * link that belongs to the released instance.
	 */
	public static void cleanInstance()
	{
		if (ms_instance != null)
		{
			ms_instance.clearProc();
			ms_instance = null;
		}
	}

	/**
	 * 응답을 기다리는 TR 요청을 모두 버린다 (끊어진 세션의 응답은 오지 않는다).
	 */
	public void clearProc()
	{
		NetSessionStandAlone.clearTranRequest(null);
	}

	/**
	 * 공동인증 비밀번호 오류횟수 TR (HMCM100012S0) : 비밀번호가 맞으면 0, 틀리면 1 을 보낸다.
	 * 응답의 오류횟수는 비밀번호 확인 다이얼로그의 procCertPwdErrorCount(0, 횟수) 로, 요청 실패는 그 오류로 간다.
	 */
	public void requestCertPwdErrorCount(int nErrorCount)
	{
		// The buffer is 34 bytes, while the four fields written below take 12 + 1 + 15 + 2 = 30.
		DataBuilder builder = new DataBuilder(34);
		builder.setAttrUse(true);
		// Each value is written into a fixed-width field of the given length.
		builder.setString(LinkData.getData(LinkDataInfo.USER_ID), 12);
		builder.setString(LinkData.getData(LinkDataInfo.MEDIA_TYPE), 1);
		builder.setString(LinkData.getData(LinkDataInfo.CLIENT_IP), 15);
		// Two-digit zero-padded count; for example, 1 becomes "01".
		builder.setString(String.format("%02d", nErrorCount), 2);
		RequestTranInfo requestInfo = new RequestTranInfo();
		requestInfo.setTranDataLink(m_linkCertErrorCount);
		requestInfo.setTrCode("HMCM100012S0");
		requestInfo.setEncrypt(true);
		requestInfo.setServerDest("H");
		requestInfo.setDataMode(".func");
		requestInfo.setTimeOutInterval(5);
		requestInfo.setReqData(builder.getBuffer());
		// When the session refuses the request (for example before the handshake), the dialog is
		// told about the failure at once with code -1 and count 0.
		if (NetSessionStandAlone.requestData(requestInfo) < 0)
			returnCertPwdErrorCount(-1, 0);
		// The builder is cleared whether or not the send succeeded, because its buffer is only
		// read by setReqData above.
		builder.clearData();
	}

	private void returnCertPwdErrorCount(int nCode, int nCount)
	{
		// The dialog singleton may be gone by the time the reply arrives; in that case the result
		// is dropped.
		CertCheckPwdDialog dlg = CertCheckPwdDialog.getInstance();
		if (dlg != null)
			dlg.procCertPwdErrorCount(nCode, nCount);
	}

	/**
	 * Shared by every call, so any reply to this TR ends up in returnCertPwdErrorCount.
	 */
	private final ITranDataLink m_linkCertErrorCount = new ITranDataLink()
	{
		@Override
		public void onRequestData(RequestTranData data)
		{
			int nCount = 0;
			// A reply with no data reports success with a count of 0.
			if (data.getData() != null && data.getDataLength() > 0)
			{
				DataBuilder builder = new DataBuilder(data.getData(), data.getDataLength());
				// Skips 34 bytes ahead (mode 1) before reading the 2-character count field.
				builder.seek(34, 1);
				String strCount = builder.getString(2).trim();
				// A blank count field is read as 0; otherwise the trimmed digits are parsed.
				nCount = strCount.length() == 0 ? 0 : Integer.parseInt(strCount);
				builder.clearData();
			}
			returnCertPwdErrorCount(0, nCount);
		}

		@Override
		public void onMessageData(MessageDataInfo info) {}

		// System errors and timeouts both report -1 with count 0, the same result as a failed
		// send.
		@Override
		public void onSystemError(MessageDataInfo info) { returnCertPwdErrorCount(-1, 0); }

		@Override
		public void onSystemWarning(MessageDataInfo info) {}

		@Override
		public void onReleaseData(int nRqID) {}

		@Override
		public void onRequestTimeout(int nRqID) { returnCertPwdErrorCount(-1, 0); }
	};
}
