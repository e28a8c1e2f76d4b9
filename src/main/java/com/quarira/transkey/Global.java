package com.quarira.transkey;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

/**
 * 키패드 전역 설정 : 디버그 로그, 검증 암호모듈 사용 여부.
 */
public class Global {

	private static final String logTag = "TransKey";

	/** true 이면 키패드가 디버그 로그를 남긴다 */
	public static boolean debug = false;

	/** 검증 암호모듈(CMVP) 지원 모드 : 버전 문자열에 붙는다 */
	public static boolean CMVP_MODULE_SUPPORT_MODE = false;

	/**
	 * 앱 힙과 기기 메모리 상태를 로그로 남긴다 (키패드 이미지 적재 전후 확인용).
	 */
	public static void memoryStatusPrint(Context context) {
		Runtime rt = Runtime.getRuntime();
		long used = rt.totalMemory() - rt.freeMemory();
		StringBuilder sb = new StringBuilder();
		sb.append("heap used=").append(used / 1024).append("KB max=").append(rt.maxMemory() / 1024).append("KB");
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am != null) {
			ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(info);
			sb.append(" avail=").append(info.availMem / 1024).append("KB low=").append(info.lowMemory);
		}
		Log.d(logTag, sb.toString());
	}
}
