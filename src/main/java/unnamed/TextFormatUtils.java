/*
 * Text helpers for display: number formatting with trailing zeros trimmed, bullet lists wrapped to
 * a TextView's width, prefix removal, grouping by four and an 11-digit phone check.
 * formatBulletText relies on splitLines, which measures with the view's Paint, and formatNumber
 * relies on trimTrailingZeros.
 */
package unnamed;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import com.sankuai.hotel.global.AppEnvironment;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.regex.Pattern;

import roboguice.util.Ln;

public final class TextFormatUtils
{
    public static String formatNumber(double value, String pattern)
    {
        // For 2.5 with pattern "0.00", DecimalFormat gives "2.50", which is trimmed to "2.5".
        return TextFormatUtils.trimTrailingZeros(new DecimalFormat(pattern).format(value));
    }

    // Wraps each line to the view's width and prefixes it with a bullet, indenting continuation lines
    public static String formatBulletText(String text, TextView view, float marginLeft, float marginRight)
    {
        // Only CRLF separates paragraphs; a bare newline inside one is broken on by splitLines.
        String[] paragraphs = text.split("\r\n");
        float padding = ((float) ((view.getPaddingLeft() + view.getPaddingRight())));
        Paint paint = view.getPaint();
        // Available width is the screen width minus the view's horizontal padding, the measured
        // bullet prefix and both margins; the margins are given in dp and scaled by screen
        // density.
        float maxWidth = ((((((float) AppEnvironment.screenWidth)) - padding) - paint.measureText("•  ")) - ((marginLeft + marginRight) * AppEnvironment.screenDensity));
        StringBuilder builder = new StringBuilder();
        int count = paragraphs.length;
        int paragraphIndex = 0;
        while (paragraphIndex < count) {
            ArrayList lines = TextFormatUtils.splitLines(paint, maxWidth, paragraphs[paragraphIndex]);
            int lineIndex = 0;
            while (lineIndex < lines.size()) {
                // The first line of a paragraph gets the bullet prefix, and later lines get three
                // spaces to indent under the text.
                if (lineIndex != 0) {
                    builder.append("   ").append(((String) lines.get(lineIndex)));
                } else {
                    builder.append("•  ").append(((String) lines.get(lineIndex)));
                }
                // A newline follows every line except the last line of the last paragraph, so the
                // result has no trailing break.
                if ((paragraphIndex != (paragraphs.length - 1)) || (lineIndex != (lines.size() - 1))) {
                    builder.append("\n");
                }
                lineIndex += 1;
            }
            paragraphIndex += 1;
        }
        return builder.toString();
    }

    public static String removePrefix(String text, String prefix)
    {
        if (!TextUtils.isEmpty(text)) {
            // Removes every occurrence of the prefix followed by a full-width or an ASCII colon;
            // empty or null text gives "".
            text = text.replace(new StringBuilder().append(prefix).append("：").toString(), "").replace(new StringBuilder().append(prefix).append(":").toString(), "");
        } else {
            text = "";
        }
        return text;
    }

    // Splits the text into groups of four characters joined by the separator
    public static String formatWithSeparator(String text, String separator, int unused)
    {
        String result;
        if (!TextUtils.isEmpty(text)) {
            if (TextUtils.equals("", separator)) {
                separator = " ";
            }
            StringBuffer buffer = new StringBuffer();
            int length = text.length();
            int groups = 0;
            // Rounds up: "1234567890" has length 10, giving 3 groups and "1234 5678 90" with a
            // space separator.
            if ((length % 4) > 0) {
                groups = ((length / 4) + 1);
            } else {
                groups = (length / 4);
            }
            int group = 0;
            while (group < groups) {
                if (group != (groups - 1)) {
                    buffer.append(text.substring((group * 4), ((group * 4) + 4))).append(separator);
                } else {
                    buffer.append(text.substring((group * 4)));
                }
                group += 1;
            }
            result = buffer.toString();
        } else {
            result = "";
        }
        return result;
    }

    private static ArrayList splitLines(Paint paint, float maxWidth, String text)
    {
        ArrayList lines = new ArrayList();
        int length = text.length();
        float[] measuredWidth = new float[1];
        measuredWidth[0] = 0;
        int start = 0;
        while (start < length) {
            int fit = paint.breakText(text, start, length, true, maxWidth, measuredWidth);
            // If not even one character fits, one code point is taken anyway, so the loop always
            // advances.
            if (fit <= 0) {
                fit = Character.charCount(text.codePointAt(start));
            }
            int newline = text.substring(start, (fit + start)).indexOf(10);
            // A newline inside the fitted span ends the line early and is dropped; a newline at
            // the span's first character falls to the width-based branch.
            if (newline > 0) {
                lines.add(text.substring(start, (start + newline)));
                start += (newline + 1);
            } else {
                lines.add(text.substring(start, (start + fit)));
                start += fit;
            }
        }
        // keep a lone closing parenthesis on the previous line
        if (lines.size() > 1) {
            String last = ((String) lines.get((lines.size() - 1)));
            if ("）".equals(last)) {
                lines.remove((lines.size() - 1));
                lines.add((((String) lines.remove((lines.size() - 1))) + last));
            }
        }
        return lines;
    }

    public static boolean isValidPhone(String phone)
    {
        boolean valid = false;
        // phone must be non-null; only 11-character strings are tested, and a find on \d{11} then
        // requires all 11 to be digits.
        if (phone.length() == 11) {
            Pattern pattern = Pattern.compile("(\\d{11})");
            if (!pattern.matcher(phone).find()) {
                Ln.e(Boolean.valueOf(false));
            } else {
                valid = true;
            }
        }
        return valid;
    }

    public static String trimTrailingZeros(String number)
    {
        String result = number;
        // Only strings with a dot after the first character are trimmed, so "12" and "10" keep
        // their zeros.
        if ((number.indexOf(".") > 0)) {
            // "12.500" loses its trailing zeros to become "12.5"; "3.00" becomes "3." and the next
            // step drops the dot, giving "3".
            result = number.replaceAll("0+?$", "");
            result = result.replaceAll("[.]$", "");
        }
        return result;
    }
}
