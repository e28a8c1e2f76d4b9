/*
 * Stand-in for the certificate library's KSException (outside library, not available here).
 * Carries the library's negative error code.
 */
package com.lumensoft.ks;

public class KSException extends Exception
{
	/** 인증서 데이터를 해석할 수 없음 */
	public static final int ERR_CERT = -3001;
	/** 서명 생성 실패 */
	public static final int ERR_SIGN = -3002;
	/** 비밀번호가 맞지 않아 개인키를 풀 수 없음 */
	public static final int ERR_PASSWORD = -3003;
	/** 인증서/개인키 파일이 없거나 읽을 수 없음 */
	public static final int ERR_FILE = -3006;

	public int errorCode;

	public KSException(int errorCode)
	{
		super("KSException " + errorCode);
		this.errorCode = errorCode;
	}
}
