/*
 * Fills in first-time chart indicator settings. setConfigData reads the stored entry under the
 * indicator's m_sName from ConfigUtil and goes on only when that entry is empty or equals a
 * decoded marker; it then picks one save method by comparing m_sName with decoded constants. Each
 * save method builds one delimited string and writes it with ConfigUtil.setString under a decoded
 * key. The string holds the indicator's values, with static defaults filling any slot left empty,
 * and its colors passed through Util.makeColor. The static getChartName and getChartFullName map
 * between two parallel 15-entry name tables, and every field is static.
 */
package com.elrivia.corelib.control.chart.Config;

import com.elrivia.corelib.control.chart.ChartDraw.OBJINDEX;
import com.elrivia.corelib.control.chart.KernelCore.GlobalStructs;
import com.elrivia.corelib.util.ConfigUtil;
import com.elrivia.corelib.util.MsgUtil;
import com.elrivia.corelib.util.Util;

public class ConfigDefaltSet {

    private static final String defaultText = GlobalStructs.decodeString("");
    /**
     * shortNames and fullNames are parallel tables: entry i of one pairs with entry i of the
     * other, so both must keep the same 15-entry order and be edited together.
     */
    private static final String[] shortNames = {
            MsgUtil.decryptString(""),
            GlobalStructs.decodeString(""),
            MsgUtil.decryptString(""),
            GlobalStructs.decodeString(""),
            MsgUtil.decryptString(""),
            GlobalStructs.decodeString(""),
            MsgUtil.decryptString(""),
            GlobalStructs.decodeString(""),
            MsgUtil.decryptString(""),
            GlobalStructs.decodeString(""),
            MsgUtil.decryptString(""),
            GlobalStructs.decodeString(""),
            MsgUtil.decryptString(""),
            GlobalStructs.decodeString(""),
            MsgUtil.decryptString("")
    };
    private static final String[] fullNames = {
            GlobalStructs.decodeString(""),
            MsgUtil.decryptString(""),
            GlobalStructs.decodeString(""),
            MsgUtil.decryptString(""),
            GlobalStructs.decodeString(""),
            MsgUtil.decryptString(""),
            GlobalStructs.decodeString(""),
            MsgUtil.decryptString(""),
            GlobalStructs.decodeString(""),
            MsgUtil.decryptString(""),
            GlobalStructs.decodeString(""),
            MsgUtil.decryptString(""),
            GlobalStructs.decodeString(""),
            MsgUtil.decryptString(""),
            GlobalStructs.decodeString("")
    };

    /**
     * Three fixed entries written as the first section of the MA setting; unlike values and
     * colors, these are never taken from the chart index.
     */
    public static final String[] m_MAIndex = {
            MsgUtil.decryptString(""),
            GlobalStructs.decodeString(""),
            MsgUtil.decryptString("")};
    /**
     * Five default MA values, used slot by slot in saveMaConfig, so a non-null data list from the
     * chart index needs at least five entries.
     */
    public static final String[] m_MAValue = {
            GlobalStructs.decodeString(""),
            MsgUtil.decryptString(""),
            GlobalStructs.decodeString(""),
            MsgUtil.decryptString(""),
            GlobalStructs.decodeString("")};
    /**
     * Five default MA colors; each goes through Util.makeColor just as a menu-supplied color
     * would, so both kinds are stored in the same form.
     */
    public static final String[] m_MAColor = {
            MsgUtil.decryptString(""),
            GlobalStructs.decodeString(""),
            MsgUtil.decryptString(""),
            GlobalStructs.decodeString(""),
            MsgUtil.decryptString(""),};

    public static final String[] m_BollingerName = new String[]{
            GlobalStructs.decodeString(""),
            MsgUtil.decryptString(""),
            GlobalStructs.decodeString("")};
    public static final String[] m_BollingerText = new String[]{
            MsgUtil.decryptString(""),
            GlobalStructs.decodeString("")};
    /**
     * Two default Bollinger values, the same length as m_BollingerText and m_BollingerMaxLen; the
     * value loop in saveBollingerConfig runs over this array's length.
     */
    public static final String[] m_BollingerValue = new String[]{
            MsgUtil.decryptString(""),
            GlobalStructs.decodeString("")};
    public static final int[] m_BollingerMaxLen = new int[]{
            3,
            4};
    /**
     * Three Bollinger colors against only two values, so a non-null color list must hold at least
     * three entries while the data list needs only two.
     */
    private static final String[] bollingerColors = new String[]{
            MsgUtil.decryptString(""),
            GlobalStructs.decodeString(""),
            MsgUtil.decryptString("")};


    public static final String[] m_ParabolicText = new String[]{
            GlobalStructs.decodeString(""),
            MsgUtil.decryptString("")};
    public static final String[] m_ParabolicValue = new String[]{
            GlobalStructs.decodeString(""),
            MsgUtil.decryptString("")};
    public static final int[] m_ParabolicMaxLen = new int[]{
            2,
            2};


    public static final String[] m_MacdOcsText = new String[]{
            GlobalStructs.decodeString(""),
            MsgUtil.decryptString(""),
            GlobalStructs.decodeString("")};
    /**
     * Three default MACD values; macdOcsColors below also has three, so both lists from the chart
     * index need three entries when present.
     */
    public static final String[] m_MacdOcsValue = new String[]{
            MsgUtil.decryptString(""),
            GlobalStructs.decodeString(""),
            MsgUtil.decryptString("")};
    public static final int[] m_MacdOcsMaxLen = new int[]{
            3,
            3,
            3};
    private static final String[] macdOcsColors = new String[]{
            GlobalStructs.decodeString(""),
            MsgUtil.decryptString(""),
            GlobalStructs.decodeString("")};


    public static final String[] m_StochasticName = new String[]{
            MsgUtil.decryptString(""),
            GlobalStructs.decodeString("")};
    public static final String[] m_StochasticText = new String[]{
            MsgUtil.decryptString(""),
            GlobalStructs.decodeString(""),
            MsgUtil.decryptString("")};
    /**
     * Stochastic has three value slots but stochasticColors has two, so its data and color lists
     * need different minimum lengths.
     */
    public static final String[] m_StochasticValue = new String[]{
            GlobalStructs.decodeString(""),
            MsgUtil.decryptString(""),
            GlobalStructs.decodeString("")};
    public static final int[] m_StochasticMaxLen = new int[]{
            3,
            3,
            3};
    private static final String[] stochasticColors = new String[]{
            MsgUtil.decryptString(""),
            GlobalStructs.decodeString("")};


    public static final String[] m_RSIName = new String[]{
            MsgUtil.decryptString(""),
            GlobalStructs.decodeString("")};
    public static final String[] m_RSIText = new String[]{
            MsgUtil.decryptString(""),
            GlobalStructs.decodeString("")};
    /**
     * RSI and Sonar each use two values and two colors, and the Disparity arrays use three of
     * each.
     */
    public static final String[] m_RSIValue = new String[]{
            MsgUtil.decryptString(""),
            GlobalStructs.decodeString("")};
    public static final int[] m_RSIMaxLen = new int[]{
            3,
            3};
    private static final String[] rsiColors = new String[]{
            MsgUtil.decryptString(""),
            GlobalStructs.decodeString("")};


    public static final String[] m_DisparityText = new String[]{
            MsgUtil.decryptString(""),
            GlobalStructs.decodeString(""),
            MsgUtil.decryptString("")};
    public static final String[] m_DisparityValue = new String[]{
            GlobalStructs.decodeString(""),
            MsgUtil.decryptString(""),
            GlobalStructs.decodeString("")};
    public static final int[] m_DisparityMaxLen = new int[]{
            3,
            3,
            3};
    private static final String[] disparityColors = new String[]{
            MsgUtil.decryptString(""),
            GlobalStructs.decodeString(""),
            MsgUtil.decryptString("")};


    public static final String[] m_SonarName = new String[]{
            GlobalStructs.decodeString(""),
            MsgUtil.decryptString("")};
    public static final String[] m_SonarText = new String[]{
            GlobalStructs.decodeString(""),
            MsgUtil.decryptString("")};
    public static final String[] m_SonarValue = new String[]{
            GlobalStructs.decodeString(""),
            MsgUtil.decryptString("")};
    public static final int[] m_SonarMaxLen = new int[]{
            3,
            3};
    private static final String[] sonarColors = new String[]{
            GlobalStructs.decodeString(""),
            MsgUtil.decryptString("")};

    /**
     * m_AccrueName and m_AccrueColor are parallel four-entry arrays, index i of one going with
     * index i of the other.
     */
    public static final String[] m_AccrueName = new String[]{
            GlobalStructs.decodeString(""),
            MsgUtil.decryptString(""),
            GlobalStructs.decodeString(""),
            MsgUtil.decryptString("")};

    public static final String[] m_AccrueColor = new String[]{
            GlobalStructs.decodeString(""),
            MsgUtil.decryptString(""),
            GlobalStructs.decodeString(""),
            MsgUtil.decryptString("")};

    // Writes the default setting of the chart index when none is stored yet.
    public void setConfigData(OBJINDEX chartIndex) {
        String inx = "";

        // The empty default makes a missing key behave the same as an empty stored value, so both
        // lead to writing defaults.
        inx = ConfigUtil.getString(chartIndex.m_sName, "");
        // A stored entry other than the decoded marker is kept as is, so the defaults never
        // overwrite a setting already in place.
        if (!inx.equals("") && !inx.equals(GlobalStructs.decodeString("")))
            return;

        // Names are compared in this order and the first equal constant wins; a name that matches
        // none writes nothing. m_sName must not be null here because equals is called on it.
        if (chartIndex.m_sName.equals(MsgUtil.decryptString(""))) {
            saveMaConfig(chartIndex);
        } else if (chartIndex.m_sName.equals(GlobalStructs.decodeString(""))) {
            saveBollingerConfig(chartIndex);
        } else if (chartIndex.m_sName.equals(MsgUtil.decryptString(""))) {
            saveDataOnlyConfig(chartIndex);
        } else if (chartIndex.m_sName.equals(GlobalStructs.decodeString(""))) {
            saveParabolicConfig(chartIndex);
        } else if (chartIndex.m_sName.equals(MsgUtil.decryptString(""))) {
            saveMacdOcsConfig(chartIndex);
        } else if (chartIndex.m_sName.equals(GlobalStructs.decodeString(""))) {
            saveStochasticConfig(chartIndex);
        } else if (chartIndex.m_sName.equals(MsgUtil.decryptString(""))) {
            saveRsiConfig(chartIndex);
        } else if (chartIndex.m_sName.equals(GlobalStructs.decodeString(""))) {
            saveDisparityConfig(chartIndex);
        } else if (chartIndex.m_sName.equals(MsgUtil.decryptString(""))) {
            saveSonarConfig(chartIndex);
        }
    }

    /**
     * Writes two values followed by one color taken from m_sColor; unlike the other indicators it
     * does not read the color list.
     */
    private void saveParabolicConfig(OBJINDEX chartIndex) {
        String Seperator = "";
        int i = 0;
        String value = "";
        String inxColor = "";
        String[] data = chartIndex.getDataList();

        for (i = 0; i < m_ParabolicValue.length; i++) {
            // The separator is switched on only after value holds something, so no separator comes
            // before the first entry; with data {"0.02","0.2"} the result is "0.02", separator,
            // "0.2".
            if (!value.equals(""))
                Seperator = GlobalStructs.decodeString("");

            // A null list sends every slot to its default; otherwise each slot is checked on its
            // own, and the list must have at least two non-null entries or indexing or equals will
            // throw.
            if (data == null || data[i].equals(""))
                value += Seperator + m_ParabolicValue[i];
            else
                value += Seperator + data[i];
        }

        // An empty m_sColor falls back to a decoded default color; either way Util.makeColor's
        // result is turned into a String by the concatenation with "".
        inxColor = "".equals(chartIndex.m_sColor) ? Util.makeColor(MsgUtil.decryptString("")) + "" : Util.makeColor(chartIndex.m_sColor) + "";
        // The color section is joined to the values with its own decoded separator, giving values,
        // separator, color.
        value += GlobalStructs.decodeString("") + inxColor;
        ConfigUtil.setString(MsgUtil.decryptString(""), value);
    }

    /**
     * Builds three values, a decoded joiner, then three colors, each section filling empty slots
     * from the static defaults.
     */
    private void saveMacdOcsConfig(OBJINDEX chartIndex) {
        String Seperator = "";
        int i = 0;
        String value = "";
        String[] data = chartIndex.getDataList();

        for (i = 0; i < m_MacdOcsValue.length; i++) {
            if (!value.equals(""))
                Seperator = MsgUtil.decryptString("");

            if (data == null || data[i].equals(""))
                value += Seperator + m_MacdOcsValue[i];
            else
                value += Seperator + data[i];
        }

        // The joiner is added directly after the values, with no check, so it appears even when
        // every value came from the defaults.
        value += MsgUtil.decryptString("");
        String macdInx = "";
        // Seperator still holds the value separator from the first loop; resetting it keeps the
        // color section from starting with a separator.
        Seperator = "";
        String[] color = chartIndex.getColorList();

        for (i = 0; i < macdOcsColors.length; i++) {
            if (!macdInx.equals(""))
                Seperator = GlobalStructs.decodeString("");

            // Each color slot falls back separately, so a list like {"", c1, c2} uses the first
            // default color and the two given ones.
            if (color == null || color[i].equals(""))
                macdInx += Seperator + Util.makeColor(macdOcsColors[i]);
            else
                macdInx += Seperator + Util.makeColor(color[i]);
        }

        value += macdInx;
        ConfigUtil.setString(GlobalStructs.decodeString(""), value);
    }

    private void saveDataOnlyConfig(OBJINDEX chartIndex) {
        // Only the single m_sData field is stored; an empty one is replaced by a decoded default
        // before the decoded prefix is put in front.
        String inx = "".equals(chartIndex.m_sData) ? MsgUtil.decryptString("") : chartIndex.m_sData;
        String value = GlobalStructs.decodeString("") + inx;
        ConfigUtil.setString(MsgUtil.decryptString(""), value);
    }

    /**
     * Same shape as the MACD writer, but the loops run to different lengths: two value slots and
     * three color slots.
     */
    private void saveBollingerConfig(OBJINDEX chartIndex) {
        String Seperator = "";
        int i = 0;
        String value = "";
        String[] data = chartIndex.getDataList();

        for (i = 0; i < m_BollingerValue.length; i++) {
            if (!value.equals(""))
                Seperator = MsgUtil.decryptString("");

            if (data == null || data[i].equals(""))
                value += Seperator + m_BollingerValue[i];
            else
                value += Seperator + data[i];
        }

        value += MsgUtil.decryptString("");
        String bolInx = "";
        // Reset so the first Bollinger color has no leading separator left over from the value
        // loop.
        Seperator = "";
        String[] color = chartIndex.getColorList();

        for (i = 0; i < bollingerColors.length; i++) {
            if (!bolInx.equals(""))
                Seperator = GlobalStructs.decodeString("");

            if (color == null || color[i].equals(""))
                bolInx += Seperator + Util.makeColor(bollingerColors[i]);
            else
                bolInx += Seperator + Util.makeColor(color[i]);
        }

        value += bolInx;
        ConfigUtil.setString(GlobalStructs.decodeString(""), value);
    }

    /**
     * Builds three sections: the fixed m_MAIndex list, five values and five colors. They are
     * joined at the end with two decoded separators, so all three sections are always present.
     */
    private void saveMaConfig(OBJINDEX chartIndex) {
        String Seperator = "";
        int i = 0;
        String value = "";
        String maInx = "";
        String maVal = "";
        String maColor = "";

        for (i = 0; i < m_MAIndex.length; i++) {
            if (!maInx.equals(""))
                Seperator = GlobalStructs.decodeString("");

            maInx += Seperator + m_MAIndex[i];
        }

        // Each section starts with an empty separator; without this reset the first MA value would
        // carry the index-list separator.
        Seperator = "";
        String[] data = chartIndex.getDataList();
        // The loop runs five times and reads data[i] each time, so a non-null data list shorter
        // than five entries throws.
        for (i = 0; i < m_MAValue.length; i++) {
            if (!maVal.equals(""))
                Seperator = MsgUtil.decryptString("");

            if (data == null || data[i].equals(""))//menu설정값이 null인 경우 default 값 설정
                maVal += Seperator + m_MAValue[i];
            else
                maVal += Seperator + data[i];

        }

        // Reset again for the color section, for the same reason as before the value loop.
        Seperator = "";
        String[] color = chartIndex.getColorList();
        for (i = 0; i < m_MAColor.length; i++) {
            if (!maColor.equals(""))
                Seperator = GlobalStructs.decodeString("");

            if (color == null || color[i].equals(""))
                maColor += Seperator + Util.makeColor(m_MAColor[i]);
            else
                maColor += Seperator + Util.makeColor(color[i]);
        }
        // The order is index list, separator, values, separator, colors; the two separators come
        // from different decoders, so they may differ.
        value = maInx + MsgUtil.decryptString("") + maVal + GlobalStructs.decodeString("") + maColor;
        ConfigUtil.setString(MsgUtil.decryptString(""), value);
    }

    /**
     * Two values, then two colors attached with a decoded separator; values and colors each use
     * their own separator inside the section.
     */
    private void saveRsiConfig(OBJINDEX chartIndex) {
        String Seperator = "";
        int i = 0;
        String value = "";
        String[] data = chartIndex.getDataList();

        for (i = 0; i < m_RSIValue.length; i++) {
            if (!value.equals(""))
                Seperator = GlobalStructs.decodeString("");

            if (data == null || data[i].equals(""))
                value += Seperator + m_RSIValue[i];
            else
                value += Seperator + data[i];
        }

        // Clearing the separator left from the value loop keeps the first RSI color free of a
        // leading separator.
        Seperator = "";
        String rsiInx = "";
        String[] color = chartIndex.getColorList();

        for (i = 0; i < rsiColors.length; i++) {
            if (!rsiInx.equals(""))
                Seperator = MsgUtil.decryptString("");

            if (color == null || color[i].equals(""))
                rsiInx += Seperator + Util.makeColor(rsiColors[i]);
            else
                rsiInx += Seperator + Util.makeColor(color[i]);
        }

        // The color section is always attached, even when both colors came from the defaults.
        value += GlobalStructs.decodeString("") + rsiInx;
        ConfigUtil.setString(MsgUtil.decryptString(""), value);
    }

    /**
     * Three values and two colors, following the same build-then-attach pattern as the RSI writer.
     */
    private void saveStochasticConfig(OBJINDEX chartIndex) {
        String Seperator = "";
        int i = 0;
        String value = "";
        String[] data = chartIndex.getDataList();

        for (i = 0; i < m_StochasticValue.length; i++) {
            if (!value.equals(""))
                Seperator = GlobalStructs.decodeString("");

            if (data == null || data[i].equals(""))
                value += Seperator + m_StochasticValue[i];
            else
                value += Seperator + data[i];
        }

        // Reset before the color loop so the two color entries are joined only to each other.
        Seperator = "";
        String stochInx = "";
        String[] color = chartIndex.getColorList();

        for (i = 0; i < stochasticColors.length; i++) {
            if (!stochInx.equals(""))
                Seperator = MsgUtil.decryptString("");

            if (color == null || color[i].equals(""))
                stochInx += Seperator + Util.makeColor(stochasticColors[i]);
            else
                stochInx += Seperator + Util.makeColor(color[i]);
        }

        value += GlobalStructs.decodeString("") + stochInx;
        ConfigUtil.setString(MsgUtil.decryptString(""), value);
    }

    /**
     * Two values and two colors; a null list from the chart index sends every slot of that section
     * to the defaults.
     */
    private void saveSonarConfig(OBJINDEX chartIndex) {
        String Seperator = "";
        int i = 0;
        String value = "";
        String[] data = chartIndex.getDataList();

        for (i = 0; i < m_SonarValue.length; i++) {
            if (!value.equals(""))
                Seperator = GlobalStructs.decodeString("");

            if (data == null || data[i].equals(""))
                value += Seperator + m_SonarValue[i];
            else
                value += Seperator + data[i];
        }

        // Reset so the color section begins without the value separator.
        Seperator = "";
        String sonarInx = "";
        String[] color = chartIndex.getColorList();

        for (i = 0; i < sonarColors.length; i++) {
            if (!sonarInx.equals(""))
                Seperator = MsgUtil.decryptString("");

            if (color == null || color[i].equals(""))
                sonarInx += Seperator + Util.makeColor(sonarColors[i]);
            else
                sonarInx += Seperator + Util.makeColor(color[i]);
        }

        value += GlobalStructs.decodeString("") + sonarInx;
        ConfigUtil.setString(MsgUtil.decryptString(""), value);
    }

    /**
     * Three values and three colors, built and joined the same way as in the other oscillator
     * writers.
     */
    private void saveDisparityConfig(OBJINDEX chartIndex) {
        String Seperator = "";
        int i = 0;
        String value = "";
        String[] data = chartIndex.getDataList();

        for (i = 0; i < m_DisparityValue.length; i++) {
            if (!value.equals(""))
                Seperator = GlobalStructs.decodeString("");

            if (data == null || data[i].equals(""))
                value += Seperator + m_DisparityValue[i];
            else
                value += Seperator + data[i];
        }

        // Reset before the color loop, as in the other writers.
        Seperator = "";
        String disparityInx = "";
        String[] color = chartIndex.getColorList();

        for (i = 0; i < disparityColors.length; i++) {
            if (!disparityInx.equals(""))
                Seperator = MsgUtil.decryptString("");

            if (color == null || color[i].equals(""))
                disparityInx += Seperator + Util.makeColor(disparityColors[i]);
            else
                disparityInx += Seperator + Util.makeColor(color[i]);
        }

        value += GlobalStructs.decodeString("") + disparityInx;
        ConfigUtil.setString(MsgUtil.decryptString(""), value);
    }

    /**
     * Linear search of fullNames that returns the shortNames entry at the same index; the first
     * match wins, and an unknown or null name gives "".
     */
    public static String getChartName(String name) {
        for (int i = 0; i < fullNames.length; i++) {
            if (fullNames[i].equals(name)) {
                return shortNames[i];
            }
        }
        return "";
    }

    /**
     * Reverse of getChartName: it searches shortNames and returns the fullNames entry at the
     * matching index, for example shortNames[3] maps to fullNames[3].
     */
    public static String getChartFullName(String name) {
        for (int i = 0; i < shortNames.length; i++) {
            if (shortNames[i].equals(name)) {
                return fullNames[i];
            }
        }
        // An empty string rather than null is returned on no match, so callers can compare the
        // result without a null check.
        return "";
    }
}
