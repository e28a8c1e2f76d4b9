package com.elrivia.corelib.shared.sandbox;

/**
 * 앱 전역 임시 보관소. 앱 종료 때 release 로 비운다.
 */
public class Sandbox
{
	private static java.util.HashMap<String, SandboxObject> ms_mapObject = new java.util.HashMap<String, SandboxObject>();

	public static void release()
	{
		ms_mapObject.clear();
	}
}
