/*
 * String helpers for phone checks, number and text formatting, and line breaking for display; each
 * method works alone, and null is handled only where the code checks for it.
 */
package com.sankuai.hotel.common.utils;

import android.text.TextUtils;
import android.text.TextPaint;
import android.widget.TextView;

import com.sankuai.hotel.global.AppConfig;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

public class StringUtils {

    private static final Pattern MOBILE_PHONE = Pattern.compile("^1\\d{10}$");

    /**
     * Eleven digits starting with 1.
     */
    public static boolean checkMobilePhone(String phone) {
        // Null gives false, and a number with a prefix such as +86 or with spaces does not match.
        return phone != null && MOBILE_PHONE.matcher(phone).matches();
    }

    /**
     * Drops trailing zeros of the fraction and then a trailing dot: "12.50" gives "12.5", "12.0"
     * gives "12".
     */
    public static String subZeroAndDot(String number) {
        // Only strings with a dot after the first character are touched, so "100" keeps its zeros
        // and ".50" is returned as is.
        if (number != null && number.indexOf('.') > 0) {
            number = number.replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        return number;
    }

    /**
     * Null as empty text.
     */
    public static String normalize(String str) {
        return str == null ? "" : str;
    }

    public static String getFormattedDoubleValue(double value) {
        // Two decimals are always shown: 3.4 gives "3.40".
        return getFormattedDoubleValue(value, "0.00");
    }

    public static String getFormattedDoubleValue(double value, String pattern) {
        // Builds a new DecimalFormat on each call with the default locale's symbols, so the
        // decimal mark may not be a dot; an invalid pattern throws IllegalArgumentException.
        return new DecimalFormat(pattern).format(value);
    }

    /**
     * Puts separator after every groupSize characters: ("12345678", " ", 4) gives "1234 5678".
     */
    public static String strFormat(String str, String separator, int groupSize) {
        if (str == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i += groupSize) {
            if (i > 0) {
                sb.append(separator);
            }
            // The last group may be shorter: ("12345", "-", 2) gives "12-34-5".
            sb.append(str, i, Math.min(str.length(), i + groupSize));
        }
        return sb.toString();
    }

    /**
     * A Chinese character counts two, any other character one.
     */
    public static int getUserNameLength(String userName) {
        int length = 0;
        // userName must not be null; "ab中" counts 4.
        for (int i = 0; i < userName.length(); i++) {
            char c = userName.charAt(i);
            // 0x4e00 to 0x9fa5 is the main CJK Unified Ideographs range; characters outside it,
            // Chinese punctuation included, count one.
            length += (c >= 0x4e00 && c <= 0x9fa5) ? 2 : 1;
        }
        return length;
    }

    /**
     * The brand in brackets ahead of the title, unless the title already starts with it.
     */
    public static String formatDealTitle(String title, String brandName) {
        if (TextUtils.isEmpty(brandName) || title == null || title.startsWith(brandName)) {
            return title;
        }
        return "【" + brandName + "】" + title;
    }

    /**
     * Breaks each line of content where it would run past the width of the screen less the two
     * paddings, measured with the text view's paint.
     */
    public static String formatTipsText(String content, TextView textView, float paddingLeft, float paddingRight) {
        TextPaint paint = textView.getPaint();
        // Uses the screen width from AppConfig, not the text view's own width.
        float width = AppConfig.sWidthPixels - paddingLeft - paddingRight;
        StringBuilder sb = new StringBuilder();
        // Carriage returns are dropped so CRLF text splits like LF text; split also drops trailing
        // empty lines, so "a\n\n" yields just "a".
        String[] lines = content.replace("\r", "").split("\n");
        for (int l = 0; l < lines.length; l++) {
            if (l > 0) {
                sb.append('\n');
            }
            String line = lines[l];
            int start = 0;
            while (start < line.length()) {
                int count = paint.breakText(line, start, line.length(), true, width, null);
                // A character wider than the whole width still advances by one, so the loop always
                // ends.
                if (count <= 0) {
                    count = 1;
                }
                if (start > 0) {
                    sb.append('\n');
                }
                sb.append(line, start, start + count);
                start += count;
            }
        }
        return sb.toString();
    }
}
