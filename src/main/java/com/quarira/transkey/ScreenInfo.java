package com.quarira.transkey;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * 화면 크기와 밀도로 키패드 배치 값을 정한다.
 * init 다음 measure 를 불러야 값이 찬다.
 */
public class ScreenInfo {

	/** deviceType : 폰, 큰 폰(6인치 이상), 태블릿(7인치 이상) */
	public static final int TYPE_PHONE = 1;
	public static final int TYPE_PHABLET = 2;
	public static final int TYPE_TABLET = 3;

	/** deviceModel 을 정하는 짧은 변(px) 경계 : 넘은 경계 수가 deviceModel */
	private static final int[] MODEL_WIDTHS = { 320, 480, 540, 600, 720, 768, 800, 1080, 1200, 1440, 1600 };

	private Context context;

	public int deviceType = TYPE_PHONE;
	/** 해상도 등급 0 ~ 11 (짧은 변 기준) */
	public int deviceModel = 0;
	/** 화면 높이(px) */
	public int height = 0;
	/** 대각선 길이(인치, 버림) */
	public int screenSize = 0;
	/** 키 높이 비율 옵션(mTK_qwerty_height, mTK_number_height)을 쓸 수 있는 화면인지 */
	public boolean useScale = true;

	private int width = 0;
	private float density = 1.0f;
	private float scaleFactor = 1.0f;
	private int screenMode = 0;
	private boolean legacyScreen = false;

	public void init(Context context) {
		this.context = context;
	}

	public void measure() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;
		density = dm.density;
		scaleFactor = dm.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
		screenMode = context.getResources().getConfiguration().orientation;

		int shortSide = Math.min(width, height);
		deviceModel = 0;
		for (int w : MODEL_WIDTHS) {
			if (shortSide >= w) {
				deviceModel++;
			}
		}

		float xdpi = dm.xdpi > 0 ? dm.xdpi : dm.densityDpi;
		float ydpi = dm.ydpi > 0 ? dm.ydpi : dm.densityDpi;
		double wInch = width / xdpi;
		double hInch = height / ydpi;
		screenSize = (int) Math.sqrt(wInch * wInch + hInch * hInch);
		if (screenSize >= 7) {
			deviceType = TYPE_TABLET;
		} else if (screenSize >= 6) {
			deviceType = TYPE_PHABLET;
		} else {
			deviceType = TYPE_PHONE;
		}

		legacyScreen = dm.densityDpi <= DisplayMetrics.DENSITY_MEDIUM;
		useScale = !legacyScreen;
	}

	public int getHeight() {
		return height;
	}

	public int getScreenWidth() {
		return width;
	}

	/** DisplayMetrics.density */
	public float getDensity() {
		return density;
	}

	/** 기준 밀도(160dpi) 대비 배율 */
	public float getScaleFactor() {
		return scaleFactor;
	}

	/** Configuration.orientation 값 (측정 전 0) */
	public int getScreenMode() {
		return screenMode;
	}

	public boolean isPortrait() {
		if (screenMode == Configuration.ORIENTATION_LANDSCAPE) {
			return false;
		}
		if (screenMode == Configuration.ORIENTATION_PORTRAIT) {
			return true;
		}
		return height >= width;
	}

	/** 160dpi 이하의 옛 화면 */
	public boolean isLegacyScreen() {
		return legacyScreen;
	}
}
