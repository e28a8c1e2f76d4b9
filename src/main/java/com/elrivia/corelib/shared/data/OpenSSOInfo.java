/*
 * Groups six public string fields, all set to null by the constructor and filled in by callers,
 * with a static helper that XORs each character of a string using two keys that alternate from the
 * end.
 */
package com.elrivia.corelib.shared.data;

/**
 *  SSO 초기값 셋팅
 */
public class OpenSSOInfo {

    public OpenSSOInfo ()
    {
        m_sUserID = null;
        m_sUniqueKey = null;
        m_sScreenNo = null;
        m_sCertDN = null;
        m_sCertPW = null;
        m_sOtherApp = null;
    }
    /**
     * 문자열 복호화
     */
    public static String decodeString(String inputStr) {
        char ch[] = new char[inputStr.length()];
        int chbase = 0;

        // The last character takes 41, the one before it 64, and so on; for length 3, indexes 2
        // and 0 use 41 and index 1 uses 64.
        for (int i = inputStr.length() - 1; i >= 0; i--) {
            chbase = inputStr.charAt(i);
            chbase = 41 ^ chbase;
            ch[i] = (char) chbase;
            i--;

            if (i < 0) {
                break;
            }
            chbase = inputStr.charAt(i);
            chbase = 64 ^ chbase;
            ch[i] = (char) chbase;
        }
        return new String(ch);
    }
    /**
     * 사용자ID
     */
    public String       m_sUserID;

    /**
     * 보안토큰일 때 사용되는 Unique Key
     */
    public String       m_sUniqueKey;

    /**
     * 이동할 화면번호
     */
    public String       m_sScreenNo;

    /**
     * 공인인증서 주체DN
     */
    public String       m_sCertDN;

    /**
     * 공인인증서 비밀번호
     */
    public String       m_sCertPW;

    /**
     * 타사 연동 앱 정보
     */
    public String       m_sOtherApp;
}
