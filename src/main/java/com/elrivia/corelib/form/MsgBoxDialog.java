package com.elrivia.corelib.form;

/**
 * 숨겨진 문자열 자리의 호출(decodeString)만 받는다. 아무것도 풀지 않고 받은 값을 그대로 돌려준다.
 */
public class MsgBoxDialog
{
	public static String decodeString(String str)
	{
		return str;
	}
}
