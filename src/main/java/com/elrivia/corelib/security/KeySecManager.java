package com.elrivia.corelib.security;

import android.app.Activity;
import android.content.Intent;

import com.quarira.transkey.ITranskeyCommon;
import com.quarira.transkey.TransKeyActivity;
import com.quarira.transkey.TransKeyCipher;
import com.quarira.transkey.Utils;

/**
 * 보안 키패드 연결. 입력 화면(TransKeyActivity)을 열고, 돌아온 결과 Intent 에서 입력 값을 읽는다.
 * 결과는 연 Activity 의 onActivityResult 로 돌아온다 :
 * 107 일반 입력(CSecEditText), 108 인증서 비밀번호(CertCheckPwdDialog), 109 화면 스크립트 입력(OpenCommonDialog "KS").
 */
public class KeySecManager
{
	public static final int REQ_TRANSKEY_EDIT = 107;
	public static final int REQ_TRANSKEY_SCRIPT = 109;

	/** 키패드 종류 (mTK_keypadType) : 숫자, 문자 */
	public static final int KEYPAD_QWERTY = 5;

	/** 입력란 표시 (mTK_inputType) : 입력한 글자 자리를 점으로 */
	private static final int INPUT_TYPE_DOT = 1;
	/** 암호 블록 길이 */
	private static final int BLOCK_SIZE = 16;

	/** 107 로 연 입력창 : 결과를 받을 때까지 잡아 둔다 */
	private static CSecEditText ms_editTarget = null;

	/**
	 * 화면 스크립트의 보안 입력 (OpenCommonDialog "KS"). 결과는 109.
	 *
	 * @param nMode    결과 형태, 결과를 받는 쪽이 고른다 (2 암호문, 4 보안 데이터, 그 밖 평문)
	 * @param strTitle 키패드 제목
	 */
	public static void showTransKeyCertScript(Activity activity, int nMode, String strTitle)
	{
		activity.startActivityForResult(makeIntent(activity, KEYPAD_QWERTY, strTitle), REQ_TRANSKEY_SCRIPT);
	}

	/**
	 * 인증서 비밀번호 입력 (CertCheckPwdDialog). 결과는 nRequestCode.
	 */
	public static void showTransKeyCertPwdEx(Activity activity, int nRequestCode, String strTitle)
	{
		activity.startActivityForResult(makeIntent(activity, KEYPAD_QWERTY, strTitle), nRequestCode);
	}

	/**
	 * 입력창(CSecEditText)의 보안 입력. 결과는 107 로 돌아와 procTransKeyEditForm 이 입력창에 넘긴다.
	 */
	public static void showTransKeyEditForm(Activity activity, CSecEditText editTarget)
	{
		ms_editTarget = editTarget;
		CharSequence hint = editTarget.getHint();
		activity.startActivityForResult(makeIntent(activity, KEYPAD_QWERTY, hint == null ? "" : hint.toString()),
				REQ_TRANSKEY_EDIT);
	}

	private static Intent makeIntent(Activity activity, int nKeypadType, String strTitle)
	{
		Intent intent = new Intent(activity, TransKeyActivity.class);
		intent.putExtra("mTK_keypadType", nKeypadType);
		intent.putExtra("mTK_inputType", INPUT_TYPE_DOT);
		intent.putExtra("mTK_label", strTitle);
		intent.putExtra("mTK_setHint", strTitle);
		intent.putExtra("mTK_cryptType", 0);
		intent.putExtra("mTK_Prevent_Capture", true);
		return intent;
	}

	/** 107 완료 : 연 입력창에 결과를 넘긴다 */
	public static void procTransKeyEditForm(Intent data)
	{
		CSecEditText edit = ms_editTarget;
		ms_editTarget = null;
		if (edit != null)
			edit.setTransKeyResult(data);
	}

	/** 107 취소 : 입력창은 그대로 둔다 */
	public static void procTransKeyEditCancel()
	{
		ms_editTarget = null;
	}

	/**
	 * 입력한 글자. 글자마다 16 바이트 블록을 보안키로 풀어 [키패드 + 1, 자리 + 1] 로 키 배열 표에서 찾는다.
	 * 입력이 없으면 "".
	 */
	public static String getPlainTransKey(Intent data)
	{
		if (data == null)
			return "";
		String strCipher = data.getStringExtra("mTK_cipherData");
		byte[] byKey = data.getByteArrayExtra("mTK_secureKey");
		if (strCipher == null || strCipher.length() == 0 || byKey == null)
			return "";

		byte[] byData = Utils.hexToByteArray(strCipher);
		int nCount = data.getIntExtra("mTK_dataLength", byData.length / BLOCK_SIZE);
		TransKeyCipher cipher = new TransKeyCipher(TransKeyCipher.ALG_SEED);
		cipher.setSecureKey(byKey);

		StringBuilder sb = new StringBuilder(nCount);
		byte[] byBlock = new byte[BLOCK_SIZE];
		for (int i = 0; i < nCount; i++)
		{
			System.arraycopy(byData, i * BLOCK_SIZE, byBlock, 0, BLOCK_SIZE);
			byte[] byPlain = cipher.decryptData(byBlock, BLOCK_SIZE);
			int nKeypad = byPlain[0] - 1;
			int nIndex = byPlain[1] - 1;
			int nCode = ITranskeyCommon.getKeyCodes(nKeypad)[nIndex];
			sb.append((char) TransKeyCipher.DEC_WORD(nCode));
		}
		return sb.toString();
	}

	/** 무결성 값이 붙은 암호문 (mTK_cipherDataEx : HMAC hex + 암호문 hex), 없으면 "" */
	public static String getCipherTransKey(Intent data)
	{
		return getExtra(data, "mTK_cipherDataEx");
	}

	/** 보안키와 암호문을 묶은 보안 데이터 (mTK_secureData), 없으면 "" */
	public static String getSecureTransData(Intent data)
	{
		return getExtra(data, "mTK_secureData");
	}

	private static String getExtra(Intent data, String strName)
	{
		if (data == null)
			return "";
		String strValue = data.getStringExtra(strName);
		return strValue == null ? "" : strValue;
	}

	/** 입력창에 보일 가림 문자열 : nLength 개의 '*' */
	public static String makePassword(int nLength)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < nLength; i++)
			sb.append('*');
		return sb.toString();
	}
}
