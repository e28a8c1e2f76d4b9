/*
 * Stand-in for the app-integrity SDK's AppProtect (outside library, not available here). A plain
 * stand-in: the verify value is a hash over the server's pattern, the app and user identifiers and
 * the app's own package file; the shared-library check looks at the app's native library folder.
 */
package net.melvivio.ap;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class AppProtect
{
	public enum HashAlgorithm
	{
		HASH_MD5("MD5");

		final String m_strName;

		HashAlgorithm(String strName)
		{
			m_strName = strName;
		}
	}

	private static AppProtect ms_instance = null;
	private static Context ms_context = null;

	public static AppProtect getInstance()
	{
		if (ms_instance == null)
			ms_instance = new AppProtect();
		return ms_instance;
	}

	public static void setContext(Context context)
	{
		ms_context = context.getApplicationContext();
	}

	/**
	 * 앱의 네이티브 라이브러리 폴더에 있는 공유 라이브러리가 모두 읽을 수 있는 일반 파일인지 확인한다.
	 * @param bCheckAll false 이면 첫 파일만 본다
	 */
	public static boolean verifySharedLibraries(Context context, boolean bCheckAll)
	{
		String strDir = context.getApplicationInfo().nativeLibraryDir;
		File[] files = (strDir == null) ? null : new File(strDir).listFiles();
		if (files == null)
			return true;

		for (File file : files)
		{
			if (!file.getName().endsWith(".so"))
				continue;
			if (!file.isFile() || !file.canRead())
				return false;
			if (!bCheckAll)
				break;
		}
		return true;
	}

	/**
	 * 위변조 검증값: hex(hash(pattern | appId | id | phone | mac | hash(앱 패키지 파일))).
	 * @return setContext 가 불리지 않았으면 null
	 */
	public String getApVerifyData(String pattern, String appId, String id, String phone, String mac, HashAlgorithm algorithm) throws Exception
	{
		if (ms_context == null)
			return null;

		MessageDigest apkDigest = MessageDigest.getInstance(algorithm.m_strName);
		File apk = new File(ms_context.getApplicationInfo().sourceDir == null ? "" : ms_context.getApplicationInfo().sourceDir);
		if (apk.isFile())
		{
			InputStream in = new FileInputStream(apk);
			try
			{
				byte[] buffer = new byte[8192];
				int nRead;
				while ((nRead = in.read(buffer)) > 0)
					apkDigest.update(buffer, 0, nRead);
			}
			finally
			{
				in.close();
			}
		}

		MessageDigest digest = MessageDigest.getInstance(algorithm.m_strName);
		String strSource = pattern + "|" + appId + "|" + id + "|" + phone + "|" + mac + "|";
		digest.update(strSource.getBytes(StandardCharsets.UTF_8));
		digest.update(apkDigest.digest());

		StringBuilder sb = new StringBuilder();
		for (byte b : digest.digest())
			sb.append(String.format("%02x", b & 0xFF));
		return sb.toString();
	}
}
