/*
 * Keeps a static map, built lazily and shared across the program, from record ID strings to index
 * codes of the form category * 1000 + position. getTranIndex builds the map on first use and
 * answers "" for an unknown ID. release drops the map, so the next lookup rebuilds it through
 * init. ChartDataItem splits these codes back into category and position to choose a TRInfo slot.
 */
package com.elrivia.corelib.control.chart;

import com.elrivia.corelib.control.grid.GridInfoUpdateTR;
import com.elrivia.corelib.shared.data.OpenScreenInfo;

import java.util.HashMap;

public class ChartRectInfo {
    public static final int CHRCAT_CUR = 1;
    public static final int CHRCAT_DAP = 4;
    public static final int CHRCAT_DEAP = 5;
    public static final int CHRCAT_REAL = 2;
    public static final int CHRCAT_REAL30 = 3;
    public static final int CHRCAT_TRAN = 0;
    public static final int CHRCAT_WAP = 6;
    public static final int CHRCAT_WEAP = 7;
    public static final int CHRCAT_YRI = 8;
    /**
     * Null before the first lookup and again after release.
     */
    public static HashMap<String, String> m_dicRecID;

    /**
     * Clears the map and sets it to null, so the next getTranIndex call runs init and builds the
     * whole map again.
     */
    public static void release() {
        HashMap<String, String> hashMap = m_dicRecID;
        if (hashMap != null) {
            hashMap.clear();
            m_dicRecID = null;
        }
    }

    /**
     * Returns "" rather than null for an unknown ID; callers such as ChartDataItem check the
     * length before parsing.
     */
    public static String getTranIndex(String sRectID) {
        if (m_dicRecID == null) {
            init();
        }
        if (m_dicRecID.containsKey(sRectID)) {
            return m_dicRecID.get(sRectID);
        }
        return "";
    }

    // Maps each record ID to its formatted index (category * 1000 + position).
    public static void initRectInfoDictionaryImpl(int nCatType, int nCount, String[] arRectID) {
        // Requires m_dicRecID to exist already, which init ensures, and nCount to be no larger
        // than arRectID. Example: category 3, position 7 gives the value 3007. ChartDataItem
        // parses the formatted result with Integer.parseInt, so the format must produce plain
        // decimal digits.
        int nCatID = nCatType * 1000;
        for (int index = 0; index < nCount; index++) {
            // HashMap.put overwrites, so an ID repeated within a list or across categories keeps
            // the code from its last registration.
            m_dicRecID.put(arRectID[index], String.format(OpenScreenInfo.decodeString(""), Integer.valueOf(nCatID + index)));
        }
    }

    public static void initRectInfoDictionary() {
        // Registers the categories in order 0 to 8 with counts 15, 22, 15, 15, 3, 3, 8, 8 and 8;
        // each count must not exceed the length of the array passed with it.
        initRectInfoDictionaryImpl(0, 15, new String[]{GridInfoUpdateTR.decodeString(""), OpenScreenInfo.decodeString(""), GridInfoUpdateTR.decodeString(""), OpenScreenInfo.decodeString(""), GridInfoUpdateTR.decodeString(""), OpenScreenInfo.decodeString(""), GridInfoUpdateTR.decodeString(""), OpenScreenInfo.decodeString(""), GridInfoUpdateTR.decodeString(""), OpenScreenInfo.decodeString(""), GridInfoUpdateTR.decodeString(""), OpenScreenInfo.decodeString(""), GridInfoUpdateTR.decodeString(""), OpenScreenInfo.decodeString(""), GridInfoUpdateTR.decodeString("")});
        initRectInfoDictionaryImpl(1, 22, new String[]{OpenScreenInfo.decodeString(""), GridInfoUpdateTR.decodeString(""), OpenScreenInfo.decodeString(""), GridInfoUpdateTR.decodeString(""), OpenScreenInfo.decodeString(""), GridInfoUpdateTR.decodeString(""), OpenScreenInfo.decodeString(""), GridInfoUpdateTR.decodeString(""), OpenScreenInfo.decodeString(""), GridInfoUpdateTR.decodeString(""), OpenScreenInfo.decodeString(""), GridInfoUpdateTR.decodeString(""), OpenScreenInfo.decodeString(""), GridInfoUpdateTR.decodeString(""), OpenScreenInfo.decodeString(""), GridInfoUpdateTR.decodeString(""), OpenScreenInfo.decodeString(""), GridInfoUpdateTR.decodeString(""), OpenScreenInfo.decodeString(""), GridInfoUpdateTR.decodeString(""), OpenScreenInfo.decodeString(""), GridInfoUpdateTR.decodeString("")});
        initRectInfoDictionaryImpl(2, 15, new String[]{OpenScreenInfo.decodeString(""), GridInfoUpdateTR.decodeString(""), OpenScreenInfo.decodeString(""), GridInfoUpdateTR.decodeString(""), OpenScreenInfo.decodeString(""), GridInfoUpdateTR.decodeString(""), OpenScreenInfo.decodeString(""), GridInfoUpdateTR.decodeString(""), OpenScreenInfo.decodeString(""), GridInfoUpdateTR.decodeString(""), OpenScreenInfo.decodeString(""), GridInfoUpdateTR.decodeString(""), OpenScreenInfo.decodeString(""), GridInfoUpdateTR.decodeString(""), OpenScreenInfo.decodeString("")});
        initRectInfoDictionaryImpl(3, 15, new String[]{GridInfoUpdateTR.decodeString(""), OpenScreenInfo.decodeString(""), GridInfoUpdateTR.decodeString(""), OpenScreenInfo.decodeString(""), GridInfoUpdateTR.decodeString(""), OpenScreenInfo.decodeString(""), GridInfoUpdateTR.decodeString(""), OpenScreenInfo.decodeString(""), GridInfoUpdateTR.decodeString(""), OpenScreenInfo.decodeString(""), GridInfoUpdateTR.decodeString(""), OpenScreenInfo.decodeString(""), GridInfoUpdateTR.decodeString(""), OpenScreenInfo.decodeString(""), GridInfoUpdateTR.decodeString("")});
        initRectInfoDictionaryImpl(4, 3, new String[]{OpenScreenInfo.decodeString(""), GridInfoUpdateTR.decodeString(""), OpenScreenInfo.decodeString("")});
        initRectInfoDictionaryImpl(5, 3, new String[]{GridInfoUpdateTR.decodeString(""), OpenScreenInfo.decodeString(""), GridInfoUpdateTR.decodeString("")});
        initRectInfoDictionaryImpl(6, 8, new String[]{OpenScreenInfo.decodeString(""), GridInfoUpdateTR.decodeString(""), OpenScreenInfo.decodeString(""), GridInfoUpdateTR.decodeString(""), OpenScreenInfo.decodeString(""), GridInfoUpdateTR.decodeString(""), OpenScreenInfo.decodeString(""), GridInfoUpdateTR.decodeString("")});
        initRectInfoDictionaryImpl(7, 8, new String[]{OpenScreenInfo.decodeString(""), GridInfoUpdateTR.decodeString(""), OpenScreenInfo.decodeString(""), GridInfoUpdateTR.decodeString(""), OpenScreenInfo.decodeString(""), GridInfoUpdateTR.decodeString(""), OpenScreenInfo.decodeString(""), GridInfoUpdateTR.decodeString("")});
        initRectInfoDictionaryImpl(8, 8, new String[]{OpenScreenInfo.decodeString(""), GridInfoUpdateTR.decodeString(""), OpenScreenInfo.decodeString(""), GridInfoUpdateTR.decodeString(""), OpenScreenInfo.decodeString(""), GridInfoUpdateTR.decodeString(""), OpenScreenInfo.decodeString(""), GridInfoUpdateTR.decodeString("")});
    }

    /**
     * Always starts from a new map, so calling it again discards the earlier contents before
     * refilling.
     */
    public static void init() {
        m_dicRecID = new HashMap<>();
        initRectInfoDictionary();
    }
}
