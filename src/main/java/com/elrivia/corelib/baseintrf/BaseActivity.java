/*
 * Abstract FragmentActivity base that publishes the most recently constructed instance through a
 * static field and declares the services library code calls on the main activity: message posting
 * through a handler, common dialogs, external links, logout, and the secure keypad layouts and
 * their activation.
 */
package com.elrivia.corelib.baseintrf;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.elrivia.corelib.form.FormManager;

/**
 * 메인 액티비티의 기반 클래스. 생성되면 Util.getMainActivity() 가 돌려주는 메인 액티비티가 된다.
 * 라이브러리 코드는 이 형으로 메인 액티비티에 메시지를 보내고 공통 기능을 부른다.
 */
public abstract class BaseActivity extends FragmentActivity
{
	/**
	 * Overwritten by every constructor call, so it holds whichever subclass instance was created
	 * last; it stays null until the first one is built.
	 */
	public static BaseActivity ms_oMainActivity = null;

	public BaseActivity()
	{
		super();
		ms_oMainActivity = this;
	}

	public abstract Handler getMsgHandler();

	public abstract void sendMessage(int msgId, int arg1, int arg2);

	public abstract void sendMessage(int msgId, int arg1, int arg2, Object obj);

	public abstract void sendDelayedMessage(int msgId, int arg1, int arg2, long delayMillis);

	public abstract void openCommonDialog(String sDlgName, String sDlgVal, String sDlgSubVal, FormManager formMngr);

	public abstract void openExternalLink(int nType, String sTitle, String sLink, String sContent, Activity activity);

	public abstract void startLogout(boolean bConfirm, boolean bRealTime);

	public abstract void startAllLogout();

	public abstract FrameLayout getSecKeyLayout();

	public abstract FrameLayout getSecKeyPadLayout();

	public abstract RelativeLayout getSecKeyHelpBalloonLayout();

	public abstract void setSecKeyActive(boolean isActive, View focusView);
}
