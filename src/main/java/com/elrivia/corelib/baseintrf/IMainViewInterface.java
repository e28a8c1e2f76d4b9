/*
 * Contract that the main screen implements so library code can reach its root view, post messages
 * keyed by int or string ids with optional delay and payload, open screens from script info, pass
 * link data and form events, and read layout sizes and secure keypad containers.
 */
package com.elrivia.corelib.baseintrf;

import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.shared.data.OpenScriptInfo;

/**
 * 메인 화면(MainView)이 라이브러리 코드에 내어 주는 기능
 */
public interface IMainViewInterface
{
	View getView();

	void sendMessage(int nMsg, Object obj);

	/**
	 * Unlike the other overloads, the delay comes first, before the message id.
	 */
	void sendMessageDelayed(int nDelayTime, int nMsg, Object obj);

	void sendMessage(int nMsg, int nArg1, int nArg2);

	void sendMessage(int nMsg, int nArg1, int nArg2, Object obj);

	void sendMessage(String strMsgId, String strArg1, String strArg2);

	void sendMessage(String strMsgId, String strMsgSep, String strMsg, Object objMsgObject);

	Point getLastTouchPos();

	boolean openScreenByScript(OpenScriptInfo infoScript);

	void postLinkData(String sKey, String sValue, FormManager sendForm);

	void triggerEvent(String sFormName, String sEventName, String sParam);

	void setViewLayerType(View v, int nLayerType);

	int getCaptionBarHeight();

	int getMenuBarHeight();

	FrameLayout getSecKeyPadLayout();

	RelativeLayout getSecKeyhelpBallonLayout();
}
