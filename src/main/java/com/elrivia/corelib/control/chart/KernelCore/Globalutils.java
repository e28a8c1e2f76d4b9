package com.elrivia.corelib.control.chart.KernelCore;

import com.elrivia.corelib.shared.ItemMaster.Global_OptionUnderLying;
import com.elrivia.corelib.shared.LinkData;
import com.elrivia.corelib.shared.data.UserMenuItem;

import net.meltelix.lib.__String;

public class Globalutils {
    public static int GetYear2(double value) {
        if (value > 1.E8d) {
            value /= 1000000.0d;
        }
        return ((int) (value + 1.0E-4d)) / 10000 % 100;
    }

    public static int GetCompHalfHour(double value) {
        int halfHour = 30;
        if (value <= 1.E8d) {
            return 0;
        }
        int minutes = GetMinute(value) < 30 ? 0 : halfHour;
        return (GetDate(value) * 10000) + (GetHour(value) * 100) + minutes;
    }

    public static int GetWeekDay1(double value) {
        int year;
        int month;
        int day;
        String dateText = Integer.toString((int) value);
        if (dateText.length() < 8) return -1;
        year = Integer.valueOf(dateText.substring(0, 4)).intValue();
        month = Integer.valueOf(dateText.substring(4, 6)).intValue();
        day = Integer.valueOf(dateText.substring(6, 8)).intValue();
        if (month < 3) {
            month += 12;
            year--;
        }
        return ((((((year + (year / 4)) - (year / 100)) + (year / 400)) + (((month * 13) + 8) / 5)) + day) % 7) + 1;
    }

    public static int GetSecToTime(int seconds) {
        int rest = seconds;
        int hours = 0;
        int minutes = 0;
        if (rest >= 3600) {
            hours = rest / 3600;
            rest -= hours * 3600;
        }
        if (rest >= 60) {
            minutes = rest / 60;
            rest -= minutes * 60;
        }
        return (hours * 10000) + (minutes * 100) + rest;
    }

    public static int GetDate(double value) {
        if (value > 1.E8d) {
            value /= 1000000.0d;
        }
        return ((int) (value + 0.05d)) % 100;
    }

    public static int GetDay(double value) {
        if (value > 1.E8d) {
            value /= 1000000.0d;
        }
        return ((int) (value + 1.0E-6d)) % 1000000;
    }

    public static int GetMinute(double value) {
        double datePart = (double) ((long) (value / 1000000.0d));
        return ((int) (((long) (value - datePart * 1000000.0d + 1.0E-4d)) % 10000L)) / 100;
    }

    public static int GetTimeToSec(int time) {
        int rest = time;
        int hours = 0;
        int minutes = 0;
        if (rest >= 10000) {
            hours = rest / 10000;
            rest -= hours * 10000;
        }
        if (rest >= 100) {
            minutes = rest / 100;
            rest -= minutes * 100;
        }
        return (hours * 3600) + (minutes * 60) + rest;
    }

    public static int GetCompSecond(double value) {
        if (value <= 1.E8d) {
            return 0;
        }
        double datePart = (double) ((long) (value / 1000000.0d));
        return (int) (value - datePart * 1000000.0d + 1.0E-4d);
    }

    public static int GetHalfHour(double value) {
        int minutes = GetMinute(value) < 30 ? 0 : 30;
        double datePart = (double) ((int) (value / 1000000.0d));
        return ((int) ((value - datePart * 1000000.0d + 1.0E-4d) % 1000000.0d)) / 10000 * 100 + minutes;
    }

    public static int GetSecond(double value) {
        double datePart = (double) ((long) (value / 1000000.0d));
        return (int) (((long) (value - datePart * 1000000.0d + 1.0E-4d)) % 100L);
    }

    public static int GetCompMinute(double value) {
        if (value <= 1.E8d) {
            return 0;
        }
        double datePart = (double) ((long) (value / 1000000.0d));
        return (int) ((value - datePart * 1000000.0d + 1.0E-4d) / 100.0d);
    }

    public static int GetMonth(double value) {
        if (value > 1.E8d) {
            value /= 1000000.0d;
        }
        return (((int) (value + 1.0E-4d)) % 10000) / 100;
    }

    public static int GetTime(double value) {
        if (value <= 1.E8d) {
            return 0;
        }
        double datePart = (double) ((int) (value / 1000000.0d));
        return (int) (value - datePart * 1000000.0d);
    }

    public static int GetCompHour(double value) {
        if (value <= 1.E8d) {
            return 0;
        }
        double datePart = (double) ((long) (value / 1000000.0d));
        return (int) ((value - datePart * 1000000.0d + 1.0E-4d) / 10000.0d);
    }

    public static int GetHour(double value) {
        double datePart = (double) ((int) (value / 1000000.0d));
        return (int) (value - datePart * 1000000.0d + 1.0E-4d) % 1000000 / 10000;
    }

    public static String GetYPacketStringOfFormat(double value, int formatType, boolean useComma) {
        String defaultText = UserMenuItem.decodeString("");
        if (Math.abs(value) < 1.0E-8d) {
            value = 0.0d;
        }
        if (Math.abs(value) > 1.0E18d) {
            return defaultText;
        }
        if (value == Double.MAX_VALUE) {
            return defaultText;
        }
        if (!(value == Double.NEGATIVE_INFINITY || value == Double.POSITIVE_INFINITY)) {
            String format;
            if (formatType == 0) {
                format = Long.toString((long) value);
            } else if (formatType == 1) {
                format = String.format(Global_OptionUnderLying.decodeString(""), new Object[]{Double.valueOf(value)});
            } else if (formatType == 2) {
                format = String.format(UserMenuItem.decodeString(""), new Object[]{Double.valueOf(value)});
            } else {
                format = formatType == 3
                        ? String.format(Global_OptionUnderLying.decodeString(""), new Object[]{Double.valueOf(value)})
                        : defaultText;
            }
            return useComma && (value >= 1000.0d || value <= -1000.0d) ? InsertComma(format, 3) : format;
        }
        return defaultText;
    }

    public static char[] MakeFloatFormatData(double value) {
        StringBuilder stringBuilder;
        String formatText;
        if (value > 1.0d) {
            String integerText = Integer.toString((int) value);
            String prefix = UserMenuItem.decodeString("");
            stringBuilder = new StringBuilder();
            stringBuilder.insert(0, prefix);
            stringBuilder.append(integerText);
            stringBuilder.append(Global_OptionUnderLying.decodeString(""));
            formatText = stringBuilder.toString();
        } else if (value != 1.0d && value != 0.0d) {
            double todouble = __String.todouble(
                    String.format(UserMenuItem.decodeString(""), new Object[]{Double.valueOf(1.0d / value)}));
            // count the decimal digits of the reciprocal
            int digits = 0;
            do {
                digits++;
                todouble /= 10.0d;
            } while (((int) todouble) > 1);
            String digitsText = Integer.toString(digits);
            String prefix = Global_OptionUnderLying.decodeString("");
            stringBuilder = new StringBuilder();
            stringBuilder.insert(0, prefix);
            stringBuilder.append(digitsText);
            stringBuilder.append(UserMenuItem.decodeString(""));
            formatText = stringBuilder.toString();
        } else {
            formatText = Global_OptionUnderLying.decodeString("");
        }
        return formatText.toCharArray();
    }

    public static void MakeFloatFormatData(char[] cArr, double value) {
        StringBuilder stringBuilder;
        String formatText;
        if (value > 1.0d) {
            String integerText = Integer.toString((int) value);
            String prefix = UserMenuItem.decodeString("");
            stringBuilder = new StringBuilder();
            stringBuilder.insert(0, prefix);
            stringBuilder.append(integerText);
            stringBuilder.append(Global_OptionUnderLying.decodeString(""));
            formatText = stringBuilder.toString();
        } else if (value != 1.0d && value != 0.0d) {
            double todouble = __String.todouble(
                    String.format(UserMenuItem.decodeString(""), new Object[]{Double.valueOf(1.0d / value)}));
            // count the decimal digits of the reciprocal
            int digits = 0;
            do {
                digits++;
                todouble /= 10.0d;
            } while (((int) todouble) > 1);
            String digitsText = Integer.toString(digits);
            String prefix = Global_OptionUnderLying.decodeString("");
            stringBuilder = new StringBuilder();
            stringBuilder.insert(0, prefix);
            stringBuilder.append(digitsText);
            stringBuilder.append(UserMenuItem.decodeString(""));
            formatText = stringBuilder.toString();
        } else {
            formatText = Global_OptionUnderLying.decodeString("");
        }
        copyChars(cArr, 0, formatText, 0, formatText.length());
    }

    public static String InsertComma(String str, int groupSize) {
        String separator = UserMenuItem.decodeString("");
        String fraction = "";
        str = str.replaceAll(separator, "");
        str = str.trim();
        char[] buffer = new char[128];
        int indexOf = str.indexOf(Global_OptionUnderLying.decodeString(""));
        if (indexOf >= 0) {
            fraction = str.substring(indexOf);
            str = str.substring(0, indexOf);
        }
        int signLength;
        int outPos;
        int srcStart;
        if (str.charAt(0) != '-' && str.charAt(0) != '+') {
            signLength = 0;
            outPos = 0;
            srcStart = 0;
        } else {
            buffer[0] = str.charAt(0);
            signLength = 1;
            outPos = 1;
            srcStart = 1;
        }
        int digitCount = str.length() - signLength - 1;
        int firstGroup = digitCount % 3 + 1;
        int groupCount = digitCount / 3;
        copyChars(buffer, outPos, str, srcStart, firstGroup);
        int pos = outPos + firstGroup;
        int copied = firstGroup + 0;
        int group = 0;
        while (group < groupCount) {
            int next = pos + 1;
            buffer[pos] = ',';
            pos = next + 3;
            group++;
            copyChars(buffer, next, str, srcStart + copied, 3);
            copied += 3;
        }
        buffer[pos] = '\u0000';
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.insert(0, new String(buffer, 0, pos));
        stringBuilder.append(fraction);
        return stringBuilder.toString();
    }

    public static String getDecimalPointPos(double value, int decimals) {
        String defaultText = Global_OptionUnderLying.decodeString("");
        if (Math.abs(value) < 1.0E-8d) {
            value = 0.0d;
        }
        if (Math.abs(value) > 1.0E18d) {
            return defaultText;
        }
        if (value == Double.MAX_VALUE) {
            return defaultText;
        }
        if (value == Double.NEGATIVE_INFINITY || value == Double.POSITIVE_INFINITY) {
            return defaultText;
        }
        String text = Double.toString(value);
        int indexOf = text.indexOf(UserMenuItem.decodeString(""));
        if (indexOf >= 0) {
            int endIndex = indexOf + decimals + 1;
            if (endIndex <= text.length()) {
                return text.substring(0, endIndex);
            }
            int count = text.length();
            while (count < endIndex) {
                StringBuilder stringBuilder = new StringBuilder().insert(0, text);
                String padding = Global_OptionUnderLying.decodeString("");
                count++;
                text = stringBuilder.append(padding).toString();
            }
        }
        return text;
    }

    public static String getDecimalPoint(double value, int position) {
        if (Math.abs(value) < 1.0E-8d) {
            value = 0.0d;
        }
        if (Math.abs(value) > 1.0E18d) {
            return "";
        }
        if (value == Double.MAX_VALUE) {
            return "";
        }
        if (value == Double.NEGATIVE_INFINITY || value == Double.POSITIVE_INFINITY) {
            return "";
        }
        String text = Double.toString(value);
        int splitIndex = text.length() - position;
        String head = text.substring(0, splitIndex);
        String withPoint = new StringBuilder().insert(0, head).append(Global_OptionUnderLying.decodeString("")).toString();
        return new StringBuilder().insert(0, withPoint).append(text.substring(splitIndex))
                .append(UserMenuItem.decodeString("")).toString();
    }

    public static String GetXPacketStringOfFormat(double d, GlobalEnums.ENPacketPeriodType eNPacketPeriodType) {
        double datePart;
        String text = UserMenuItem.decodeString("");
        switch (eNPacketPeriodType) {
            case GE_PACKET_PERIOD_TICK:
            case GE_PACKET_PERIOD_MINUTE:
                datePart = (double) ((int) (d / 1000000.0d));
                d -= datePart * 1000000.0d;
                if (d == 999900.0d) {
                    return Global_OptionUnderLying.decodeString("");
                }
                if (d == 888800.0d) {
                    return UserMenuItem.decodeString("");
                }
                return GetXPacketStringOfFormat(d, GlobalEnums.ENXLayerSectType.GE_XLAYER_SECT_HOURMINSEC, false, false);
            case GE_PACKET_PERIOD_DAILY:
            case GE_PACKET_PERIOD_WEEKLY:
                return GetXPacketStringOfFormat(d, GlobalEnums.ENXLayerSectType.GE_XLAYER_SECT_ALL, false, false);
            case GE_PACKET_PERIOD_MONTHLY:
                datePart = (double) ((long) (d / 100.0d));
                return String.format(Global_OptionUnderLying.decodeString(""),
                        new Object[]{Long.valueOf((long) datePart), Long.valueOf((long) (d - (datePart * 100.0d)))});
            case GE_PACKET_PERIOD_YEARLY:
                return String.format(UserMenuItem.decodeString(""), new Object[]{Integer.valueOf((int) d)});
            default:
                return text;
        }
    }

    private static void copyChars(char[] target, int targetStart, String source, int sourceStart, int count) {
        int offset = 0;
        while (offset < count) {
            target[targetStart + offset] = source.charAt(sourceStart + offset);
            offset++;
        }
    }

    public static String GetXPacketStringOfFormat(double d, GlobalEnums.ENXLayerSectType eNXLayerSectType,
            boolean upToMinute, boolean upToHour) {
        String text = Global_OptionUnderLying.decodeString("");
        if (d == Double.MAX_VALUE) {
            return text;
        }
        if (d == 0.0d) {
            return Long.toString((long) d);
        }
        // below 1E06 the value holds only a time (HHMMSS), between 1E07 and 1E08 only a date (YYYYMMDD)
        boolean isTime = d < 1000000.0d;
        boolean isDate = d > 10000000.0d && d < 1.E8d;
        if (d > 1.E14d) {
            d = (double) ((long) (d / 1000.0d));
        }
        long hour;
        long minute;
        long year;
        long month;
        long second;
        long day;
        if (isTime) {
            hour = (long) (d / 10000.0d);
            minute = (long) (d / 100.0d) - (long) (hour * 100.0d);
            year = -1L;
            month = -1L;
            second = (long) d - (long) (hour * 10000.0d + minute * 100.0d);
            day = -1L;
        } else if (isDate) {
            year = (long) (d / 10000.0d);
            month = (long) (d / 100.0d) - (long) (year * 100.0d);
            day = (long) d - (long) (year * 10000.0d + month * 100.0d);
            minute = -1L;
            second = -1L;
            hour = -1L;
        } else {
            year = (long) (d / 1.0E10d);
            month = (long) (d / 1.0E8d) - 100L * year;
            day = (long) (d / 1000000.0d) - (long) (year * 10000.0d + month * 100.0d);
            hour = (long) (d / 10000.0d) - (long) (year * 1000000.0d + month * 10000.0d + day * 100.0d);
            minute = (long) (d / 100.0d)
                    - (long) (year * 1.0E8d + month * 1000000.0d + day * 10000.0d + hour * 100.0d);
            second = (long) d - (long) (year * 1.0E10d + month * 1.0E8d + day * 1000000.0d + hour * 10000.0d
                    + minute * 100.0d);
        }
        switch (eNXLayerSectType) {
            case GE_XLAYER_SECT_YEAR_MONTHDAY:
                return String.format(UserMenuItem.decodeString(""),
                        new Object[]{Long.valueOf(year), Long.valueOf(month), Long.valueOf(day)});
            case GE_XLAYER_SECT_YEAR:
                return String.format(Global_OptionUnderLying.decodeString(""), new Object[]{Long.valueOf(year)});
            case GE_XLAYER_SECT_YEARMONTH:
                return String.format(UserMenuItem.decodeString(""), new Object[]{Long.valueOf(year), Long.valueOf(month)});
            case GE_XLAYER_SECT_MONTH:
                return String.format(Global_OptionUnderLying.decodeString(""), new Object[]{Long.valueOf(month)});
            case GE_XLAYER_SECT_MONTHDAY:
                return String.format(UserMenuItem.decodeString(""), new Object[]{Long.valueOf(month), Long.valueOf(day)});
            case GE_XLAYER_SECT_DAY_HOURMIN:
                return String.format(Global_OptionUnderLying.decodeString(""),
                        new Object[]{Long.valueOf(day), Long.valueOf(hour), Long.valueOf(minute)});
            case GE_XLAYER_SECT_MONTH_DAY:
                return String.format(UserMenuItem.decodeString(""), new Object[]{Long.valueOf(day)});
            case GE_XLAYER_SECT_DAY:
                return String.format(Global_OptionUnderLying.decodeString(""), new Object[]{Long.valueOf(day)});
            case GE_XLAYER_SECT_DAYHOUR:
                return String.format(UserMenuItem.decodeString(""), new Object[]{Long.valueOf(day), Long.valueOf(hour)});
            case GE_XLAYER_SECT_HOUR:
                return String.format(Global_OptionUnderLying.decodeString(""), new Object[]{Long.valueOf(hour)});
            case GE_XLAYER_SECT_HOURMIN:
                return String.format(UserMenuItem.decodeString(""), new Object[]{Long.valueOf(hour), Long.valueOf(minute)});
            case GE_XLAYER_SECT_HOURMINSEC:
                return String.format(Global_OptionUnderLying.decodeString(""),
                        new Object[]{Long.valueOf(hour), Long.valueOf(minute), Long.valueOf(second)});
            case GE_XLAYER_SECT_ALL:
                if (isTime) {
                    return String.format(UserMenuItem.decodeString(""),
                            new Object[]{Long.valueOf(hour), Long.valueOf(minute), Long.valueOf(second)});
                }
                if (isDate) {
                    return String.format(Global_OptionUnderLying.decodeString(""),
                            new Object[]{Long.valueOf(year), Long.valueOf(month), Long.valueOf(day)});
                }
                if (upToHour) {
                    return String.format(UserMenuItem.decodeString(""),
                            new Object[]{Long.valueOf(year), Long.valueOf(month), Long.valueOf(day), Long.valueOf(hour)});
                }
                if (upToMinute) {
                    return String.format(Global_OptionUnderLying.decodeString(""),
                            new Object[]{Long.valueOf(year), Long.valueOf(month), Long.valueOf(day), Long.valueOf(hour),
                                    Long.valueOf(minute)});
                }
                text = String.format(UserMenuItem.decodeString(""),
                        new Object[]{Long.valueOf(year), Long.valueOf(month), Long.valueOf(day), Long.valueOf(hour),
                                Long.valueOf(minute), Long.valueOf(second)});
                break;
            default:
                break;
        }
        return text;
    }

    public static boolean isRealDataInsert(GlobalEnums.ENPacketPeriodType eNPacketPeriodType, double d) {
        switch (eNPacketPeriodType) {
            case GE_PACKET_PERIOD_TICK:
            case GE_PACKET_PERIOD_MINUTE:
                if (((int) (d / 1000000.0d)) == Integer.parseInt(LinkData.getHostTime().format(Global_OptionUnderLying.decodeString("")))) {
                    return false;
                }
                return true;
            case GE_PACKET_PERIOD_DAILY:
                if (d == __String.todouble(LinkData.getBizDate())) return false;
                return true;
            case GE_PACKET_PERIOD_WEEKLY:
                boolean isWeekStart = false;
                if (GetWeekDay1((Integer.parseInt(LinkData.getBizDate()))) == 2) {
                    isWeekStart = true;
                }
                if (d >= __String.todouble(LinkData.getBizDate())) {
                    isWeekStart = false;
                }
                return isWeekStart;
            case GE_PACKET_PERIOD_MONTHLY:
                if (d == __String.todouble(LinkData.getHostTime().format(UserMenuItem.decodeString("")))) return false;
                return true;
            case GE_PACKET_PERIOD_YEARLY:
                if (d == __String.todouble(LinkData.getHostTime().format(Global_OptionUnderLying.decodeString("")))) return false;
                return true;
            default:
                return true;
        }
    }

    public static GlobalRect UnionRect(GlobalRect globalRect, GlobalRect globalRect2) {
        GlobalRect globalRect3 = new GlobalRect(0, 0, 0, 0);
        if (globalRect != null) {
            if (globalRect2 != null) {
                globalRect3.left = Math.min(globalRect.left, globalRect2.left);
                globalRect3.top = Math.min(globalRect.top, globalRect2.top);
                globalRect3.right = Math.max(globalRect.right, globalRect2.right);
                globalRect3.bottom = Math.max(globalRect.bottom, globalRect2.bottom);
            }
        }
        return globalRect3;
    }

    public static double getDateFormat(boolean rawValue, GlobalEnums.ENMarketCategoryType eNMarketCategoryType,
            GlobalEnums.ENPacketPeriodType eNPacketPeriodType, String str) {
        if (rawValue) {
            return __String.todouble(str);
        }
        String result;
        switch (eNPacketPeriodType) {
            case GE_PACKET_PERIOD_TICK:
                if (str.length() == 6) {
                    return __String.todouble(str);
                }
                return __String.todouble(str.substring(2));
            case GE_PACKET_PERIOD_MINUTE:
                if (str.length() == 4) {
                    return __String.todouble(new StringBuilder().insert(0, LinkData.getHostTime().format(UserMenuItem.decodeString(""))).append(str).append(Global_OptionUnderLying.decodeString("")).toString());
                }
                return __String.todouble(str.substring(2));
            case GE_PACKET_PERIOD_DAILY:
            case GE_PACKET_PERIOD_WEEKLY: {
                if (str.length() == 12) {
                    str = str.substring(0, 6);
                }
                String dateText;
                if (str.length() == 6) {
                    if (Integer.parseInt(str.substring(0, 2)) >= 80) {
                        dateText = new StringBuilder().insert(0, UserMenuItem.decodeString("")).append(str).toString();
                    } else {
                        str = new StringBuilder().insert(0, Global_OptionUnderLying.decodeString("")).append(str).toString();
                        dateText = str;
                    }
                } else {
                    dateText = str;
                }
                return __String.todouble(dateText);
            }
            case GE_PACKET_PERIOD_MONTHLY:
                if (str.length() == 6 && str.substring(4).equals(UserMenuItem.decodeString(""))) {
                    str = str.substring(0, 4);
                }
                if (str.length() == 4) {
                    if (Integer.parseInt(str.substring(0, 2)) >= 80) {
                        result = new StringBuilder().insert(0, Global_OptionUnderLying.decodeString("")).append(str).toString();
                        break;
                    }
                    str = new StringBuilder().insert(0, UserMenuItem.decodeString("")).append(str).toString();
                }
                // falls through: the (possibly prefixed) text is used as is
            case GE_PACKET_PERIOD_YEARLY:
                result = str;
                break;
            default:
                return 0.0d;
        }
        return __String.todouble(result);
    }

    public static GlobalRect IntersectRect(GlobalRect globalRect, GlobalRect globalRect2) {
        GlobalRect globalRect3 = new GlobalRect(0, 0, 0, 0);
        if (globalRect != null) {
            if (globalRect2 != null) {
                globalRect3.left = Math.max(globalRect.left, globalRect2.left);
                globalRect3.top = Math.max(globalRect.top, globalRect2.top);
                globalRect3.right = Math.min(globalRect.right, globalRect2.right);
                globalRect3.bottom = Math.min(globalRect.bottom, globalRect2.bottom);
            }
        }
        return globalRect3;
    }

    public static int GetCompDate(double value) {
        if (value > 1.E8d) {
            value /= 1000000.0d;
        }
        return (int) (value + 0.5d);
    }

    public static int GetCompMonth(double value) {
        if (value > 1.E8d) {
            value /= 1000000.0d;
        }
        return (int) ((value + 1.0E-4d) / 100.0d);
    }

    public static int GetCompYear(double value) {
        if (value > 1.E8d) {
            value /= 1000000.0d;
        }
        return (int) ((value + 1.0E-4d) / 10000.0d);
    }

    public static int GetYear(double value) {
        if (value > 1.E8d) {
            return (int) (((value / 1000000.0d) + 1.0E-4d) / 10000.0d);
        }
        if (value > 1000000.0d && value <= 1.E8d) {
            return (int) ((value + 1.0E-4d) / 10000.0d);
        }
        if (value > 10000.0d) {
            if (value <= 1000000.0d) {
                return (int) (value / 100.0d);
            }
        }
        return (int) value;
    }

    public static int GetYearMonthDay(double value) {
        if (value > 1.E8d) {
            value /= 1000000.0d;
        }
        return (int) (value + 1.0E-6d);
    }

    // Decodes a string by XOR-ing its characters from the end, alternating the keys 7 and 0x5f.
    public static String decodeString(String str) {
        int length = str.length();
        char[] decoded = new char[length];
        int index = length - 1;
        while (index >= 0) {
            char current = str.charAt(index);
            int next = index - 1;
            decoded[index] = (char) (current ^ 7);
            if (next < 0) {
                break;
            }
            index = next - 1;
            decoded[next] = (char) (str.charAt(next) ^ 0x5f);
        }
        return new String(decoded);
    }
}
