package com.elrivia.corelib.security;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.elrivia.corelib.util.Util;

import java.util.ArrayList;

/**
 * 앱 실행에 필요한 런타임 권한(전화, 저장공간) 확인과 요청. 요청 결과는 OnPermissionListener 로 알린다.
 * 권한 요청은 메인 액티비티(Util.getMainActivity)로 하고, 결과는 그 액티비티의 onRequestPermissionsResult 가 넘겨준다.
 */
public class PermissionManager
{
	public interface OnPermissionListener
	{
		/**
		 * @param isSuccess 필요한 권한이 모두 허용되었는지
		 * @param p 거부된 권한 목록(String[])
		 */
		void onPermissionResult(boolean isSuccess, Object p);
	}

	public static final int REQUEST_CODE_PERMISSION = 1001;

	private static PermissionManager ms_instance = null;

	private OnPermissionListener m_listener = null;

	public static PermissionManager getInstance()
	{
		if (ms_instance == null)
			ms_instance = new PermissionManager();
		return ms_instance;
	}

	private PermissionManager()
	{
	}

	/** 필요한 권한: 전화 상태, 저장공간(API 33 부터는 앱 전용 저장공간만 쓰므로 요청하지 않는다) */
	private static String[] getRequiredPermissions()
	{
		if (Build.VERSION.SDK_INT >= 33)
			return new String[] { Manifest.permission.READ_PHONE_STATE };

		return new String[] { Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
	}

	private static String[] getDeniedPermissions(Activity activity)
	{
		ArrayList<String> listDenied = new ArrayList<String>();
		for (String strPermission : getRequiredPermissions())
		{
			if (activity.checkSelfPermission(strPermission) != PackageManager.PERMISSION_GRANTED)
				listDenied.add(strPermission);
		}
		return listDenied.toArray(new String[0]);
	}

	/** 필요한 권한이 모두 허용되어 있는지 */
	public boolean checkPermission()
	{
		if (Build.VERSION.SDK_INT < 23)
			return true;

		Activity activity = Util.getMainActivity();
		return activity != null && getDeniedPermissions(activity).length == 0;
	}

	public void setOnPermissionListener(OnPermissionListener listener)
	{
		m_listener = listener;
	}

	/** 허용되지 않은 권한을 요청한다. 모두 허용되어 있으면 바로 성공을 알린다. */
	public void requestPermissions()
	{
		Activity activity = Util.getMainActivity();
		if (activity == null)
			return;

		String[] denied = (Build.VERSION.SDK_INT < 23) ? new String[0] : getDeniedPermissions(activity);
		if (denied.length == 0)
		{
			notifyResult(true, denied);
			return;
		}

		activity.requestPermissions(denied, REQUEST_CODE_PERMISSION);
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		if (requestCode != REQUEST_CODE_PERMISSION)
			return;

		ArrayList<String> listDenied = new ArrayList<String>();
		for (int i = 0; i < permissions.length; i++)
		{
			if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED)
				listDenied.add(permissions[i]);
		}
		notifyResult(listDenied.isEmpty(), listDenied.toArray(new String[0]));
	}

	private void notifyResult(boolean isSuccess, String[] denied)
	{
		if (m_listener != null)
			m_listener.onPermissionResult(isSuccess, denied);
	}

	public void release()
	{
		m_listener = null;
		ms_instance = null;
	}

	// 문자열 복원 (숨긴 문자열 자리: 인자를 그대로 돌려준다)
	public static String decode(String str)
	{
		return str;
	}

	public static String decodeString(String str)
	{
		return str;
	}

	public static String decodeLiteral(String str)
	{
		return str;
	}

	public static String decodeFormat(String str)
	{
		return str;
	}
}
