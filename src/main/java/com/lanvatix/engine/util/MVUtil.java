/*
 * Static helpers, with no state shared between calls, for parsing numbers from char or byte
 * buffers, filling, resizing and decoding byte arrays, trimming, splitting, rounding and
 * generating strings, and detaching drawables from Android views. Each method works on its own
 * arguments, except that unbindDrawables calls itself once for each child of a view group. The
 * only field is a public charset name.
 */
package com.lanvatix.engine.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

public class MVUtil {

    /**
     * Public and non-final, so its value can be reassigned at runtime.
     */
    public static String CHAR_SET = "EUC-KR";

    /**
     * A negative length means the digits run until a zero char instead of for a fixed count. A
     * leading '-' is consumed before the digits but does not shorten length, so with a fixed
     * length the loop reads one char past the original span. Digits are not validated; any char
     * adds its offset from '0'.
     */
    public static int getInteger(char[] buffer, int offset, int length) {
        int     sign    = 1;
        int     result  = 0;
        int     i;


        if (buffer[offset] == '-') {
            sign = -1;
            offset++;
        }

        if (length < 0) {
            for (i = offset; buffer[i] != 0; i++)  {
                if (i != offset)  result *= 10;
                result += (buffer[i]-'0');
            }
        }
        else {
            for (i = offset; i < offset+length; i++) {
                if (i != offset)  result *= 10;
                result += (buffer[i]-'0');
            }
        }

        if (sign < 0)  result *= (-1);
        return result;
    }

    /**
     * Example: "  12.5" with length 6 skips two spaces, builds 1, 12, then 125 after the '.',
     * counts one fractional digit and divides by 10 to give 12.5. An all-space span returns 0.
     */
    public static double getDouble(byte[] buffer, int offset, int length) {
        int     sign    = 1;
        double  result  = 0;
        int     i;
        int     accunum = 0;
        int     check   = 0;


        int     goal    = offset + length;
        while (offset < goal) {
            if (buffer[offset] != ' ')  break;
            offset++;
            length--;
        }
        if (offset == goal)  return 0;

        if (buffer[offset] == '-') {
            sign = -1;
            offset++;
            length--;
        }

        if (length < 0) {
            for (i = offset; buffer[i] != 0; i++) {
                if (buffer[i] == ' ')  continue;

                // The flag is set only after the '.' itself has been seen, so the point is not
                // counted and each digit after it adds one decimal place.
                if (check == 1) {
                    accunum++;
                }

                if (buffer[i] == '.') {
                    check = 1;
                } else {
                    if (i != offset)  result *= 10;
                    result += (buffer[i]-'0');
                }
            }
        }
        else {
            for (i = offset; i < offset+length; i++) {
                if (buffer[i] == ' ')  continue;

                if (check == 1) {
                    accunum++;
                }

                if (buffer[i] == '.') {
                    check = 1;
                } else {
                    if (i != offset)  result *= 10;
                    result += (buffer[i]-'0');
                }
            }
        }

        if (accunum > 0) {
            long    q = 1;

            for (i = 0; i < accunum; i++) q *= 10;

            result /= q;
        }

        if (sign < 0)  result *= (-1);
        return result;
    }

    /**
     * Copies the first min(buffer.length, length) bytes into a new zero-filled array. A 5-byte
     * buffer and length 3 keep three bytes, and a null buffer gives an all-zero array of the
     * requested size.
     */
    public static byte[] reSizeBytes(byte[] buffer, int length) {
        byte[] temp = new byte[length];

        if (buffer == null) {
            return temp;
        }

        for (int i = 0; i < buffer.length; i++) {
            if (i >= length)  break;

            temp[i] = buffer[i];
        }

        return temp;
    }

    /**
     * Only the low 8 bits of flag are stored, so 0x141 writes 0x41.
     */
    public static byte[] memset(byte[] buffer, int flag, int length) {
        for (int i = 0; i < length; i++) {
            buffer[i] = ((byte)flag);
        }
        return buffer;
    }

    /**
     * Writes indexes offset through offset + length - 1.
     */
    public static byte[] memset(byte[] buffer, int flag, int offset, int length) {
        for (int i = 0; i < length; i++) {
            buffer[i + offset] = ((byte)flag);
        }
        return buffer;
    }

    /**
     * Returns true only for a non-empty string whose chars are all digits, '.' or '-'. It does not
     * check how many of each appear or where, and an empty string gives false.
     */
    public static boolean isDigit(String str) {
        char    ch;
        boolean result = false;

        for (int i = 0; i < str.length(); i++) {
            ch = str.charAt(i);
            if (!('0' <= ch && ch <= '9'))  {
                if ('.' != ch) {
                    if ('-' != ch) {
                        return false;
                    }
                }
            }
            result = true;
        }
        return result;
    }

    public static void recycleDrawable(Drawable drawable) {

        if (drawable == null) {
            return;
        }

        // Only a BitmapDrawable's bitmap is recycled. The callback is cleared for every non-null
        // drawable so that it stops referring back to its view.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            Bitmap b = bd.getBitmap();
            if (b != null) {
                b.recycle();
            }
        }
        drawable.setCallback(null);
    }

    public static void recycleBitmap (ImageView imageView) {
        Drawable d = imageView.getDrawable();

        if (d == null) {
            return;
        }

        if (d instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) d;
            Bitmap b = bd.getBitmap();
            if (b != null) {
                b.recycle();
            }
        }
        d.setCallback(null);
    }

    /**
     * Depth first: each view drops its background and image, then all its children are handled
     * before the group itself is emptied.
     */
    public static void unbindDrawables(View view) {
        if (view == null) {
            return;
        }

        Drawable background = view.getBackground();
        if (background != null) {
            background.setCallback(null);
            view.setBackgroundDrawable(null);
        }

        if (view instanceof ImageView) {
            ImageView imageView = (ImageView)view;
            Drawable imgdr = imageView.getDrawable();
            if (imgdr != null) {
                imgdr.setCallback(null);
                imageView.setImageDrawable(null);
            }
        }

        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            // AdapterView does not support removeAllViews and throws if it is called, so its
            // children are only unbound.
            if(!(view instanceof AdapterView)) {
                ((ViewGroup) view).removeAllViews();
            }
        }
    }

    /**
     * Strips both ASCII spaces and the ideographic space U+3000 from both ends. The second loop
     * stops at start, so an all-space string gives an empty string, and an unchanged string is
     * returned as the same instance.
     */
    public static String trimUni(String strText) {
        int cLen = strText.length();
        int start = 0;
        int end = cLen;

        char[] cValue = strText.toCharArray();

        for (int i = 0; i < cLen; i++) {
            if (cValue[i] == '\u3000' || cValue[i] == ' ') {
                start++;
            } else {
                break;
            }
        }

        for (int i = cLen; i > start; i--) {
            if (cValue[i-1] == '\u3000' || cValue[i-1] == ' ') {
                end--;
            } else {
                break;
            }
        }

        if (start > 0 || end < strText.length()) {
            return strText.substring(start, end);
        }

        return strText;
    }

    public static String round(double value, int pos) {
        String format = "%." + pos + "f";

        // Rounds half up by flooring: round(2.345, 2) gives 234.5 + 0.5 = 235, so 2.35. For -2.345
        // it gives -234.5 + 0.5 = -234, so -2.34. The format uses the default locale's decimal
        // separator.
        double result = Math.floor(value * Math.pow(10, pos) + 0.5) / Math.pow(10, pos);

        return String.format(format, result);
    }

    /**
     * Returns null for a null or empty text or delimiter. Empty pieces are kept, so "a,,b" split
     * on "," gives [a, "", b], and a trailing delimiter adds a final empty string.
     */
    public static ArrayList<String> split(String strText, String delimiter) {

        if (strText == null || strText.length() <= 0) return null;

        if (delimiter == null || delimiter.length() <= 0) return null;


        ArrayList<String> result = new ArrayList<>();


        int index = 0;

        int cLen = strText.length();

        int dLen = delimiter.length();


        while (true) {

            int loc = strText.indexOf(delimiter, index);


            if (loc < 0) {

                result.add(strText.substring(index, cLen));

                break;

            } else {

                if (loc >= cLen) loc = cLen;


                result.add(strText.substring(index, loc));


                // The search resumes past the whole delimiter, so multi-char delimiters are never
                // matched inside themselves.
                index = loc + dLen;

            }

        }


        return result;

    }


    public static int conBinToInt(byte[] cPacket) {        // big-endian 4 bytes to int

        int cValue;


        // Masking with 0xFF stops negative bytes from sign-extending. {0x00, 0x00, 0x01, 0x02}
        // gives 258. Only the first four bytes are read.
        cValue  = ((cPacket[0] & 0xFF) << 24) +

                ((cPacket[1] & 0xFF) << 16) +

                ((cPacket[2] & 0xFF) << 8) +

                ((cPacket[3] & 0xFF) << 0);


        return cValue;

    }

    /**
     * Type 1 draws length chars from 62 letters and digits. Type 3 takes at most the 32 hex chars
     * of a random UUID with dashes removed. Any other type returns an empty string.
     */
    public static String MakeRandomStr(int length, int nType) {

        StringBuffer ret = new StringBuffer();


        char[] rc = null;


        switch (nType) {

            case 1: // chars + numbers

                rc = ("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz").toCharArray();


                Random rd = new Random();


                for (int i = 0; i < length; i++) {

                    int r = rd.nextInt(rc.length);

                    ret.append(rc[r]);

                }


                break;


            case 3: // uuid

                String uuid = UUID.randomUUID().toString().replace("-", "");


                int len = Math.min(length, uuid.length());

                ret.append(uuid.substring(0, len));


                break;

        }


        return ret.toString();

    }
}
