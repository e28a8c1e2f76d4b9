/*
 * Holds the parsed TRInfo record descriptions for one chart item, in nine arrays, one per category
 * numbered 0 to 8 (CHRCAT_*). setImportDataName takes key/value pairs. Two keys set the name and
 * the index-chart flag. Any other key is turned by ChartRectInfo.getTranIndex into a code of
 * category * 1000 + position, and the value is parsed into a TRInfo stored in that slot.
 * getTRInfoCaType reads slots back with bounds taken from getRecInfoCount, and release empties
 * them while keeping the arrays.
 */
package com.elrivia.corelib.control.chart;

import com.elrivia.corelib.control.TRInfo;
import com.elrivia.corelib.control.grid.GridDataRow;
import com.elrivia.corelib.net.session.LBSSessionSender;

public class ChartDataItem {
    /**
     * Equals the number of CHRCAT_* categories and the length of the size table in
     * getRecInfoCount.
     */
    public static final int CHRCAT_COUNT = 9;
    public static final int CHRCAT_CUR = 1;
    public static final int CHRCAT_DAP = 4;
    public static final int CHRCAT_DEAP = 5;
    public static final int CHRCAT_REAL = 2;
    public static final int CHRCAT_REAL30 = 3;
    public static final int CHRCAT_TRAN = 0;
    public static final int CHRCAT_WAP = 6;
    public static final int CHRCAT_WEAP = 7;
    public static final int CHRCAT_YRI = 8;
    public static final int CHRCUR_BASE = 8;
    public static final int CHRCUR_BUYVOL = 19;
    public static final int CHRCUR_CHG = 5;
    public static final int CHRCUR_CHGBIT = 4;
    public static final int CHRCUR_CODE = 20;
    public static final int CHRCUR_CURRENT = 3;
    public static final int CHRCUR_CURVOL = 7;
    public static final int CHRCUR_DAYHIGH = 12;
    public static final int CHRCUR_DAYLOW = 13;
    public static final int CHRCUR_DAYOPEN = 11;
    public static final int CHRCUR_DNLIMIT = 10;
    public static final int CHRCUR_NAME = 21;
    public static final int CHRCUR_OPENTIME = 1;
    public static final int CHRCUR_PERCHG = 6;
    public static final int CHRCUR_PRECLOSE = 17;
    public static final int CHRCUR_PREHIGH = 15;
    public static final int CHRCUR_PRELOW = 16;
    public static final int CHRCUR_PREOPEN = 14;
    public static final int CHRCUR_REALBIT = 0;
    public static final int CHRCUR_SELLVOL = 18;
    public static final int CHRCUR_TICKCNT = 2;
    public static final int CHRCUR_UPLIMIT = 9;
    public static final int CHRDADJ_DATABIT = 2;
    public static final int CHRDADJ_DATE = 0;
    public static final int CHRDADJ_RATE = 1;
    public static final int CHRRADJ_AMT = 5;
    public static final int CHRRADJ_BIDVOL = 7;
    public static final int CHRRADJ_CLOSE = 3;
    public static final int CHRRADJ_HIGH = 1;
    public static final int CHRRADJ_LOW = 2;
    public static final int CHRRADJ_OFFVOL = 6;
    public static final int CHRRADJ_OPEN = 0;
    public static final int CHRRADJ_VOL = 4;
    public static final int CHRRL_CHANGE = 8;
    public static final int CHRRL_CHGRATE = 9;
    public static final int CHRRL_CODE = 7;
    public static final int CHRRL_DATA6 = 12;
    public static final int CHRRL_DATA7 = 13;
    public static final int CHRRL_DATA8 = 14;
    public static final int CHRRL_DAYAMT = 6;
    public static final int CHRRL_DAYVOL = 5;
    public static final int CHRRL_HIGH = 2;
    public static final int CHRRL_LAST = 4;
    public static final int CHRRL_LOW = 3;
    public static final int CHRRL_OPEN = 1;
    public static final int CHRRL_SIGN = 10;
    public static final int CHRRL_TICKVOL = 11;
    public static final int CHRRL_TIME = 0;
    public static final int CHRTYPE_AGENBIDACCVOL = 13;
    public static final int CHRTYPE_AGENBIDVOL = 12;
    public static final int CHRTYPE_AMT = 6;
    public static final int CHRTYPE_CLOSE = 4;
    public static final int CHRTYPE_DATA2 = 8;
    public static final int CHRTYPE_DATA3 = 9;
    public static final int CHRTYPE_DATA4 = 10;
    public static final int CHRTYPE_DATA5 = 11;
    public static final int CHRTYPE_DATA6 = 12;
    public static final int CHRTYPE_DATA7 = 13;
    public static final int CHRTYPE_DATA8 = 14;
    public static final int CHRTYPE_DATE = 0;
    public static final int CHRTYPE_FORBIDACCVOL = 11;
    public static final int CHRTYPE_FORBIDVOL = 10;
    public static final int CHRTYPE_HIGH = 2;
    public static final int CHRTYPE_LOW = 3;
    public static final int CHRTYPE_OPEN = 1;
    public static final int CHRTYPE_TIME = 7;
    public static final int CHRTYPE_VOL = 5;
    public static final int CHRWADJ_CLOSE = 4;
    public static final int CHRWADJ_DATABIT = 7;
    public static final int CHRWADJ_DATE = 0;
    public static final int CHRWADJ_HIGH = 2;
    public static final int CHRWADJ_LOW = 3;
    public static final int CHRWADJ_OPEN = 1;
    public static final int CHRWADJ_RATE = 6;
    public static final int CHRWADJ_VOL = 5;
    /**
     * The DATAREC_* counts equal the array sizes set in the constructor: TRAN 14, CUR 22, REAL and
     * REAL30 15, DAP and DEAP 3, WAP, WEAP and YRI 8.
     */
    public static final int DATAREC_COUNT = 14;
    public static final int DATAREC_CURCOUNT = 22;
    public static final int DATAREC_DAPCOUNT = 3;
    public static final int DATAREC_REALCOUNT = 15;
    public static final int DATAREC_WAPCOUNT = 8;
    public static final int DATAREC_YRICOUNT = 8;
    /**
     * Set by setImportDataName; false until a matching key arrives.
     */
    public boolean m_isIndexChart;
    public String m_sName = "";
    public TRInfo[] m_arTranRecInfo = null;
    public TRInfo[] m_arCurRecInfo = null;
    public TRInfo[] m_arRealRecInfo = null;
    public TRInfo[] m_arReal30RecInfo = null;
    public TRInfo[] m_arAdjDRecInfo = null;
    public TRInfo[] m_arAdjDExRecInfo = null;
    public TRInfo[] m_arAdjWRecInfo = null;
    public TRInfo[] m_arAdjWExRecInfo = null;
    public TRInfo[] m_arAdjRIRecInfo = null;

    /**
     * Keys are compared ignoring case, but the index-chart value is compared case-sensitively with
     * equals. A key unknown to ChartRectInfo gets "" back, fails the length check and is ignored.
     * Sending the same key again replaces the slot.
     */
    public void setImportDataName(String pKey, String pValue) {
        if (pKey.equalsIgnoreCase(LBSSessionSender.decodeString(""))) {
            this.m_sName = pValue;
        } else if (pKey.equalsIgnoreCase(GridDataRow.decode(""))) {
            this.m_isIndexChart = LBSSessionSender.decodeString("").equals(pValue);
        } else {
            String sIndex = ChartRectInfo.getTranIndex(pKey);
            if (sIndex != null && sIndex.length() > 0) {
                // Index is encoded as category * 1000 + position within the category.
                int nCatType = Integer.parseInt(sIndex) / 1000;
                // Example: code "2005" gives category 2 and position 5, so the value is parsed
                // into m_arRealRecInfo[5] as a realtime TRInfo. A category above 8 matches no
                // branch and is dropped.
                int nCatIndex = Integer.parseInt(sIndex) % 1000;
                if (nCatType == 0) {
                    this.m_arTranRecInfo[nCatIndex] = new TRInfo(pValue, false);
                } else if (nCatType == 1) {
                    this.m_arCurRecInfo[nCatIndex] = new TRInfo(pValue, false);
                } else if (nCatType == 2) {
                    // Only categories 2 and 3 create TRInfo with realtime true; the other seven
                    // pass false.
                    this.m_arRealRecInfo[nCatIndex] = new TRInfo(pValue, true);
                } else if (nCatType == 3) {
                    this.m_arReal30RecInfo[nCatIndex] = new TRInfo(pValue, true);
                } else if (nCatType == 4) {
                    this.m_arAdjDRecInfo[nCatIndex] = new TRInfo(pValue, false);
                } else if (nCatType == 5) {
                    this.m_arAdjDExRecInfo[nCatIndex] = new TRInfo(pValue, false);
                } else if (nCatType == 6) {
                    this.m_arAdjWRecInfo[nCatIndex] = new TRInfo(pValue, false);
                } else if (nCatType == 7) {
                    this.m_arAdjWExRecInfo[nCatIndex] = new TRInfo(pValue, false);
                } else if (nCatType == 8) {
                    this.m_arAdjRIRecInfo[nCatIndex] = new TRInfo(pValue, false);
                }
            }
        }
    }

    /**
     * Array sizes are repeated in getRecInfoCount and release; all three must change together.
     */
    public ChartDataItem() {
        this.m_arTranRecInfo = new TRInfo[14];
        this.m_arCurRecInfo = new TRInfo[22];
        this.m_arRealRecInfo = new TRInfo[15];
        this.m_arReal30RecInfo = new TRInfo[15];
        this.m_arAdjDRecInfo = new TRInfo[3];
        this.m_arAdjDExRecInfo = new TRInfo[3];
        this.m_arAdjWRecInfo = new TRInfo[8];
        this.m_arAdjWExRecInfo = new TRInfo[8];
        this.m_arAdjRIRecInfo = new TRInfo[8];
    }

    /**
     * getRecInfoCount returns -1 for an unknown category, so any index fails the bounds check and
     * null is returned. An in-range slot that was never set or was released also yields null.
     */
    public TRInfo getTRInfoCaType(int nCatType, int nCatIndex) {
        TRInfo trInfo = null;
        if (nCatIndex >= 0 && nCatIndex < getRecInfoCount(nCatType)) {
            if (nCatType == 0) {
                trInfo = this.m_arTranRecInfo[nCatIndex];
            } else if (nCatType == 1) {
                trInfo = this.m_arCurRecInfo[nCatIndex];
            } else if (nCatType == 2) {
                trInfo = this.m_arRealRecInfo[nCatIndex];
            } else if (nCatType == 3) {
                trInfo = this.m_arReal30RecInfo[nCatIndex];
            } else if (nCatType == 4) {
                trInfo = this.m_arAdjDRecInfo[nCatIndex];
            } else if (nCatType == 5) {
                trInfo = this.m_arAdjDExRecInfo[nCatIndex];
            } else if (nCatType == 6) {
                trInfo = this.m_arAdjWRecInfo[nCatIndex];
            } else if (nCatType == 7) {
                trInfo = this.m_arAdjWExRecInfo[nCatIndex];
            } else if (nCatType == 8) {
                trInfo = this.m_arAdjRIRecInfo[nCatIndex];
            }
        }
        return trInfo;
    }

    /**
     * Nulls every slot but keeps the arrays, so later lookups return null and setImportDataName
     * can fill slots again. The hard-coded loop limits must match the constructor sizes.
     */
    public void release() {
        for (int index = 0; index < 14; index++) {
            this.m_arTranRecInfo[index] = null;
        }
        for (int index2 = 0; index2 < 22; index2++) {
            this.m_arCurRecInfo[index2] = null;
        }
        for (int index3 = 0; index3 < 15; index3++) {
            this.m_arRealRecInfo[index3] = null;
            this.m_arReal30RecInfo[index3] = null;
        }
        for (int index4 = 0; index4 < 3; index4++) {
            this.m_arAdjDRecInfo[index4] = null;
            this.m_arAdjDExRecInfo[index4] = null;
        }
        for (int index5 = 0; index5 < 8; index5++) {
            this.m_arAdjWRecInfo[index5] = null;
            this.m_arAdjWExRecInfo[index5] = null;
        }
        for (int index6 = 0; index6 < 8; index6++) {
            this.m_arAdjRIRecInfo[index6] = null;
        }
    }

    public boolean isIndexChart() {
        return this.m_isIndexChart;
    }

    public int getRecInfoCount(int nCatType) {
        // Indexed by category number, in the same order as the constructor and the branches in
        // setImportDataName.
        int[] arSize = {14, 22, 15, 15, 3, 3, 8, 8, 8};
        if (nCatType >= 0 && nCatType < arSize.length) {
            return arSize[nCatType];
        }
        return -1;
    }

    // Undoes the alternating two-key XOR applied to embedded strings, working from the end.
    public static String decodeScrambled(String str) {
        int len = str.length();
        char[] buffer = new char[len];
        int index = len - 1;
        // Keys alternate by position counted from the end: for length 4, positions 3 and 1 use 19
        // and positions 2 and 0 use 'z'.
        while (index >= 0) {
            buffer[index] = (char) (str.charAt(index) ^ 19);
            int index2 = index - 1;
            if (index2 < 0) {
                break;
            }
            buffer[index2] = (char) (str.charAt(index2) ^ 'z');
            index = index2 - 1;
        }
        return new String(buffer);
    }
}
