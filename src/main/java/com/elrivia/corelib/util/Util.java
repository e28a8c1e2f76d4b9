/*
 * Holds static display measurements and design sizes, and converts design-space values into pixels
 * for the current or a given orientation. It also holds the main activity and main view and offers
 * small parsing and dialog helpers. initDisplayInfo should run before any scaling, since until
 * then the device size is zero and every scaled value comes out as 0. Scale factors divide the
 * device width, or its height minus the status bar, by the matching design size, which
 * setFormScaleInfo can replace.
 */
package com.elrivia.corelib.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;

import com.elrivia.corelib.baseintrf.BaseActivity;
import com.elrivia.corelib.baseintrf.IMainViewInterface;
import com.lanvatix.engine.util.MVUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 공통 유틸리티 : 화면 배율 계산, 메인 화면/액티비티 보관, 문자/숫자 변환 도우미
 */
public class Util
{
	public static final int VERT	= 0;		// 세로 방향 배율
	public static final int HORZ	= 1;		// 가로 방향 배율

	public static int g_nStatusBarHeight		= 0;

	/**
	 * Stored as the short and long sides, so the values do not depend on the orientation at the
	 * time initDisplayInfo ran.
	 */
	private static int ms_nHandsetWidth			= 0;	// 세로 기준 단말 폭 (짧은 변)
	private static int ms_nHandsetHeight		= 0;	// 세로 기준 단말 높이 (긴 변)
	private static float ms_fDensity			= 1.0f;

	// 화면 설계 기준 크기 (세로 폭/높이, 가로 폭/높이)
	private static int ms_nFormPortWidth		= 540;
	private static int ms_nFormPortHeight		= 922;
	private static int ms_nFormLandWidth		= 960;
	private static int ms_nFormLandHeight		= 540;

	private static IMainViewInterface ms_oMainView	= null;

	public static BaseActivity getMainActivity()
	{
		return BaseActivity.ms_oMainActivity;
	}

	public static IMainViewInterface getIMainView()
	{
		return ms_oMainView;
	}

	public static void setIMainView(IMainViewInterface mainView)
	{
		ms_oMainView = mainView;
	}

	/** 단말 화면 정보 (크기, 밀도, 상태바 높이) 초기화 */
	public static void initDisplayInfo(Activity activity)
	{
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		ms_nHandsetWidth = Math.min(dm.widthPixels, dm.heightPixels);
		ms_nHandsetHeight = Math.max(dm.widthPixels, dm.heightPixels);
		ms_fDensity = dm.density;

		int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// Uses the platform status_bar_height dimension when it exists, otherwise 24 dp; for
		// example, at density 3.0 the fallback is 72 px.
		g_nStatusBarHeight = (resId > 0) ? activity.getResources().getDimensionPixelSize(resId) : (int)(24 * dm.density);
	}

	public static void setFormScaleInfo(int nPortWidth, int nPortHeight, int nLandWidth, int nLandHeight)
	{
		ms_nFormPortWidth = nPortWidth;
		ms_nFormPortHeight = nPortHeight;
		ms_nFormLandWidth = nLandWidth;
		ms_nFormLandHeight = nLandHeight;
	}

	public static boolean isLandscape()
	{
		BaseActivity act = getMainActivity();
		if (act == null)
			return false;
		return act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public static int GetHandsetWidth(boolean isLand)
	{
		// In landscape the long side is the width, so the two stored sides swap roles.
		return isLand ? ms_nHandsetHeight : ms_nHandsetWidth;
	}

	public static int GetHandsetHeight(boolean isLand)
	{
		return isLand ? ms_nHandsetWidth : ms_nHandsetHeight;
	}

	/** 현재 화면 방향의 단말 높이 */
	public static int GetHandsetHeight()
	{
		return GetHandsetHeight(isLandscape());
	}

	public static int GetScreenWidth(boolean isLand)
	{
		return GetHandsetWidth(isLand);
	}

	/** 상태바를 뺀 화면 높이 */
	public static int GetScreenHeight(boolean isLand)
	{
		return GetHandsetHeight(isLand) - g_nStatusBarHeight;
	}

	public static int GetPopupFullHeight(boolean isLand)
	{
		return GetScreenHeight(isLand);
	}

	/** screenType 0 : 세로, 1 : 가로. nDir HORZ/VERT 의 배율로 값을 바꾼다 */
	public static float calcFloatResize(float fValue, int nDir, int screenType)
	{
		boolean isLand = (screenType == 1);
		// Horizontal values scale by screen width over design width; for example, in portrait on a
		// 1080-pixel-wide device with the default 540, a value of 10 becomes 20. Vertical values
		// use height minus the status bar, over 922 in portrait or 540 in landscape.
		if (nDir == HORZ)
			return fValue * GetScreenWidth(isLand) / (isLand ? ms_nFormLandWidth : ms_nFormPortWidth);
		return fValue * GetScreenHeight(isLand) / (isLand ? ms_nFormLandHeight : ms_nFormPortHeight);
	}

	public static float calcFloatResize(float fValue, int nDir)
	{
		return calcFloatResize(fValue, nDir, isLandscape() ? 1 : 0);
	}

	/** 화면 파일의 문자열 값 (숫자가 아니면 0) */
	public static float calcFloatResize(String strValue, int nDir, int screenType)
	{
		return calcFloatResize(parseFloat(strValue), nDir, screenType);
	}

	public static int calcResize(float fValue, int nDir, int screenType)
	{
		return Math.round(calcFloatResize(fValue, nDir, screenType));
	}

	public static int calcResize(String strValue, int nDir, int screenType)
	{
		return calcResize(parseFloat(strValue), nDir, screenType);
	}

	public static int calcResize(String strValue, int nDir)
	{
		return calcResize(parseFloat(strValue), nDir, isLandscape() ? 1 : 0);
	}

	private static float parseFloat(String str)
	{
		try
		{
			// A null or non-numeric string throws here and becomes 0.
			return Float.parseFloat(str.trim());
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	public static int calcUnResize(int nValue, int nDir, int screenType)
	{
		float fRate = calcFloatResize(1.0f, nDir, screenType);
		// Divides by the scale of 1.0, undoing calcResize up to rounding; a zero scale, as before
		// initDisplayInfo, returns the value unchanged.
		return (fRate == 0) ? nValue : Math.round(nValue / fRate);
	}

	/** 현재 화면 방향의 배율 */
	public static int calcResize(int nValue, int nDir)
	{
		return Math.round(calcFloatResize(nValue, nDir, isLandscape() ? 1 : 0));
	}

	/** 메인 프레임(캡션, 하단바, 메뉴) 배율 : 항상 세로 기준 폭으로 계산 */
	public static int calcMainResize(int nValue, int nDir)
	{
		// nDir is not used: the result always follows portrait device width over portrait design
		// width, whatever the current orientation.
		return Math.round((float)nValue * GetHandsetWidth(false) / ms_nFormPortWidth);
	}

	public static int calcResizePermissionView(int nValue, int nDir)
	{
		return calcMainResize(nValue, nDir);
	}

	public static int retinaResize(float fValue, int nDir)
	{
		return Math.round(fValue * GetHandsetWidth(false) / ms_nFormPortWidth);
	}

	/** "#RRGGBB", "#AARRGGBB", "R,G,B" 형식의 색을 int 로 */
	public static int makeColor(String strColor)
	{
		if (strColor == null)
			return Color.BLACK;
		String str = strColor.trim();
		try
		{
			// "#" forms go straight to Color.parseColor. "R,G,B" takes an optional fourth alpha
			// field, so "255,0,0" is opaque red. Bare six- or eight-digit hex gets "#" added.
			// Anything that cannot be parsed gives black.
			if (str.startsWith("#"))
				return Color.parseColor(str);
			String[] parts = str.split(",");
			if (parts.length >= 3)
			{
				int r = Integer.parseInt(parts[0].trim());
				int g = Integer.parseInt(parts[1].trim());
				int b = Integer.parseInt(parts[2].trim());
				int a = (parts.length > 3) ? Integer.parseInt(parts[3].trim()) : 255;
				return Color.argb(a, r, g, b);
			}
			if (str.length() == 6 || str.length() == 8)
				return Color.parseColor("#" + str);
		}
		catch (Exception e)
		{
		}
		return Color.BLACK;
	}

	public static double doubleValue(String str)
	{
		if (str == null)
			return 0;
		try
		{
			// Thousands separators and plus signs are removed before parsing, so "+1,234.5" gives
			// 1234.5; text that still cannot be parsed gives 0.
			return Double.parseDouble(str.trim().replace(",", "").replace("+", ""));
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	public static int getInteger(char[] buffer, int offset, int length)
	{
		return MVUtil.getInteger(buffer, offset, length);
	}

	public static byte[] memset(byte[] buffer, int flag, int length)
	{
		return MVUtil.memset(buffer, flag, length);
	}

	public static boolean isDigit(String str)
	{
		return MVUtil.isDigit(str);
	}

	public static ArrayList<String> split(String strText, String delimiter)
	{
		return MVUtil.split(strText, delimiter);
	}

	public static void unbindDrawables(View view)
	{
		MVUtil.unbindDrawables(view);
	}

	/** yyyyMMdd 두 날짜 사이의 일수 (strTo - strFrom) */
	public static int getDateDiff(String strFrom, String strTo)
	{
		try
		{
			SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
			Date from = fmt.parse(strFrom);
			Date to = fmt.parse(strTo);
			// The millisecond difference is divided by one day and truncated, so a later strTo
			// gives a positive count and an earlier one a negative count; input that cannot be
			// parsed gives 0.
			return (int)((to.getTime() - from.getTime()) / (24L * 60 * 60 * 1000));
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	/** 지정한 설정 묶음(SharedPreferences)에서 값을 읽는다 */
	public static String loadConfigData(String strConfigName, String strKey)
	{
		BaseActivity act = getMainActivity();
		if (act == null)
			return "";
		// Opens the named preference file through the main activity on each call, and returns ""
		// when there is no activity or the key is missing.
		return act.getSharedPreferences(strConfigName, Context.MODE_PRIVATE).getString(strKey, "");
	}

	public static void showAlert(Context context, String strTitle, String strMsg)
	{
		new AlertDialog.Builder(context)
			.setTitle(strTitle)
			.setMessage(strMsg)
			.setPositiveButton("확인", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			})
			.show();
	}

	public static void showAlertNoTitleNoOk(Context context, String strMsg)
	{
		AlertDialog dlg = new AlertDialog.Builder(context).setMessage(strMsg).create();
		// The dialog has no buttons, so closing it by touching outside is switched on.
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
	}
}
