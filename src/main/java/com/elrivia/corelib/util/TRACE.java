package com.elrivia.corelib.util;

import com.lanvatix.engine.util.MVLOG;

/**
 * corelib 의 로그 출력. 엔진의 MVLOG 로 넘긴다.
 */
public class TRACE
{
	public static void d(String strTag, String strMsg)
	{
		MVLOG.d(strTag, strMsg);
	}

	public static void d(Class cls, String strMsg)
	{
		MVLOG.d(cls, strMsg);
	}

	public static void i(String strTag, String strMsg)
	{
		MVLOG.i(strTag, strMsg);
	}

	public static void e(String strTag, String strMsg)
	{
		MVLOG.e(strTag, strMsg);
	}

	/** nLevel 은 출력 구분값 (로그는 MVLOG.e 로 남긴다) */
	public static void e(int nLevel, String strTag, String strMsg)
	{
		MVLOG.e(strTag, strMsg);
	}
}
