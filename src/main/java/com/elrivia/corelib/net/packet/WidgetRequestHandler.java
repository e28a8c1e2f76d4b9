/*
 * Runs on the main looper and turns each message from the widget packet manager into a call on the
 * ITranDataLink carried in the message. For reply, message and error cases the link comes from the
 * data object in msg.obj; for release and timeout cases msg.obj is the link itself and arg1 is the
 * request ID.
 */
package com.elrivia.corelib.net.packet;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanvatix.engine.baseintrf.ITranDataLink;
import com.lanvatix.engine.net.data.MessageDataInfo;
import com.lanvatix.engine.net.data.RequestTranData;

/**
 * 위젯 패킷관리자의 처리 결과를 메인 쓰레드에서 요청자(ITranDataLink)에게 전달한다.
 * 1 응답 데이타, 2 응답 메시지, 3 시스템 오류, 4 수신 종료, 11 타임아웃
 */
public class WidgetRequestHandler extends Handler
{
	private WidgetPacketManager m_packetManager = null;

	public WidgetRequestHandler(WidgetPacketManager packetManager)
	{
		// The handler is bound to the main looper, so link callbacks always run on the UI thread,
		// whichever thread sent the message.
		super(Looper.getMainLooper());
		m_packetManager = packetManager;
	}

	@Override
	public void handleMessage(Message msg)
	{
		// Any other what value is ignored.
		switch (msg.what)
		{
			case 1:
			{
				RequestTranData data = (RequestTranData) msg.obj;
				// The reply data carries its own link, which is set from the request item when the
				// packet manager builds it.
				data.getTranDataLink().onRequestData(data);
				break;
			}
			case 2:
			{
				MessageDataInfo info = (MessageDataInfo) msg.obj;
				info.getTranDataLink().onMessageData(info);
				break;
			}
			case 3:
			{
				MessageDataInfo info = (MessageDataInfo) msg.obj;
				info.getTranDataLink().onSystemError(info);
				break;
			}
			case 4:
				((ITranDataLink) msg.obj).onReleaseData(msg.arg1);
				break;

			case 11:
				((ITranDataLink) msg.obj).onRequestTimeout(msg.arg1);
				// After a timeout the slot is freed here, after the callback, so the link can
				// still read the request's state during onRequestTimeout.
				m_packetManager.releaseRequestTranItem(msg.arg1);
				break;
		}
	}
}
