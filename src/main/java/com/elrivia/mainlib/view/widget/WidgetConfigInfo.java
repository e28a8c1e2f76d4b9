package com.elrivia.mainlib.view.widget;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Widget configuration information
 */
public class WidgetConfigInfo {
    /**
     * Intent action names for widget events. Nothing in this class reads them.
     */
    public static final String ACTION_WIDGET_CONFIG  = "ACTION_WIDGET_CONFIG";
    public static final String ACTION_WIDGET_PREITEM = "ACTION_WIDGET_PREITEM";
    public static final String ACTION_WIDGET_REFRESH = "ACTION_WIDGET_REFRESH";
    public static final String ACTION_WIDGET_NEXTITEM = "ACTION_WIDGET_NEXTITEM";
    public static final String ACTION_WIDGET_REFRESH_ACTIVE = "ACTION_WIDGET_REFRESH_ACTIVE";

    /**
     * Display type codes run from 0 to 5. The value -1 means no type is set; isConfigValid checks
     * for it and m_nDispType starts with it.
     */
    public static final int WIDGET_DISPTYPE_F_2x1 = 0;
    public static final int WIDGET_DISPTYPE_F_4x1 = 1;
    public static final int WIDGET_DISPTYPE_F_4x4 = 2;
    public static final int WIDGET_DISPTYPE_X_2x1 = 3;
    public static final int WIDGET_DISPTYPE_X_4x1 = 4;
    public static final int WIDGET_DISPTYPE_X_4x4 = 5;

    /**
     * All widgets share one preferences file. Each key carries the widget ID, so widget 42 stores
     * "widget.42.disptype", "widget.42.group", and so on.
     */
    private static final String FILE_NAME = "widget_config";
    private static final String KEY_WIDGET_DISPTYPE      = "widget.%d.disptype";
    private static final String KEY_WIDGET_GROUP      = "widget.%d.group";
    private static final String KEY_WIDGET_GROUPNAME      = "widget.%d.groupname";
    private static final String KEY_WIDGET_ITEMCODE      = "widget.%d.itemcode";
    private static final String KEY_WIDGET_AUTOFLIP      = "widget.%d.autoflip";
    private static final String KEY_WIDGET_AUTOREFRESH      = "widget.%d.autorefresh";
    private static final String KEY_WIDGET_REFRESHTIME      = "widget.%d.refreshtime";
    private static final String KEY_WIDGET_ALPHAPERCENT      = "widget.%d.alphapercent";

    /**
     * Widget display type (one of WIDGET_DISPTYPE_*)
     */
    public int m_nDispType = -1;

    /**
     * "H0" applies only to a fresh instance. loadConfig replaces it with "" when the group key is
     * absent.
     */
    public String m_strGroupId = "H0";

    public String m_strGroupName = "";

    /**
     * 선택된 Item Code
     */
    public String m_strItemCode = "";

    /**
     * Auto Flip 여부
     * - true : Auto Flip 설정됨
     * - false : Auto Flip 설정 안됨
     */
    public boolean m_isAutoFlip = false;

    /**
     * Auto Refresh 여부
     * - true : Auto Refresh 설정됨
     * - false : Auto Refresh 설정 안됨
     */
    public boolean m_isAutoRefresh = false;

    /**
     * Refresh Time
     */
    public int m_nRefreshTime = 600;

    /**
     * 위젯 투명도
     */
    public int m_nAlphaPercent = 100;

    /**
     * Check if valid configuration<br>
     *
     * @param nWidgetID Widget ID to check
     * @param context Context
     * @return true if valid configuration
     */
    public static boolean isConfigValid(int nWidgetID, Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences pref      = context.getSharedPreferences(FILE_NAME, 0);
        // A missing key reads as -1, so a widget counts as configured once its display type has
        // been saved. A saved value of -1 also reads as not configured.
        int               nDispType = pref.getInt(String.format(KEY_WIDGET_DISPTYPE, nWidgetID), -1);
        return nDispType != -1;
    }

    /**
     * Check if 2x1 type  widget
     *
     * @return true if 2x1 type
     */
    public boolean isDispTypeF2x1() {
        return (m_nDispType == WIDGET_DISPTYPE_F_2x1);
    }

    /**
     * Check if 4x1 type widget
     *
     * @return true if 4x1 type
     */
    public boolean isDispTypeF4x1() {
        return (m_nDispType == WIDGET_DISPTYPE_F_4x1);
    }

    /**
     * Check if 4x4 type widget
     *
     * @return true if 4x4 type
     */
    public boolean isDispTypeF4x4() {
        return (m_nDispType == WIDGET_DISPTYPE_F_4x4);
    }

    /**
     * Check if 2x1 type  widget
     *
     * @return true if 2x1 type
     */
    public boolean isDispTypeX2x1() {
        return (m_nDispType == WIDGET_DISPTYPE_X_2x1);
    }

    /**
     * Check if 4x1 type widget
     *
     * @return true if 4x1 type
     */
    public boolean isDispTypeX4x1() {
        return (m_nDispType == WIDGET_DISPTYPE_X_4x1);
    }

    /**
     * Check if 4x4 type widget
     *
     * @return true if 4x4 type
     */
    public boolean isDispTypeX4x4() {
        return (m_nDispType == WIDGET_DISPTYPE_X_4x4);
    }

    /**
     * Check if auto flip is set
     *
     * @return - true : Auto Flip set, - false - Auto Flip not set
     */
    public boolean isAutoFlip() {
        return m_isAutoFlip;
    }

    public boolean isAutoRefresh()
    {
        return m_isAutoRefresh;
    }

    /**
     * Load widget configuration
     *
     * @param nWidgetID Widget ID
     * @param context   Context
     */
    public boolean loadConfig(int nWidgetID, Context context) {
        SharedPreferences pref = context.getSharedPreferences(FILE_NAME, 0);

        // The default here is 0 (F_2x1), not the -1 that isConfigValid uses. A widget with no
        // stored type loads as F_2x1.
        m_nDispType = pref.getInt(String.format(KEY_WIDGET_DISPTYPE, nWidgetID), 0);

        m_strGroupId = pref.getString(String.format(KEY_WIDGET_GROUP, nWidgetID), "");

        m_strGroupName = pref.getString(String.format(KEY_WIDGET_GROUPNAME, nWidgetID), "");

        m_strItemCode = pref.getString(String.format(KEY_WIDGET_ITEMCODE, nWidgetID), "");

        m_isAutoFlip = pref.getBoolean(String.format(KEY_WIDGET_AUTOFLIP, nWidgetID), false);

        m_isAutoRefresh = pref.getBoolean(String.format(KEY_WIDGET_AUTOREFRESH, nWidgetID), false);

        // A missing refresh time loads as 30, which differs from the field's initial 600.
        m_nRefreshTime = pref.getInt(String.format(KEY_WIDGET_REFRESHTIME, nWidgetID), 30);

        m_nAlphaPercent = pref.getInt(String.format(KEY_WIDGET_ALPHAPERCENT, nWidgetID), 100);

        // Always returns true, whether or not any key was present.
        return true;
    }

    /**
     * Save widget configuration
     *
     * @param nWidgetID Widget ID
     * @param context   Context
     */
    public boolean saveConfig(int nWidgetID, Context context) {
        SharedPreferences pref   = context.getSharedPreferences(FILE_NAME, 0);
        SharedPreferences.Editor editor = pref.edit();

        editor.putInt(String.format(KEY_WIDGET_DISPTYPE, nWidgetID), m_nDispType);

        editor.putString(String.format(KEY_WIDGET_GROUP, nWidgetID), m_strGroupId);

        editor.putString(String.format(KEY_WIDGET_GROUPNAME, nWidgetID), m_strGroupName);

        editor.putString(String.format(KEY_WIDGET_ITEMCODE, nWidgetID), m_strItemCode);

        editor.putBoolean(String.format(KEY_WIDGET_AUTOFLIP, nWidgetID), m_isAutoFlip);

        editor.putBoolean(String.format(KEY_WIDGET_AUTOREFRESH, nWidgetID), m_isAutoRefresh);

        editor.putInt(String.format(KEY_WIDGET_REFRESHTIME, nWidgetID), m_nRefreshTime);

        editor.putInt(String.format(KEY_WIDGET_ALPHAPERCENT, nWidgetID), m_nAlphaPercent);

        // commit() writes synchronously, so the values are on disk once this returns. Its result
        // is ignored, and the method reports true regardless.
        editor.commit();
        return true;
    }

    /**
     * Remove widget configuration
     *
     * @param nWidgetID Widget ID
     * @param context   Context
     */
    public static boolean removeConfig(int nWidgetID, Context context) {
        SharedPreferences pref   = context.getSharedPreferences(FILE_NAME, 0);
        SharedPreferences.Editor editor = pref.edit();

        // Removes every key that saveConfig writes. Afterwards isConfigValid returns false for
        // this ID.
        editor.remove(String.format(KEY_WIDGET_DISPTYPE, nWidgetID));

        editor.remove(String.format(KEY_WIDGET_GROUP, nWidgetID));

        editor.remove(String.format(KEY_WIDGET_GROUPNAME, nWidgetID));

        editor.remove(String.format(KEY_WIDGET_ITEMCODE, nWidgetID));

        editor.remove(String.format(KEY_WIDGET_AUTOFLIP, nWidgetID));

        editor.remove(String.format(KEY_WIDGET_AUTOREFRESH, nWidgetID));

        editor.remove(String.format(KEY_WIDGET_REFRESHTIME, nWidgetID));

        editor.remove(String.format(KEY_WIDGET_ALPHAPERCENT, nWidgetID));

        // All removals are applied in one commit. Always returns true.
        editor.commit();
        return true;
    }
}
