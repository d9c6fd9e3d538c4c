/*
 * Lays text out as a bulleted list. setContent splits the input at CR LF pairs and wraps each
 * piece with getTexts. The wrap width is the screen width from AppConfig, minus the view's
 * padding, its horizontal margins and a further 40dp. getTexts measures with a Paint set to the
 * view's text size. In the output, the first wrapped line of each piece gets the bullet prefix and
 * its continuation lines get the space prefix.
 */
package com.sankuai.hotel.common.views;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sankuai.hotel.global.AppConfig;

import java.util.ArrayList;

public class TipsView extends TextView {

    public static final String PREFIX_LEVEL_ONE = "•  ";
    public static final String PREFIX_LEVEL_TWO = "   ";
    public static final String CARRIAGE_RETURN = "\r\n";

    public TipsView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    // Breaks the string into lines that fit the given width, also splitting at newlines.
    public static ArrayList<String> getTexts(final Paint paint, final float width, final String str) {
        final ArrayList<String> allTexts = new ArrayList<String>();
        final int length = str.length();
        int charactersCount = 0;
        final float[] widths = new float[] { 0.0f };
        while (charactersCount < length) {
            // breakText measures forward from charactersCount and returns how many chars fit in
            // width.
            int subCount = paint.breakText(str, charactersCount, length, true, width, widths);
            // When not even one char fits, one whole code point is taken anyway, so the loop
            // always advances and a surrogate pair is never split.
            if (subCount <= 0) {
                subCount = Character.charCount(str.codePointAt(charactersCount));
            }
            final String text = str.substring(charactersCount, charactersCount + subCount);
            final int newlinePos = text.indexOf('\n');
            // A result of -1 means the chunk has no newline, so it is kept whole; a chunk that
            // starts with a newline is also kept whole.
            if (newlinePos <= 0) {
                allTexts.add(str.substring(charactersCount, charactersCount + subCount));
                charactersCount += subCount;
            } else {
                // The line is cut before the newline, and the newline itself is skipped: for
                // "ab\ncd" newlinePos is 2, so "ab" is added and charactersCount advances by 3.
                allTexts.add(str.substring(charactersCount, charactersCount + newlinePos));
                charactersCount += newlinePos + 1;
            }
        }
        // A lone closing parenthesis is appended to the previous line.
        if (allTexts.size() > 1) {
            final String last = allTexts.get(allTexts.size() - 1);
            if ("）".equals(last)) {
                allTexts.remove(allTexts.size() - 1);
                allTexts.add(allTexts.remove(allTexts.size() - 1) + last);
            }
        }
        return allTexts;
    }

    public void setContent(final String text) {
        // split takes a regex; here it matches a literal CR LF, and trailing empty pieces are
        // dropped.
        final String[] originTexts = text.split(CARRIAGE_RETURN);
        final float margin = 40.0f * AppConfig.sDensity;
        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)this.getLayoutParams();
        // The layout params must be MarginLayoutParams, or the cast above throws.
        final float maxWidth = AppConfig.sWidthPixels - this.getPaddingLeft() - this.getPaddingRight() - (layoutParams.rightMargin + layoutParams.leftMargin) - margin;
        final Paint p = new Paint();
        p.setTextSize(this.getTextSize());
        final StringBuilder builder = new StringBuilder();
        for (int lineNum = originTexts.length, i = 0; i < lineNum; ++i) {
            final ArrayList<String> texts = getTexts(p, maxWidth, originTexts[i]);
            for (int j = 0, size = texts.size(); j < size; ++j) {
                if (j == 0) {
                    builder.append(PREFIX_LEVEL_ONE).append(texts.get(j));
                } else {
                    builder.append(PREFIX_LEVEL_TWO).append(texts.get(j));
                }
                // A newline goes after every line except the last wrapped line of the last piece,
                // so the text has no trailing blank line.
                if (i != lineNum - 1 || j != texts.size() - 1) {
                    builder.append("\n");
                }
            }
        }
        this.setText(builder.toString());
    }
}
