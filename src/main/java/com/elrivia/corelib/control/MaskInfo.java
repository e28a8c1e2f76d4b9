/*
 * Turns raw text and numeric strings into display strings according to a masking descriptor, and
 * turns display strings back into plain values. Either setMaskInfo overload parses the descriptor
 * into the m_ fields. getMaskData then sends text to getTextMaskData, which applies the pattern,
 * prefix and postfix, and sends numbers to getNumberMaskData, which applies rounding, sign, digit
 * grouping, fixed decimals, prefix and postfix. getScaleNumberMaskData handles scaled and radix
 * values through TrimInvalidZero, shiftDecimalPoint, padFixedPoint, formatRadixValue and
 * insertThousandsSeparators, while getRemoveMaskData and doubleFromRadixString work in the other
 * direction. The text and number formatters build their results in the shared sBuffer, so calls on
 * one instance must not overlap and must come before clear().
 */
package com.elrivia.corelib.control;

import com.elrivia.corelib.control.chart.ChartDraw.XLayer;
import com.elrivia.corelib.control.chart.KernelCore.GlobalStructs;
import com.elrivia.corelib.util.Util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;

import net.meltelix.lib.__String;

/**
 * Holds one mask configuration; a fresh instance has no prefix, postfix or pattern and m_isNumber
 * false, so isMasked() is false until a descriptor enables something.
 */
public class MaskInfo {
    /**
     * Placeholder character for mask patterns; getTextMaskData compares against the same '#'
     * literal.
     */
    public static final char MASK = '#';
    /**
     * Only the value 2 (SCALE_TYPE_SYSTEM) changes behaviour: getScaleNumberMaskData moves the
     * decimal point only when m_nScale equals 2 and the calc length is non-zero.
     */
    public static final int SCALE_TYPE_CURRENCY = 1;
    public static final int SCALE_TYPE_NONE = 0;
    public static final int SCALE_TYPE_SYSTEM = 2;
    public static final int SCALE_TYPE_SYSTEMPOINT = 3;
    private static final String EMPTY_TEXT = GlobalStructs.decodeString("");
    /**
     * Positions shiftDecimalPoint moves the point, positive to the right and negative to the left;
     * set on every getScaleNumberMaskData call.
     */
    public int m_nCalcDecLength;
    /**
     * Decimal count padFixedPoint enforces in place of m_nFixedPoint when m_nScale is positive and
     * this value is non-negative; a negative value skips padding.
     */
    public int m_nScaleDecimalLen;
    /**
     * Radix of the value; anything above 0 other than 10 routes getScaleNumberMaskData to
     * formatRadixValue.
     */
    public short m_nScaleNum;
    /**
     * Scratch buffer for the text and number formatters; each result is copied out with new
     * String, and a result plus its trailing NUL must fit in 128 chars or the write fails with an
     * index error.
     */
    public char[] sBuffer = new char[128];
    public String m_sMaskInfo = "";
    /**
     * True when descriptor field 0 parses to 0, the reverse of the other flag fields, which are
     * true on non-zero.
     */
    public boolean m_isNumber = false;
    /**
     * When set, a value made only of '0' and '.' characters formats to an empty string.
     */
    public boolean m_isZeroNotShow = false;
    /**
     * Groups integer digits by three with ','; defaults to true, but a descriptor field that fails
     * to parse sets it false.
     */
    public boolean m_isComma = true;
    /**
     * Only a '-' sign is ever written; a '+' sign is dropped whatever this flag holds.
     */
    public boolean m_isShowMinus = true;
    /**
     * Decimal places to show: positive pads or truncates to that count, zero drops the decimal
     * part and the point, and negative keeps the value's own decimals.
     */
    public int m_nFixedPoint = 0;
    /**
     * 1 rounds away from zero when any digit past the fixed point is non-zero, 2 rounds half away
     * from zero on the first dropped digit, and any other value truncates.
     */
    public int m_nRoundType = 0;
    public String m_sPreFix = null;
    public String m_sPostFix = null;
    public String m_sMaskText = null;
    public int m_nScale = 0;

    /**
     * Splits the descriptor into fields in this order: number flag, zero-hide flag, prefix,
     * postfix, pattern flag, pattern, fixed point, comma flag, minus flag, round type and optional
     * scale. With fewer than ten fields only m_sMaskInfo changes and every earlier setting is
     * kept. Each numeric field that fails to parse falls back to false or 0 instead of throwing.
     */
    public void setMaskInfo(String maskInfo) {
        this.m_sMaskInfo = maskInfo;
        String[] split = maskInfo.split(XLayer.decodeString(""));
        if (split.length < 10) {
            return;
        }
        try {
            this.m_isNumber = Integer.parseInt(split[0]) == 0;
        } catch (Exception e) {
            this.m_isNumber = false;
        }
        try {
            this.m_isZeroNotShow = Integer.parseInt(split[1]) == 1;
        } catch (Exception e) {
            this.m_isZeroNotShow = false;
        }
        // An empty prefix becomes null rather than "", so isMasked() ignores it and the formatters
        // skip it.
        if (split[2].length() > 0) {
            this.m_sPreFix = new String(split[2]);
        } else {
            this.m_sPreFix = null;
        }
        if (split[3].length() > 0) {
            this.m_sPostFix = new String(split[3]);
        } else {
            this.m_sPostFix = null;
        }
        boolean useMaskText;
        try {
            useMaskText = Integer.parseInt(split[4]) != 0;
        } catch (Exception e) {
            useMaskText = false;
        }
        // The pattern in field 5 is kept only when the flag in field 4 is non-zero, so a pattern
        // with a zero flag still leaves m_sMaskText null.
        if (useMaskText && split[5].length() > 0) {
            this.m_sMaskText = new String(split[5]);
        } else {
            this.m_sMaskText = null;
        }
        try {
            this.m_nFixedPoint = Integer.parseInt(split[6]);
        } catch (Exception e) {
            this.m_nFixedPoint = 0;
        }
        try {
            this.m_isComma = Integer.parseInt(split[7]) != 0;
        } catch (Exception e) {
            this.m_isComma = false;
        }
        try {
            this.m_isShowMinus = Integer.parseInt(split[8]) != 0;
        } catch (Exception e) {
            this.m_isShowMinus = false;
        }
        try {
            this.m_nRoundType = Integer.parseInt(split[9]);
        } catch (Exception e) {
            this.m_nRoundType = 0;
        }
        // the scale field is optional
        try {
            // With exactly ten fields, split[10] throws ArrayIndexOutOfBoundsException, which the
            // catch turns into scale 0.
            this.m_nScale = Integer.parseInt(split[10]);
        } catch (Exception e) {
            this.m_nScale = 0;
        }
    }

    /**
     * Reads the same eleven fields straight from a char array starting at offset, skipping leading
     * blanks first. The first seven fields must each end with ','; the last four may end with ','
     * or a NUL char, so the array has to contain those terminators or the scans run past its end.
     * Unlike the String overload, an empty prefix, postfix or pattern leaves the previous value in
     * place instead of resetting it to null. For example, "0,0,,,0,,2,1,1,0,3" followed by NUL
     * gives a number mask with 2 decimals, grouping, minus sign, round type 0 and scale 3.
     */
    public void setMaskInfo(char[] chars, int offset) {
        int start = offset;
        while (chars[start] == ' ') {
            start++;
        }
        int end = start;
        while (chars[end] != ',') {
            end++;
        }
        this.m_isNumber = Util.getInteger(chars, start, end - start) == 0;
        start = end + 1;
        end = start;
        while (chars[end] != ',') {
            end++;
        }
        this.m_isZeroNotShow = Util.getInteger(chars, start, end - start) == 1;
        start = end + 1;
        end = start;
        while (chars[end] != ',') {
            end++;
        }
        if (start < end) {
            this.m_sPreFix = new String(chars, start, end - start);
        }
        start = end + 1;
        end = start;
        while (chars[end] != ',') {
            end++;
        }
        if (start < end) {
            this.m_sPostFix = new String(chars, start, end - start);
        }
        start = end + 1;
        end = start;
        while (chars[end] != ',') {
            end++;
        }
        // The pattern flag is read before the pattern field so that the test below can discard a
        // pattern whose flag is zero.
        boolean useMaskText = Util.getInteger(chars, start, end - start) != 0;
        start = end + 1;
        end = start;
        while (chars[end] != ',') {
            end++;
        }
        if (start < end && useMaskText) {
            this.m_sMaskText = new String(chars, start, end - start);
        }
        start = end + 1;
        end = start;
        while (chars[end] != ',') {
            end++;
        }
        this.m_nFixedPoint = Util.getInteger(chars, start, end - start);
        start = end + 1;
        end = start;
        // From here on NUL also ends a field, so the descriptor may end at the round type or scale
        // without a trailing comma.
        while (chars[end] != ',' && chars[end] != 0) {
            end++;
        }
        this.m_isComma = Util.getInteger(chars, start, end - start) != 0;
        start = end + 1;
        end = start;
        while (chars[end] != ',' && chars[end] != 0) {
            end++;
        }
        this.m_isShowMinus = Util.getInteger(chars, start, end - start) != 0;
        start = end + 1;
        end = start;
        while (chars[end] != ',' && chars[end] != 0) {
            end++;
        }
        this.m_nRoundType = Util.getInteger(chars, start, end - start);
        start = end + 1;
        end = start;
        while (chars[end] != ',' && chars[end] != 0) {
            end++;
        }
        this.m_nScale = Util.getInteger(chars, start, end - start);
        // The stored descriptor runs from the original offset, including any skipped blanks, up to
        // the end of the scale field.
        this.m_sMaskInfo = new String(chars, offset, end - offset);
    }

    public int getScaleInfo() {
        return this.m_nScale;
    }

    /**
     * Returns the input unchanged, even null, when nothing is masked; null or empty input gives
     * "". Any exception from number formatting is printed and turned into "", so callers never see
     * a failure here.
     */
    public String getMaskData(String text) {
        if (!isMasked()) {
            return text;
        }
        if (text == null || text.equals("")) {
            return "";
        }
        if (!this.m_isNumber) {
            return getTextMaskData(text);
        }
        try {
            return getNumberMaskData(text);
        } catch (Exception exception) {
            exception.printStackTrace();
            return "";
        }
    }

    public boolean isNumberMasked() {
        return this.m_isNumber;
    }

    public String getMaskInfo() {
        return this.m_sMaskInfo;
    }

    /**
     * After this call, every method that writes sBuffer throws NullPointerException; getMaskData
     * still works only while isMasked() is false.
     */
    public void clear() {
        this.sBuffer = null;
    }

    /**
     * Number mode alone counts as masking even with no prefix, postfix or pattern, so numbers
     * always pass through grouping and fixed-point handling.
     */
    public boolean isMasked() {
        return this.m_isNumber || this.m_sMaskText != null || this.m_sPreFix != null || this.m_sPostFix != null;
    }

    public String getTextMaskData(String text) {
        // A fixed table of pattern and input pairs is checked first; a match returns its paired
        // replacement directly, without the zero check, prefix or postfix.
        String maskText = this.m_sMaskText;
        if (maskText != null) {
            if (maskText.equals(XLayer.decodeString("")) && text.equals(GlobalStructs.decodeString(""))) {
                return XLayer.decodeString("");
            }
            if (this.m_sMaskText.equals(GlobalStructs.decodeString("")) && text.equals(XLayer.decodeString(""))) {
                return GlobalStructs.decodeString("");
            }
            if (this.m_sMaskText.equals(XLayer.decodeString("")) && text.equals(GlobalStructs.decodeString(""))) {
                return XLayer.decodeString("");
            }
            if (this.m_sMaskText.equals(GlobalStructs.decodeString("")) && text.equals(XLayer.decodeString(""))) {
                return GlobalStructs.decodeString("");
            }
            if (this.m_sMaskText.equals(XLayer.decodeString("")) && text.equals(GlobalStructs.decodeString(""))) {
                return XLayer.decodeString("");
            }
            if (this.m_sMaskText.equals(GlobalStructs.decodeString("")) && text.equals(XLayer.decodeString(""))) {
                return GlobalStructs.decodeString("");
            }
            if (this.m_sMaskText.equals(XLayer.decodeString("")) && text.equals(GlobalStructs.decodeString(""))) {
                return XLayer.decodeString("");
            }
            if (this.m_sMaskText.equals(GlobalStructs.decodeString("")) && text.equals(XLayer.decodeString(""))) {
                return GlobalStructs.decodeString("");
            }
        }
        int length = text.length();
        // With zero hiding, input such as "00.0" is entirely '0' and '.', so i reaches length and
        // an empty string is returned; an empty input also qualifies.
        if (this.m_isZeroNotShow) {
            int i = 0;
            while (i < length) {
                char ch = text.charAt(i);
                if (ch != '0' && ch != '.') {
                    break;
                }
                i++;
            }
            if (i == length) {
                char[] buffer = this.sBuffer;
                buffer[0] = 0;
                return new String(buffer, 0, 0);
            }
        }
        // The prefix is always copied to index 0, and pos then marks where the body starts.
        String preFix = this.m_sPreFix;
        int pos = 0;
        if (preFix != null) {
            copyChars(this.sBuffer, 0, preFix, 0, preFix.length());
            pos = this.m_sPreFix.length() + 0;
        }
        String maskPattern = this.m_sMaskText;
        // The loop ends when either the pattern or the input runs out. Pattern "###-####" with
        // "1234567" gives "123-4567", but with "123" it stops after the third '#', so the literal
        // '-' is never written. With "1234" it gives "123-4", and input beyond the last '#' is
        // dropped.
        if (maskPattern != null) {
            int patternLength = maskPattern.length();
            int textIndex = 0;
            // '#' takes the next input character, any other character is copied as is
            for (int patternIndex = 0; patternIndex < patternLength && textIndex < length; patternIndex++) {
                if (this.m_sMaskText.charAt(patternIndex) == '#') {
                    this.sBuffer[pos] = text.charAt(textIndex);
                    textIndex++;
                } else {
                    this.sBuffer[pos] = this.m_sMaskText.charAt(patternIndex);
                }
                pos++;
            }
        } else {
            copyChars(this.sBuffer, pos, text, 0, text.length());
            pos += text.length();
        }
        String postFix = this.m_sPostFix;
        if (postFix != null) {
            copyChars(this.sBuffer, pos, postFix, 0, postFix.length());
            pos += this.m_sPostFix.length();
        }
        // The NUL marks the end inside the buffer but lies outside the returned range; it still
        // needs one free slot after the text.
        this.sBuffer[pos] = 0;
        return new String(this.sBuffer, 0, pos);
    }

    /**
     * Formats like getNumberMaskData but writes no prefix or postfix. Its rounding uses a double
     * unit and BigDecimal.toPlainString, it has no zero-value guard, and parse errors propagate to
     * the caller. Input longer than 45 chars is returned untouched, which keeps the result within
     * sBuffer.
     */
    public String getNumberMaskDataWithoutFix(String text) throws Exception {
        String value = text;
        if (text.length() > 45) {
            return text;
        }
        int length = text.length();
        // pointIndex is the first '.' or -1; rounding needs it above 0, so ".5" with the point at
        // index 0 is never rounded.
        int pointIndex = 0;
        while (true) {
            if (pointIndex >= length) {
                pointIndex = -1;
                break;
            }
            if (text.charAt(pointIndex) == '.') {
                break;
            }
            pointIndex++;
        }
        if (pointIndex > 0) {
            double number = Double.parseDouble(text);
            // Rounding runs only when at least one digit lies beyond the fixed point. For "1.27"
            // with fixed point 1, length 4 >= 1 + 1 + 2, digit '7' >= 5 under type 2, so 0.1 is
            // added, about 1.37, and the truncation below leaves "1.3".
            if (text.length() >= this.m_nFixedPoint + pointIndex + 2) {
                double unit = 1.0d;
                for (int n = 0; n < this.m_nFixedPoint; n++) {
                    unit /= 10.0d;
                }
                int roundType = this.m_nRoundType;
                if (roundType == 1) {
                    // any non-zero digit past the fixed point rounds away from zero
                    if (Double.parseDouble(text.substring(pointIndex + this.m_nFixedPoint + 1, length)) > 0) {
                        // Type 1 parses the whole tail past the fixed point, so "1.21" with fixed
                        // point 1 has tail 1 > 0 and becomes about 1.31, shown as "1.3".
                        value = BigDecimal.valueOf(number > 0.0d ? number + unit : number - unit).toPlainString();
                    }
                } else if (roundType == 2) {
                    if (Integer.parseInt(text.substring(pointIndex + this.m_nFixedPoint + 1, pointIndex + this.m_nFixedPoint + 2)) >= 5) {
                        if (number > 0.0f) {
                            number += unit;
                        } else {
                            number -= unit;
                        }
                    }
                    value = BigDecimal.valueOf(number).toPlainString();
                }
            }
        }
        // The dot is searched again because rounding may have replaced value with a string of
        // different length.
        int valueLength = value.length();
        int dotIndex = 0;
        while (true) {
            if (dotIndex >= valueLength) {
                dotIndex = -1;
                break;
            }
            if (value.charAt(dotIndex) == '.') {
                break;
            }
            dotIndex++;
        }
        // skip leading zeros, blanks and the sign
        char sign = 0;
        int start = 0;
        int last = valueLength - 1;
        // The scan stops before the last char, so a lone "0" keeps its digit. For "-007.5", '-'
        // sets sign, both zeros are skipped and start lands on '7' at index 3.
        for (int n = 0; n < last; n++) {
            char ch = value.charAt(n);
            if (ch != '0' && ch != ' ') {
                if (ch != '+' && ch != '-') {
                    break;
                }
                sign = ch;
            }
            start++;
        }
        // Trailing blanks are removed by shrinking valueLength; last ends below 0 only when value
        // is empty, which yields an empty result.
        for (; last >= start; last--) {
            if (value.charAt(last) != ' ') {
                valueLength = last + 1;
                break;
            }
        }
        if (last < 0) {
            this.sBuffer[0] = 0;
            return new String(this.sBuffer, 0, 0);
        }
        int pos;
        if (this.m_isShowMinus && sign == '-') {
            this.sBuffer[0] = sign;
            pos = 1;
        } else {
            pos = 0;
        }
        // When the first significant char is the point itself, as in "0.5" where the leading zero
        // was skipped, a single '0' is written as the integer part.
        if (dotIndex == start) {
            this.sBuffer[pos] = '0';
            pos++;
        } else {
            // The head holds 1 to 3 digits and every later group holds 3. Seven digits give rest
            // 6, head 1 and two groups: "1,234,567". Six digits give head 3 and one group:
            // "123,456". Four digits give "1,234".
            int intLength = dotIndex > 0 ? dotIndex - start : valueLength - start;
            if (this.m_isComma && intLength > 3) {
                int rest = intLength - 1;
                int headLength = (rest % 3) + 1;
                int groupCount = rest / 3;
                copyChars(this.sBuffer, pos, value, start, headLength);
                pos += headLength;
                int copied = headLength + 0;
                for (int group = 0; group < groupCount; group++) {
                    char[] buffer = this.sBuffer;
                    buffer[pos] = ',';
                    pos++;
                    copyChars(buffer, pos, value, start + copied, 3);
                    pos += 3;
                    copied += 3;
                }
            } else {
                copyChars(this.sBuffer, pos, value, start, intLength);
                pos += intLength;
            }
        }
        int fixedPoint = this.m_nFixedPoint;
        // decimalLength is measured after trailing blanks were trimmed. With fixed point 3, "12.3"
        // gets one copied digit and two padded zeros, "12.300"; with fixed point 2, "12.3456" is
        // truncated to "12.34".
        int decimalLength = dotIndex < 0 ? 0 : (valueLength - dotIndex) - 1;
        if (fixedPoint < 0) {
            fixedPoint = decimalLength;
        }
        if (fixedPoint > 0) {
            char[] buffer = this.sBuffer;
            buffer[pos] = '.';
            pos++;
            if (dotIndex >= 0) {
                if (fixedPoint < decimalLength) {
                    decimalLength = fixedPoint;
                }
                copyChars(buffer, pos, value, dotIndex + 1, decimalLength);
                pos += decimalLength;
                fixedPoint -= decimalLength;
            }
            if (fixedPoint > 0) {
                fillChars(this.sBuffer, pos, '0', fixedPoint);
                pos += fixedPoint;
            }
        }
        // Checks the written characters, not the input, so zero hiding applies to the value as it
        // was rounded and padded.
        if (this.m_isZeroNotShow) {
            int n = 0;
            while (n < pos) {
                char[] buffer = this.sBuffer;
                if (buffer[n] != '0' && buffer[n] != '.') {
                    break;
                }
                n++;
            }
            if (n == pos) {
                this.sBuffer[0] = 0;
                return new String(this.sBuffer, 0, 0);
            }
        }
        this.sBuffer[pos] = 0;
        return new String(this.sBuffer, 0, pos);
    }

    /**
     * Formats scaled or radix values without sBuffer. The text is normalised through an optional
     * float reformat, TrimInvalidZero and removal of a marker. The arguments are stored into
     * fields, so they persist for later calls, and the text is shifted and padded as configured.
     * It is then grouped in decimal or converted by formatRadixValue, and wrapped with sign,
     * prefix and postfix. Empty text returns itself, and any parse failure returns "".
     */
    public String getScaleNumberMaskData(String text, int scaleNum, int calcDecLength, int scaleDecimalLen) {
        boolean contains = text.contains(GlobalStructs.decodeString(""));
        String radixText = "";
        if (contains) {
            try {
                float number = Float.parseFloat(text.trim());
                text = String.format(XLayer.decodeString(""), Float.valueOf(number));
            } catch (Exception e) {
                return "";
            }
        }
        if (text.equals("")) {
            return text;
        }
        String trimmed = TrimInvalidZero(text);
        // Under zero hiding, a value that parses as float zero, or fails to parse, gives "".
        if (this.m_isZeroNotShow) {
            try {
                if (Float.parseFloat(trimmed) == 0.0f) {
                    return "";
                }
            } catch (Exception e) {
                return "";
            }
        }
        String replaced = trimmed.replace(GlobalStructs.decodeString(""), "");
        this.m_nScaleNum = (short) scaleNum;
        this.m_nCalcDecLength = calcDecLength;
        int scale = this.m_nScale;
        // m_nScaleDecimalLen takes the argument either way; m_nFixedPoint is also overwritten
        // unless m_nScale is positive and the previous m_nScaleDecimalLen was already
        // non-negative.
        if (scale > 0 && this.m_nScaleDecimalLen >= 0) {
            this.m_nScaleDecimalLen = scaleDecimalLen;
        } else {
            this.m_nScaleDecimalLen = scaleDecimalLen;
            this.m_nFixedPoint = scaleDecimalLen;
        }
        if (calcDecLength != 0 && scale == 2) {
            replaced = shiftDecimalPoint(replaced);
        }
        // Padding uses the just-stored decimal length, so a negative scaleDecimalLen leaves the
        // decimals as they came out of the shift.
        if (this.m_nScaleDecimalLen >= 0) {
            replaced = padFixedPoint(replaced);
        }
        replaced.indexOf(XLayer.decodeString(""));
        int signIndex = replaced.indexOf(GlobalStructs.decodeString(""));
        String digits = replaced.replaceAll(XLayer.decodeString(""), "").replaceAll(GlobalStructs.decodeString(""), "");
        String signText = this.m_isShowMinus && signIndex >= 0 ? XLayer.decodeString("") : __String.EMPTY_STRING;
        short radix = this.m_nScaleNum;
        // Radix branch: the absolute value is converted, since the sign is carried separately in
        // signText. When zero hiding suppresses a zero value, radixText stays "" and an empty body
        // is formatted.
        if (radix > 0 && radix != 10) {
            double number = Double.parseDouble(digits);
            if (!this.m_isZeroNotShow || !digits.equals("") && number != 0.0) {
                radixText = formatRadixValue(number < 0.0 ? number * -1.0 : number, this.m_nScaleNum);
            }
            // Only the integer head before the first separator found, tried with two candidate
            // markers, is grouped; a separator at index 0 or none at all leaves the radix text
            // ungrouped.
            if (this.m_isComma) {
                int splitIndex = radixText.indexOf(GlobalStructs.decodeString(""), 0);
                if (splitIndex < 0) {
                    splitIndex = radixText.indexOf(XLayer.decodeString(""), 0);
                }
                if (splitIndex > 0) {
                    char[] chars = new char[256];
                    String head = radixText.substring(0, splitIndex);
                    String tail = radixText.substring(splitIndex, radixText.length());
                    head.getChars(0, head.length(), chars, 0);
                    String grouped = insertThousandsSeparators(chars, head.length());
                    digits = String.format(GlobalStructs.decodeString(""), grouped, tail);
                } else {
                    digits = radixText;
                }
            } else {
                digits = radixText;
            }
        } else {
            // Decimal branch: digits that fail to parse give "". A zero value is never grouped.
            // With a separator after index 0 only the head is grouped and the tail is re-attached;
            // otherwise the whole string is grouped.
            double number;
            try {
                number = Double.parseDouble(digits);
            } catch (Exception e) {
                return "";
            }
            if (number != 0.0 && this.m_isComma) {
                int splitIndex = digits.indexOf(XLayer.decodeString(""), 0);
                if (splitIndex > 0) {
                    char[] chars = new char[256];
                    String head = digits.substring(0, splitIndex);
                    String tail = digits.substring(splitIndex, digits.length());
                    head.getChars(0, head.length(), chars, 0);
                    String grouped = insertThousandsSeparators(chars, head.length());
                    digits = String.format(GlobalStructs.decodeString(""), grouped, tail);
                } else if (!digits.equals("")) {
                    char[] chars = new char[256];
                    digits.getChars(0, digits.length(), chars, 0);
                    digits = insertThousandsSeparators(chars, digits.length());
                }
            }
        }
        // The sign text is formatted ahead of the digits, then the prefix is put before and the
        // postfix after; a null or empty prefix or postfix is skipped.
        String format = String.format(XLayer.decodeString(""), signText, digits);
        String preFix = this.m_sPreFix;
        if (preFix != null && preFix.length() > 0) {
            format = new StringBuilder().insert(0, this.m_sPreFix).append(format).toString();
        }
        String postFix = this.m_sPostFix;
        if (postFix == null || postFix.length() <= 0) {
            return format;
        }
        return new StringBuilder().insert(0, format).append(this.m_sPostFix).toString();
    }

    /**
     * Moves the decimal marker by m_nCalcDecLength after removing two markers from the text. With
     * a marker after index 0, the new index is pointIndex plus the shift. A new index at or before
     * 0 inserts one marker followed by |index| fill strings; an index inside the text inserts the
     * marker there; an index past the end appends fill strings until the length exceeds it and
     * then inserts. An index equal to the length leaves the buffer unchanged.
     */
    private String shiftDecimalPoint(String text) {
        int firstIndex = text.indexOf(XLayer.decodeString(""));
        int secondIndex = text.indexOf(GlobalStructs.decodeString(""));
        if (firstIndex >= 0) {
            text = text.replaceAll(XLayer.decodeString(""), "");
        }
        if (secondIndex >= 0) {
            text = text.replaceAll(GlobalStructs.decodeString(""), "");
        }
        int pointIndex = text.indexOf(XLayer.decodeString(""));
        int count = 0;
        String result;
        if (pointIndex > 0) {
            int newPointIndex = pointIndex + this.m_nCalcDecLength;
            StringBuffer buffer = new StringBuffer(text.replaceAll(GlobalStructs.decodeString(""), ""));
            if (newPointIndex <= 0) {
                int insertAt = 0;
                // For new index -2 the loop runs for count 0, 1 and 2: one marker insert at 0,
                // then two fill inserts advancing one position each.
                for (; count <= Math.abs(newPointIndex); count++) {
                    int next;
                    if (count == 0) {
                        next = insertAt + 2;
                        buffer = buffer.insert(insertAt, XLayer.decodeString(""));
                    } else {
                        next = insertAt + 1;
                        buffer = buffer.insert(insertAt, GlobalStructs.decodeString(""));
                    }
                    insertAt = next;
                }
                result = buffer.toString();
            } else if (buffer.length() > newPointIndex) {
                result = buffer.insert(newPointIndex, XLayer.decodeString("")).toString();
            } else if (buffer.length() < newPointIndex) {
                int length = buffer.length();
                while (length <= newPointIndex) {
                    length++;
                    buffer.append(GlobalStructs.decodeString(""));
                }
                result = buffer.insert(newPointIndex, XLayer.decodeString("")).toString();
            } else {
                result = buffer.toString();
            }
        } else {
            // With no marker, or one at index 0, the text is treated as a whole number. A negative
            // shift inserts at length plus shift when the text is long enough; otherwise it builds
            // a leading marker, |length + shift| fill strings and the text. A zero or positive
            // shift appends shift + 1 fill strings and inserts at the original length plus shift.
            StringBuffer buffer = new StringBuffer(text);
            StringBuffer shifted;
            if (this.m_nCalcDecLength < 0) {
                if (buffer.length() > Math.abs(this.m_nCalcDecLength)) {
                    shifted = buffer.insert(buffer.length() + this.m_nCalcDecLength, GlobalStructs.decodeString(""));
                } else {
                    shifted = new StringBuffer();
                    shifted.append(XLayer.decodeString(""));
                    int abs = Math.abs(buffer.length() + this.m_nCalcDecLength);
                    while (count < abs) {
                        count++;
                        shifted.append(GlobalStructs.decodeString(""));
                    }
                    shifted.append(buffer);
                }
            } else {
                int insertAt = buffer.length() + this.m_nCalcDecLength;
                while (count <= this.m_nCalcDecLength) {
                    count++;
                    buffer.append(XLayer.decodeString(""));
                }
                shifted = buffer.insert(insertAt, GlobalStructs.decodeString(""));
            }
            result = shifted.toString();
        }
        return result;
    }

    /**
     * Strips leading '0's from the integer part while keeping the decimal part exactly as given,
     * so "00120.50" keeps "120" and ".50". Which of the two markers is removed depends on the
     * other one being present, and the found markers are re-applied around the result by format
     * strings. An integer part made only of zeros becomes a fixed replacement text. Integer parts
     * longer than 256 chars do not fit the work arrays.
     */
    public static String TrimInvalidZero(String str) {
        String trim = str.trim();
        int firstIndex = trim.indexOf(GlobalStructs.decodeString(""));
        int secondIndex = trim.indexOf(XLayer.decodeString(""));
        if (secondIndex >= 0) {
            trim = trim.replaceAll(GlobalStructs.decodeString(""), "");
        }
        if (firstIndex >= 0) {
            trim = trim.replaceAll(XLayer.decodeString(""), "");
        }
        // 46 is the char code of '.', so this splits at the first point.
        int pointIndex = trim.indexOf(46);
        String decimals;
        if (pointIndex >= 0) {
            decimals = trim.substring(pointIndex, trim.length());
            trim = trim.substring(0, pointIndex);
        } else {
            decimals = "";
        }
        char[] target = new char[256];
        Arrays.fill(target, ' ');
        char[] source = new char[256];
        trim.getChars(0, trim.length(), source, 0);
        int count = 0;
        boolean started = false;
        // drop the leading zeros of the integer part
        for (int i = 0; i < trim.length(); i++) {
            if (source[i] != '0') {
                started = true;
            }
            if (started) {
                target[count] = source[i];
                count++;
            }
        }
        // Unused slots of the blank-filled target are removed by trim().
        String result = String.copyValueOf(target).trim();
        if (result.equals("")) {
            result = GlobalStructs.decodeString("");
        }
        if (pointIndex >= 0) {
            result = String.format(XLayer.decodeString(""), result, decimals);
        }
        if (secondIndex >= 0) {
            result = String.format(GlobalStructs.decodeString(""), result);
        }
        return firstIndex >= 0 ? String.format(XLayer.decodeString(""), result) : result;
    }

    /**
     * Formats a number string into sBuffer as prefix, optional '-', grouped integer part, fixed
     * decimals and postfix. Rounding runs only for a non-zero value, and any error during rounding
     * is printed while the unrounded text is kept. Input over 45 chars is returned as is. With
     * prefix "$", fixed point 2 and grouping, "-1234.5" is not rounded because 7 < 2 + 5 + 2, and
     * it becomes "$-1,234.50".
     */
    public String getNumberMaskData(String text) throws Exception {
        String value = text;
        if (text.length() > 45) {
            return text;
        }
        int length = text.length();
        int pointIndex = 0;
        while (true) {
            if (pointIndex >= length) {
                pointIndex = -1;
                break;
            }
            if (text.charAt(pointIndex) == '.') {
                break;
            }
            pointIndex++;
        }
        if (pointIndex > 0) {
            try {
                double number = Double.parseDouble(text);
                // The zero guard keeps values like "0.000" from being pushed to one unit by
                // rounding type 1.
                if (number != 0.0d && text.length() >= this.m_nFixedPoint + pointIndex + 2) {
                    float unit = 1.0f;
                    for (int n = 0; n < this.m_nFixedPoint; n++) {
                        unit /= 10.0f;
                    }
                    int roundType = this.m_nRoundType;
                    if (roundType == 1) {
                        // any non-zero digit past the fixed point rounds away from zero
                        if (Double.parseDouble(text.substring(pointIndex + this.m_nFixedPoint + 1, length)) > 0) {
                            if (number > 0.0d) {
                                number += unit;
                            } else {
                                number -= unit;
                            }
                        }
                        // Type 1 always reformats the value, even when no digit triggered the
                        // increment, so the text is rebuilt through the format string in both
                        // cases.
                        value = String.format(XLayer.decodeString(""), Double.valueOf(number));
                    } else if (roundType == 2) {
                        if (Integer.parseInt(text.substring(pointIndex + this.m_nFixedPoint + 1, pointIndex + this.m_nFixedPoint + 2)) >= 5) {
                            if (number > 0.0d) {
                                number += unit;
                            } else {
                                number -= unit;
                            }
                        }
                        value = String.format(GlobalStructs.decodeString(""), Double.valueOf(number));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int valueLength = value.length();
        int dotIndex = 0;
        while (true) {
            if (dotIndex >= valueLength) {
                dotIndex = -1;
                break;
            }
            if (value.charAt(dotIndex) == '.') {
                break;
            }
            dotIndex++;
        }
        // skip leading zeros, blanks and the sign
        char sign = 0;
        int start = 0;
        int last = valueLength - 1;
        for (int n = 0; n < last; n++) {
            char ch = value.charAt(n);
            if (ch != '0' && ch != ' ') {
                if (ch != '+' && ch != '-') {
                    break;
                }
                sign = ch;
            }
            start++;
        }
        for (; last >= start; last--) {
            if (value.charAt(last) != ' ') {
                valueLength = last + 1;
                break;
            }
        }
        if (last < 0) {
            this.sBuffer[0] = 0;
            return new String(this.sBuffer, 0, 0);
        }
        boolean showSign = this.m_isShowMinus && sign == '-';
        String preFix = this.m_sPreFix;
        int pos;
        // The prefix precedes the sign, so a negative value reads prefix, '-', digits.
        if (preFix != null) {
            copyChars(this.sBuffer, 0, preFix, 0, preFix.length());
            pos = this.m_sPreFix.length() + 0;
        } else {
            pos = 0;
        }
        if (showSign) {
            this.sBuffer[pos] = sign;
            pos++;
        }
        if (dotIndex == start) {
            this.sBuffer[pos] = '0';
            pos++;
        } else {
            int intLength = dotIndex > 0 ? dotIndex - start : valueLength - start;
            if (this.m_isComma && intLength > 3) {
                int rest = intLength - 1;
                int headLength = (rest % 3) + 1;
                int groupCount = rest / 3;
                copyChars(this.sBuffer, pos, value, start, headLength);
                pos += headLength;
                int copied = headLength + 0;
                for (int group = 0; group < groupCount; group++) {
                    char[] buffer = this.sBuffer;
                    buffer[pos] = ',';
                    pos++;
                    copyChars(buffer, pos, value, start + copied, 3);
                    pos += 3;
                    copied += 3;
                }
            } else {
                copyChars(this.sBuffer, pos, value, start, intLength);
                pos += intLength;
            }
        }
        int fixedPoint = this.m_nFixedPoint;
        int decimalLength = dotIndex < 0 ? 0 : (valueLength - dotIndex) - 1;
        if (fixedPoint < 0) {
            fixedPoint = decimalLength;
        }
        if (fixedPoint > 0) {
            char[] buffer = this.sBuffer;
            buffer[pos] = '.';
            pos++;
            if (dotIndex >= 0) {
                if (fixedPoint < decimalLength) {
                    decimalLength = fixedPoint;
                }
                copyChars(buffer, pos, value, dotIndex + 1, decimalLength);
                pos += decimalLength;
                fixedPoint -= decimalLength;
            }
            if (fixedPoint > 0) {
                fillChars(this.sBuffer, pos, '0', fixedPoint);
                pos += fixedPoint;
            }
        }
        if (this.m_isZeroNotShow) {
            int n = 0;
            while (n < pos) {
                char[] buffer = this.sBuffer;
                if (buffer[n] != '0' && buffer[n] != '.') {
                    break;
                }
                n++;
            }
            if (n == pos) {
                this.sBuffer[0] = 0;
                return new String(this.sBuffer, 0, 0);
            }
        }
        String postFix = this.m_sPostFix;
        // A postfix of 24 or more chars is left out, keeping prefix, body and postfix within
        // sBuffer.
        if (postFix != null && postFix.length() < 24) {
            String postFixText = this.m_sPostFix;
            copyChars(this.sBuffer, pos, postFixText, 0, postFixText.length());
            pos += this.m_sPostFix.length();
        }
        this.sBuffer[pos] = 0;
        return new String(this.sBuffer, 0, pos);
    }

    /**
     * Splits an amount into sign, integer part, mantissa and cents, each defaulting to a fixed
     * text. A leading '-' is removed and recorded as the sign. The remainder is split once into
     * integer and decimal parts, and the decimal part is split again. A split producing more than
     * two pieces keeps the defaults. Null or empty input stores the four defaults.
     */
    public static HashMap<String, String> decomposeCurrencyNotation(String amount) {
        HashMap<String, String> result = new HashMap<>();
        String sign = XLayer.decodeString("");
        String intPart = GlobalStructs.decodeString("");
        XLayer.decodeString("");
        String mantissa = GlobalStructs.decodeString("");
        String cents = XLayer.decodeString("");
        if (amount != null && amount.length() != 0) {
            if (amount.charAt(0) == '-') {
                sign = GlobalStructs.decodeString("");
                amount = amount.substring(1);
            }
            String[] parts = amount.split(XLayer.decodeString(""));
            if (parts.length == 2) {
                intPart = parts[0];
                String[] decParts = parts[1].split(GlobalStructs.decodeString(""));
                if (decParts.length == 2) {
                    mantissa = decParts[0];
                    cents = decParts[1];
                } else if (decParts.length == 1) {
                    mantissa = decParts[0];
                }
            } else if (parts.length == 1) {
                intPart = parts[0];
            }
            result.put(XLayer.decodeString(""), sign);
            result.put(GlobalStructs.decodeString(""), intPart);
            result.put(XLayer.decodeString(""), mantissa);
            result.put(GlobalStructs.decodeString(""), cents);
            return result;
        }
        result.put(GlobalStructs.decodeString(""), sign);
        result.put(XLayer.decodeString(""), intPart);
        result.put(GlobalStructs.decodeString(""), mantissa);
        result.put(XLayer.decodeString(""), cents);
        return result;
    }

    /**
     * Rebuilds a digit run with a ',' before every group of three, writing right to left into a
     * blank-filled array. For length 7, source 6, two groups, head 0 and dest 8: digits 7 to 5 go
     * to slots 8 to 6, ',' to slot 5, digits 4 to 2 go to slots 4 to 2, ',' to slot 1, and digit 1
     * to slot 0, giving "1,234,567". Zero length writes '0' and a NUL into the caller's array and
     * returns that array's content.
     */
    private String insertThousandsSeparators(char[] digits, int length) {
        int count = 0;
        if (length == 0) {
            digits[0] = '0';
            digits[1] = 0;
            return String.copyValueOf(digits);
        }
        char[] target = new char[256];
        fillChars(target, 0, ' ', 256);
        int source = length - 1;
        int groupCount = source / 3;
        int headLength = source % 3;
        int dest = source + groupCount;
        // copy from the end, three digits per group
        for (int group = 0; group < groupCount; group++) {
            for (int n = 0; n < 3; n++) {
                target[dest] = digits[source];
                source--;
                dest--;
            }
            // The dest > 0 test keeps a separator from being written when no head digits remain in
            // front of the group.
            if (dest > 0) {
                target[dest] = ',';
                dest--;
            }
        }
        while (count <= headLength) {
            target[dest] = digits[source];
            source--;
            dest--;
            count++;
        }
        return String.copyValueOf(target).trim();
    }

    /**
     * Writes a value as its integer part plus a fraction counted in steps of 1/8 for radix 8, 1/64
     * for radices 65 and 66, and 1/32 for the rest. For radix 32, 3.25 has fraction 0.25 * 32 = 8;
     * for radix 8, 2.5 has fraction 0.5 * 8 = 4. Zero returns a library constant directly, and
     * radix 10 yields an empty body.
     */
    private String formatRadixValue(double value, int radix) {
        if (value == 0.0d) {
            return __String._0_;
        }
        boolean negative;
        if (value < 0.0d) {
            value = -1.0d * value;
            negative = true;
        } else {
            negative = false;
        }
        int denominator;
        if (radix == 8) {
            denominator = radix;
        } else {
            denominator = 32;
        }
        String result;
        if (radix == 10) {
            result = "";
        } else {
            // The cast truncates toward zero; the value is already non-negative here, so this is
            // the floor.
            int integerPart = (int) value;
            double fraction = value - (double) integerPart;
            String fractionText;
            if (fraction != 0.0d) {
                double multiplier;
                if (radix != 66 && radix != 65) {
                    multiplier = denominator;
                } else {
                    fraction *= denominator;
                    multiplier = 2.0d;
                }
                double scaled = fraction * multiplier;
                String digits;
                // Radices 32 and 65 use String.format; the others use DecimalFormat with
                // RoundingMode.DOWN, so the step count is cut, not rounded, with one of two
                // patterns chosen by radix.
                if (radix != 32 && radix != 65) {
                    DecimalFormat format;
                    if (radix != 64 && radix != 66 && radix != 128 && radix != 256) {
                        format = new DecimalFormat(XLayer.decodeString(""));
                    } else {
                        format = new DecimalFormat(GlobalStructs.decodeString(""));
                    }
                    format.setRoundingMode(RoundingMode.DOWN);
                    digits = format.format(scaled);
                } else {
                    digits = String.format(XLayer.decodeString(""), Double.valueOf(scaled));
                }
                // Step counts below 10 get one library-constant prefix and counts below 1 get two,
                // padding the fraction text to a fixed width.
                if (scaled < 10.0d) {
                    digits = new StringBuilder().insert(0, __String._0_).append(digits).toString();
                    if (scaled < 1.0d) {
                        digits = new StringBuilder().insert(0, __String._0_).append(digits).toString();
                    }
                }
                fractionText = String.format(GlobalStructs.decodeString(""), XLayer.decodeString(""), digits);
            } else if (radix != 32 && radix != 65) {
                if (radix == 64 || radix == 66 || radix == 128 || radix == 256) {
                    fractionText = XLayer.decodeString("");
                } else {
                    fractionText = GlobalStructs.decodeString("");
                }
            } else {
                fractionText = GlobalStructs.decodeString("");
            }
            result = String.format(XLayer.decodeString(""), Integer.valueOf(integerPart), fractionText);
        }
        return negative ? String.format(GlobalStructs.decodeString(""), result) : result;
    }

    /**
     * Removes the prefix and postfix wherever they occur, not only at the ends, and only when the
     * string is longer than them, so a string equal to the prefix is kept. Grouping separators and
     * the sign marker are then removed by regex when their flags are on.
     */
    public String getRemoveMaskData(String str) {
        String result = str;
        if (this.m_sPreFix != null && result.length() > this.m_sPreFix.length()) {
            result = result.replace(this.m_sPreFix, "");
        }
        if (this.m_sPostFix != null && result.length() > this.m_sPostFix.length()) {
            result = result.replace(this.m_sPostFix, "");
        }
        if (this.m_isComma) {
            result = result.replaceAll(XLayer.decodeString(""), "");
        }
        if (this.m_isShowMinus) {
            return result.replaceAll(GlobalStructs.decodeString(""), "");
        }
        return result;
    }

    /**
     * Inverse of formatRadixValue: returns sign * (integer + fraction * unit), where unit is 1/64
     * for radix 65 and 1/32 otherwise. For radix 65 and 66 the parsed fraction is halved, so
     * fraction steps still count in 1/32. Radix 32 with integer "3" and a fraction parsing to 8
     * gives 3 + 8 * 0.03125 = 3.25. Any parse failure prints the stack trace and returns 0.0.
     */
    public static double doubleFromRadixString(String str, int radix) {
        String replaced = str.replaceAll(GlobalStructs.decodeString(""), "");
        double unit = radix == 65 ? 0.015625d : 0.03125d;
        HashMap<String, String> parts = decomposeCurrencyNotation(replaced);
        String sign = parts.get(XLayer.decodeString(""));
        String intPart = parts.get(GlobalStructs.decodeString(""));
        String mantissa = parts.get(XLayer.decodeString(""));
        String cents = parts.get(GlobalStructs.decodeString(""));
        // Radices 128 and 256 map their cents text through fixed tables before parsing; other
        // radices use the cents as found.
        if (radix != 128) {
            if (radix == 256) {
                if (cents.equals(XLayer.decodeString(""))) {
                    cents = GlobalStructs.decodeString("");
                } else if (cents.equals(XLayer.decodeString(""))) {
                    cents = GlobalStructs.decodeString("");
                } else if (cents.equals(XLayer.decodeString(""))) {
                    cents = GlobalStructs.decodeString("");
                } else if (cents.equals(XLayer.decodeString(""))) {
                    cents = GlobalStructs.decodeString("");
                } else if (cents.equals(XLayer.decodeString(""))) {
                    cents = GlobalStructs.decodeString("");
                } else if (cents.equals(XLayer.decodeString(""))) {
                    cents = GlobalStructs.decodeString("");
                } else if (cents.equals(XLayer.decodeString(""))) {
                    cents = GlobalStructs.decodeString("");
                }
            }
        } else if (cents.equals(XLayer.decodeString(""))) {
            cents = GlobalStructs.decodeString("");
        } else if (cents.equals(XLayer.decodeString(""))) {
            cents = GlobalStructs.decodeString("");
        }
        double signFactor;
        double integerValue;
        double fractionValue;
        try {
            signFactor = sign.equals(XLayer.decodeString("")) ? -1.0d : 1.0d;
            integerValue = Double.parseDouble(intPart);
            double parsedFraction = Double.parseDouble(new StringBuilder().insert(0, mantissa)
                    .append(GlobalStructs.decodeString("")).append(cents).toString());
            fractionValue = radix == 65 || radix == 66 ? parsedFraction / 2.0d : parsedFraction;
        } catch (Exception e) {
            e.printStackTrace();
            return 0.0d;
        }
        return signFactor * (integerValue + fractionValue * unit);
    }

    /**
     * Forces the decimal count of a number string to m_nScaleDecimalLen when m_nScale is positive
     * and that length is non-negative, else to m_nFixedPoint; negative counts and non-number masks
     * leave the text unchanged. With the marker at index 2 of a 6-char text and count 2, the three
     * decimals are cut to two. A count of 0 cuts at the marker, and shorter decimals get one fill
     * string appended per missing digit.
     */
    private String padFixedPoint(String str) {
        StringBuffer stringBuffer = new StringBuffer(str);
        if (this.m_isNumber) {
            int fixedPoint = this.m_nFixedPoint;
            if (this.m_nScale > 0 && this.m_nScaleDecimalLen >= 0) {
                fixedPoint = this.m_nScaleDecimalLen;
            }
            if (fixedPoint >= 0) {
                int pointIndex = str.indexOf(XLayer.decodeString(""));
                if (pointIndex > 0) {
                    int length = stringBuffer.length();
                    if (fixedPoint == 0) {
                        stringBuffer.setLength(pointIndex);
                    } else if ((length - pointIndex) - 1 > fixedPoint) {
                        stringBuffer.setLength((pointIndex + fixedPoint) + 1);
                    }
                    // Uses the length before truncation, so after a cut this count is at least
                    // fixedPoint and no padding is added.
                    int decimalLength = (length - pointIndex) - 1;
                    if (decimalLength < fixedPoint) {
                        int missing = fixedPoint - decimalLength;
                        for (int n = 0; n < missing; n++) {
                            stringBuffer.append(GlobalStructs.decodeString(""));
                        }
                    }
                } else if (fixedPoint > 0) {
                    String padding = XLayer.decodeString("");
                    if (stringBuffer.equals("")) {
                        stringBuffer = stringBuffer.delete(0, stringBuffer.capacity());
                        stringBuffer.append(GlobalStructs.decodeString(""));
                    }
                    stringBuffer.append(XLayer.decodeString(""));
                    stringBuffer.append(new String(padding.getBytes(), 0, fixedPoint));
                }
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Writes count copies of c from offset on; the range must lie inside target.
     */
    private void fillChars(char[] target, int offset, char c, int count) {
        for (int i = offset; i < offset + count; i++) {
            target[i] = c;
        }
    }

    /**
     * Copies count chars of source, starting at sourceOffset, to target at offset; both ranges
     * must be in bounds or an index exception is thrown partway through.
     */
    private void copyChars(char[] target, int offset, String source, int sourceOffset, int count) {
        for (int i = 0; i < count; i++) {
            target[offset + i] = source.charAt(sourceOffset + i);
        }
    }
}
