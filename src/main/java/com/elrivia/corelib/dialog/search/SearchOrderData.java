package com.elrivia.corelib.dialog.search;

/**
 * 검색주문데이터
 *
 */
public class SearchOrderData {
    /// 종목코드<br/>
    public String sCode;
    /// 종목명<br/>
    public String sName;

    // XOR keys alternate 0x5d / 0x3e, counted from the last character
    public static String decodeString(String enc) {
        StringBuilder dec = new StringBuilder(enc);
        int last = dec.length() - 1;
        for (int i = last; i >= 0; i--) {
            dec.setCharAt(i, (char) (enc.charAt(i) ^ (((last - i) % 2 == 0) ? 0x5d : 0x3e)));
        }
        return dec.toString();
    }
}
