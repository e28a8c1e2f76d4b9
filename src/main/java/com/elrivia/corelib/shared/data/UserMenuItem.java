/*
 * Pairs a MainMenuItem with a system-menu flag, both set by the constructor, and adds a static
 * helper that XORs each character with 11 or 87 depending on its distance from the end of the
 * string.
 */
package com.elrivia.corelib.shared.data;

/**
 * 사용자 메뉴 아이템
 *
 */
public class UserMenuItem
{

    public UserMenuItem(boolean isSystem, MainMenuItem infoMenu)
    {
        m_isSystem = isSystem;
        m_infoMenu = infoMenu;
    }

    /**
     * 시스템 메뉴 여부
     */
    public boolean      m_isSystem           = false;

    public static String decodeString(String inputStr) {
        char ch[] = new char[inputStr.length()];
        int chbase = 0;

        // For length 2, index 1 takes 11 and index 0 takes 87; an empty string skips the loop and
        // returns empty.
        for (int i = inputStr.length() - 1; i >= 0; i--) {
            chbase = inputStr.charAt(i);
            chbase = 11 ^ chbase;
            ch[i] = (char) chbase;
            i--;

            if (i < 0) {
                break;
            }
            chbase = inputStr.charAt(i);
            chbase = 87 ^ chbase;
            ch[i] = (char) chbase;
        }
        return new String(ch);
    }
    /**
     * 메뉴 아이템
     */
    public MainMenuItem m_infoMenu  = null;
}
