/*
 * Draws the view's text itself instead of calling the TextView drawing, wrapping it with
 * Paint.breakText across the width left after padding, for at most the line count read from the
 * "lines" attribute (default 2). The constructor copies size, color and padding into a shared
 * Paint and fixes the height. On the last allowed line, with END ellipsize, the line is cut and
 * "..." added. A first line starting with U+3010 is pulled left, and the paint color follows the
 * drawable state.
 */
package com.meituan.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class WellChineseFormattedTextView extends TextView {

    private float mLineSpacing = (float) 1.3;
    private int mTextColor;
    private float mPaddingLeft;
    private float mPaddingRight;
    private float mMarginLeft;
    private float mMarginRight;
    private float mTextShowWidth;
    private float mTextSize;
    private String mText;
    private final String namespace = "http://schemas.android.com/apk/res/android";
    private Paint mPaint = new Paint();
    private int mMaxLineCount;

    public WellChineseFormattedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mText = attrs.getAttributeValue(namespace, "text");
        mMaxLineCount = attrs.getAttributeIntValue(namespace, "lines", 2);
        mTextSize = this.getTextSize();
        mTextColor = this.getTextColors().getDefaultColor();
        mPaddingLeft = this.getTotalPaddingLeft();
        mPaddingRight = this.getTotalPaddingRight();
        mMarginLeft = 0;
        mMarginRight = 0;
        mPaint.setTextSize(mTextSize);
        mPaint.setColor(mTextColor);
        mPaint.setAntiAlias(true);
        // Height is lines × whole-pixel size × spacing + 10; for 2 lines at size 30 that gives 2 ×
        // 30 × 1.3 + 10 = 88.
        int layoutHeight = (int) (mMaxLineCount * (int) mTextSize * mLineSpacing + 10);
        setHeight(layoutHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mText = getText().toString();
        mTextShowWidth = getWidth() - mPaddingLeft - mPaddingRight - mMarginLeft - mMarginRight;
        int letterCount = mPaint.breakText(mText, 0, mText.length(), true, mTextShowWidth, null);
        int lineCount = 1;
        while (letterCount != mText.length()) {
            // Taken only on the last allowed line while text remains, so the cut line replaces the
            // rest.
            if (lineCount == mMaxLineCount && letterCount > 0 && getEllipsize() == TextUtils.TruncateAt.END) {
                // One fitted character is dropped and three dots added; with letterCount 10 the
                // line keeps 9 characters plus "...", 12 in all.
                mText = mText.substring(0, letterCount - 1) + "...";
                // letterCount 多了两个点的字数
                letterCount += 2;
            }
            float lineWidth = calculateIndent(lineCount, mText);
            canvas.drawText(mText, 0, letterCount, lineWidth, mLineSpacing * (lineCount * mTextSize), mPaint);
            ++lineCount;
            // Text beyond the maximum line count is never drawn.
            if (lineCount > mMaxLineCount) {
                return;
            }
            mText = mText.substring(letterCount);
            letterCount = mPaint.breakText(mText, 0, mText.length(), true, mTextShowWidth, null);
        }
        // Draws the final piece, which fit whole.
        float lineWidth = calculateIndent(lineCount, mText);
        canvas.drawText(mText, 0, letterCount, lineWidth, mLineSpacing * (lineCount * mTextSize), mPaint);
    }

    private float calculateIndent(int lineCount, String text) {
        float lineWidth = mPaddingLeft;
        boolean isFirstLineStartWithLeftBracket = lineCount == 1 && !TextUtils.isEmpty(text)
                && "\u3010".equals(text.substring(0, 1));
        if (isFirstLineStartWithLeftBracket) {
            lineWidth = mPaddingLeft - mTextSize / 3;
        }
        return lineWidth;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        int[] state = getDrawableState();
        // Falls back to color 0 if no color matches the state.
        int color = getTextColors().getColorForState(state, 0);

        mPaint.setColor(color);
        invalidate();
    }

    public float getMYmLineSpacing() {
        return mLineSpacing;
    }

    public void setMYmLineSpacing(float mLineSpacing) {
        this.mLineSpacing = mLineSpacing;
    }

    public float getMYTextSize() {
        return mTextSize;
    }

    /**
     * Updates the paint for measuring and baselines; the height set in the constructor is not
     * recomputed.
     */
    public void setMYTextSize(float mTextSize) {
        this.mTextSize = mTextSize;
        this.mPaint.setTextSize(mTextSize);
    }
}
