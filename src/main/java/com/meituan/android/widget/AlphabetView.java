/*
 * Draws a vertical column of strings, one per row, and turns touches along it into selection
 * callbacks. setCharacters supplies the strings and triggers a new measure. onMeasure sizes the
 * view from the widest string and the stacked row heights, and onDraw paints each string centred
 * in its row. characterAt maps a touch y back to a row using the same row height. onTouchEvent
 * tracks the touched string in shared fields, reports each change to the listener, and redraws so
 * a rounded background shows only while a finger is down.
 */
package com.meituan.android.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

/**
 * 英文字母侧边栏
 */
public class AlphabetView extends View {
    /**
     * Draws and measures the strings; its descent minus ascent, plus alphabetPadding, is the row
     * height that onMeasure, onDraw and characterAt must all agree on.
     */
    private Paint textPaint;
    /**
     * Vertical gap added below each row's text height.
     */
    private float alphabetPadding;
    private String[] characters;

    private Paint pathPaint;

    /**
     * String under the finger, or null when nothing is pressed or the touch falls outside every
     * row.
     */
    private String touchedCharacter;
    private boolean pressed;

    /**
     * Set by each touch event to tell whether the listener should be called for that event.
     */
    private boolean changed;
    private OnAlphabetChangeListener changeListener;

    public AlphabetView(Context context) {
        this(context, null);
    }

    public AlphabetView(Context context, AttributeSet attrs) {
        // Passing the theme attribute as defStyle lets a theme supply defaults for the styled
        // values read below.
        this(context, attrs, R.attr.mtAlphabetViewStyle);
    }

    public AlphabetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        Resources res = context.getResources();
        // Resource defaults, used wherever the XML or style leaves an attribute unset.
        float defaultAlphabetPadding = res.getDimension(DimenIds.default_alphabet_view_alphabet_padding);
        float defaultTextSize = res.getDimension(DimenIds.default_alphabet_view_text_size);
        int defaultTextColor = res.getColor(ColorIds.default_alphabet_view_text_color);
        int defaultPathColor = res.getColor(ColorIds.default_alphabet_view_path_color);
        float defaultPathRadius = res.getDimension(DimenIds.default_alphabet_view_path_radius);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AlphabetView, defStyle, 0);

        alphabetPadding = a.getDimension(R.styleable.AlphabetView_alphabetPadding, defaultAlphabetPadding);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(a.getDimension(R.styleable.AlphabetView_android_textSize, defaultTextSize));
        textPaint.setColor(a.getColor(R.styleable.AlphabetView_android_textColor, defaultTextColor));

        pathPaint = new Paint();
        pathPaint.setAntiAlias(true);
        pathPaint.setColor(a.getColor(R.styleable.AlphabetView_pathColor, defaultPathColor));
        // The corner radius rounds the corners of the background path drawn while pressed.
        pathPaint.setPathEffect(new CornerPathEffect(a.getDimension(R.styleable.AlphabetView_pathRadius, defaultPathRadius)));

        // The TypedArray must be recycled once its values are read.
        a.recycle();
    }

    private String characterAt(float y) {
        String character = null;

        float heightTemp = textPaint.descent() - textPaint.ascent() + alphabetPadding;
        // Rows start at the top padding and are heightTemp tall; e.g. ascent -20, descent 5 and
        // padding 5 give 30, so y = 95 with top padding 5 is 90 / 30 = row 3. The int cast
        // truncates toward zero, so a touch up to one row above the top still maps to row 0.
        int index = (int) ((y - getPaddingTop()) / heightTemp);
        // Touches below the last row give null.
        if (index >= 0 && index < characters.length)
            character = characters[index];

        return character;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (characters != null) {
            if (pressed) {
                int width = getMeasuredWidth();
                int height = getMeasuredHeight();

                Path path = new Path();
                path.moveTo(0, 0);
                path.lineTo(width, 0);
                path.lineTo(width, height);
                path.lineTo(0, height);
                path.lineTo(0, 0);
                // Retracing the first edge ends the path on a corner rather than at the start
                // point, so the CornerPathEffect also rounds the top-left corner.
                path.lineTo(width, 0);

                // The whole view is filled as a rounded rectangle behind the text.
                canvas.drawPath(path, pathPaint);
            }

            float paddingLeftTemp = getPaddingLeft();
            // Centre of the content area between left and right padding; each string is then
            // shifted left by half its own width.
            float letterPositionX = paddingLeftTemp + (getMeasuredWidth() - paddingLeftTemp - getPaddingRight()) / 2;
            // ascent is negative, so subtracting it puts the first baseline one ascent below the
            // top padding and keeps the glyph tops inside the view.
            float letterPositionY = getPaddingTop() - textPaint.ascent();
            for (String character : characters) {
                canvas.drawText(character,
                        letterPositionX - textPaint.measureText(character) / 2,
                        letterPositionY,
                        textPaint);

                // Same step that characterAt uses, so each drawn row lines up with its touch area.
                letterPositionY += textPaint.descent() - textPaint.ascent() + alphabetPadding;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no strings the view takes no space at all.
        if (characters == null || characters.length == 0) {
            setMeasuredDimension(0, 0);
            return;
        }

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        float widthSpace;
        // An exact width is taken as is; otherwise the width is the padding plus the widest
        // string.
        if (widthMode == MeasureSpec.EXACTLY)
            widthSpace = widthSize;
        else {
            widthSpace = getPaddingLeft() + getPaddingRight();

            float maxWidth = -1;
            for (String character : characters) {
                float width = textPaint.measureText(character);
                if (width > maxWidth)
                    maxWidth = width;
            }

            widthSpace += maxWidth;

            // AT_MOST caps the wanted width at the parent's limit; UNSPECIFIED keeps it.
            if (widthMode == MeasureSpec.AT_MOST)
                widthSpace = Math.min(widthSpace, widthSize);
        }

        // Rounded up so fractional text widths are not clipped.
        int widthTemp = (int) FloatMath.ceil(widthSpace);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        float heightSpace;
        if (heightMode == MeasureSpec.EXACTLY)
            heightSpace = heightSize;
        else {
            heightSpace = getPaddingTop() + getPaddingBottom();

            float sumHeight = textPaint.descent() - textPaint.ascent();

            // n rows need n minus one gaps: 26 strings with text height 25 and padding 5 give 26 ×
            // 25 + 25 × 5 = 775, plus top and bottom padding.
            heightSpace += sumHeight * characters.length + (characters.length - 1) * alphabetPadding;

            if (heightMode == MeasureSpec.AT_MOST)
                heightSpace = Math.min(heightSpace, heightSize);
        }

        int heightTemp = (int) FloatMath.ceil(heightSpace);

        setMeasuredDimension(widthTemp, heightTemp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new touch always counts as a change, even on the same string as before.
                pressed = true;

                changed = true;
                touchedCharacter = characterAt(y);

                break;
            case MotionEvent.ACTION_MOVE:
                String newCharacter = characterAt(y);

                // Comparing the returned references, a move is reported only when the string under
                // the finger changes, including moves to or from null outside the rows.
                if (touchedCharacter != newCharacter) {
                    changed = true;
                    touchedCharacter = newCharacter;
                } else
                    changed = false;

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling clears the selection, so the listener receives null.
                pressed = false;

                changed = true;
                touchedCharacter = null;
                break;
        }

        // The listener fires only when this event changed the selection, and it may receive null.
        if (changed && changeListener != null) {
            OnAlphabetChangeListener listener = changeListener;
            String character = touchedCharacter;
            listener.onAlphabetChanged(character);
        }
        // Redraw so the pressed background appears or disappears with the touch state.
        invalidate();

        // Consuming every event keeps the later MOVE and UP events of the gesture coming to this
        // view.
        return true;
    }

    public void setCharacters(String[] characters) {
        this.characters = characters;
        // Measured width and height depend on the strings, so a new layout pass is needed.
        requestLayout();
    }

    public void setOnAlphabetChangeListener(OnAlphabetChangeListener listener) {
        changeListener = listener;
    }

}
