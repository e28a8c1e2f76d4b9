package com.lanvatix.engine.baseintrf;

import com.lanvatix.engine.net.data.RequestRealData;

/**
 * 실시간 등록자가 푸시 데이터를 받는 통로.
 */
public interface IRealDataLink
{
	public void onDataReceived(RequestRealData data);
}
