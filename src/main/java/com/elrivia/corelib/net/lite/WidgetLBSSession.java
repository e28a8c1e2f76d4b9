package com.elrivia.corelib.net.lite;

import android.content.Context;

import com.elrivia.corelib.net.session.LBSSession;
import com.elrivia.corelib.shared.data.WidgetSessionInfo;

/**
 * 위젯용 LBS 세션. 프로토콜은 LBSSession 과 같고, 받은 서버 주소는 위젯 세션정보에 넣는다.
 */
public class WidgetLBSSession extends LBSSession
{
	public WidgetLBSSession(Context context)
	{
		super(context);
	}

	public void initWidgetLBSSession(WidgetLBSSession session)
	{
		session.resetConnectRetry();
	}

	@Override
	protected void setServerAddress(String strIP, int nPort)
	{
		WidgetSessionInfo.setServerIP(strIP);
		WidgetSessionInfo.setServerPort(nPort);
	}
}
