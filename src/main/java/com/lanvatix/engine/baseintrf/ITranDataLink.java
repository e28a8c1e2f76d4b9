package com.lanvatix.engine.baseintrf;

import com.lanvatix.engine.net.data.MessageDataInfo;
import com.lanvatix.engine.net.data.RequestTranData;

/**
 * 조회(TR) 요청자가 세션으로부터 응답을 받는 통로.
 * 한 요청에 대해 onMessageData / onRequestData 가 오고 onReleaseData 로 끝난다.
 * 오류/경고/시간초과는 각각의 콜백으로 끝난다.
 */
public interface ITranDataLink
{
	public void onRequestData(RequestTranData data);
	public void onMessageData(MessageDataInfo info);
	public void onSystemError(MessageDataInfo info);
	public void onSystemWarning(MessageDataInfo info);
	public void onReleaseData(int rqID);
	public void onRequestTimeout(int rqID);
}
