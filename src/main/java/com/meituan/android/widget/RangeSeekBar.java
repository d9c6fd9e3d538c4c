/*
 * Draws a horizontal range selector with two draggable thumbs over a line split into equal steps,
 * with a tick and a text label under each step. Each thumb stores a position as a fraction of the
 * line width, and its integer value is that fraction scaled by mRange and rounded. A touch-down
 * picks the thumb near the finger, moves then drag it freely, and release snaps both thumbs to the
 * nearest step and reports the smaller and larger value to the listener. Call init before drawing
 * labels, since it sets the labels, the step count and the starting values.
 */
package com.meituan.android.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.sankuai.hotel.R;

import java.util.List;

public class RangeSeekBar extends ImageView
{

    private static final float SENSITIVITY = 0.6F;//拖拽灵敏度

    private List<String> mNodeTexts;
    private int mRange = 5;//表示取值范围 0-mRange
    /**
     * The two thumbs are interchangeable and may cross each other; getMinThumb and getMaxThumb
     * decide which one is the lower bound each time.
     */
    private Thumb mThumbA = new Thumb();
    private Thumb mThumbB = new Thumb();
    private OnRangeChangeListener mListener;
    private Paint paint = new Paint();

    private Drawable mDrawableNodeEdge;

    private float mLineHeight;
    private Drawable mDrawableLine;
    private Drawable mDrawableLineSelected;

    private Drawable mIndicatorDrawable;

    /**
     * Taken from the bitmap of the thumb drawable; the width sets the side insets and the height
     * feeds the measured height.
     */
    int mThumbWidth;
    int mThumbHeight;

    /**
     * Horizontal inset of the line from the view edge, so that a thumb centred on either end still
     * fits inside the view.
     */
    private float mPaddingLeft;
    private float mPaddingRight;

    public RangeSeekBar(final Context context)
    {
        this(context, null);
    }


    public RangeSeekBar(final Context context, final AttributeSet attrs)
    {
        this(context, attrs, AttrIds.mtRangeSeekBarStyle);
    }

    public RangeSeekBar(final Context context, final AttributeSet attrs, final int defStyle)
    {
        // Each drawable comes from the styled attributes when set there, and otherwise from the
        // bundled default resource.
        super(context, attrs, defStyle);
        Resources resources = this.getResources();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar, defStyle, 0);
        float defLineHeight = resources.getDimension(DimenIds.default_rangeseekbar_line_height);
        mLineHeight = a.getDimension(R.styleable.RangeSeekBar_lineHeight, defLineHeight);
        mDrawableLine = getDrawable(a, resources, R.styleable.RangeSeekBar_drawableLine, DrawableIds.rangeseekbar_line);
        mDrawableLineSelected = getDrawable(a, resources, R.styleable.RangeSeekBar_drawableLineSelected, DrawableIds.rangeseekbar_line_selected);
        mDrawableNodeEdge = getDrawable(a, resources, R.styleable.RangeSeekBar_drawableThumb, DrawableIds.rangeseekbar_node_edge);

        mIndicatorDrawable = resources.getDrawable(DrawableIds.rangeseekbar_horizontal_divider);

        float textSize = resources.getDimension(DimenIds.default_rangeseekbar_text_size);
        paint.setTextSize(a.getDimension(R.styleable.RangeSeekBar_android_textSize, textSize));
        // The -1 default is never used, because the colour is applied only when the attribute is
        // present; otherwise the paint keeps its own default colour.
        int textColor = a.getColor(R.styleable.RangeSeekBar_android_textColor, -1);
        if (a.hasValue(R.styleable.RangeSeekBar_android_textColor))
        {
            paint.setColor(textColor);
        }
        paint.setAntiAlias(true);
        // The thumb drawable must be a BitmapDrawable, or this cast throws.
        mThumbWidth = ((BitmapDrawable) mDrawableNodeEdge).getBitmap().getWidth();
        mThumbHeight = ((BitmapDrawable) mDrawableNodeEdge).getBitmap().getHeight();

        // Half the thumb width plus one pixel plus the view padding; for example a 40 px thumb and
        // 8 px padding give 21 + 8 = 29 px.
        mPaddingLeft = (mThumbWidth / 2 + 1) + getPaddingLeft();
        mPaddingRight = (mThumbWidth / 2 + 1) + getPaddingRight();
    }

    /**
     * Sets mRange from the label count before calling setValue, because setValue divides by
     * mRange; five labels give mRange 4 and values 0 to 4.
     */
    public void init(List<String> texts, OnRangeChangeListener listener, int defIntervalA, int defIntervalB)
    {
        mNodeTexts = texts;
        mRange = texts.size() - 1;
        mListener = listener;
        mThumbA.setValue(defIntervalA);
        mThumbB.setValue(defIntervalB);
        invalidate();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        // A zero range takes no space.
        if (mRange == 0)
        {
            setMeasuredDimension(0, 0);
        } else
        {
            int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
            float realHeight = 0;
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY)
            {
                realHeight = MeasureSpec.getSize(heightMeasureSpec);
            } else
            {
                // Without an exact height, adds the taller of line and thumb, two text line
                // heights, the bottom padding, one tick height and a fixed 20 px margin.
                realHeight += Math.max(getLineHeight(), mThumbHeight);
                realHeight += (paint.descent() - paint.ascent()) * 2;
                realHeight += getPaddingBottom();
                realHeight += mIndicatorDrawable.getIntrinsicHeight();
                realHeight += 20;
            }
            int measuredHeight = (int) realHeight;
            setMeasuredDimension(measureWidth, measuredHeight);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event)
    {
        // The method always returns true, so the view keeps receiving the move and up events of a
        // gesture it has started.
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                setPressedThumb(evalPosition(event.getX()));
                movePressThumb(event.getX());
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                movePressThumb(event.getX());
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Up and cancel both end the drag: no thumb stays pressed, both snap to the
                // nearest step, and the listener gets the lower value first.
                clearPressedThumb();
                correctThumbPosition();
                invalidate();
                if (mListener != null)
                {
                    mListener.onRangeChanged(this, getMinThumb().getValue(), getMaxThumb().getValue());
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void movePressThumb(final float x)
    {
        Thumb pressedThumb = getPressedThumb();
        if (pressedThumb != null)
        {
            float position = evalPosition(x);
            // Positions left or right of the line are ignored, so the thumb stays at the last
            // valid spot instead of leaving the line.
            if (isPositionValid(position))
            {
                pressedThumb.setPosition(position);
            }
        }
    }

    private void drawNode(final float position, final Drawable thumb, final Canvas canvas)
    {
        Bitmap thumbBmp = ((BitmapDrawable) thumb).getBitmap();
        float top = 15;
        // Centres the bitmap horizontally on the thumb's point on the line, at a fixed 15 px from
        // the top.
        float left = getLinePosition(position) + mPaddingLeft - thumbBmp.getWidth() / 2;
        Paint bgPaint = new Paint();
        canvas.drawBitmap(thumbBmp, left, top, bgPaint);
    }

    @Override
    protected void onDraw(final Canvas canvas)
    {
        super.onDraw(canvas);
        // These stay unrounded, so the selected part of the line follows the finger while
        // dragging; drawSlideLine divides by mRange again to get back a fraction.
        float leftPosition = getMinThumb().getPosition() * mRange;
        float rightPosition = getMaxThumb().getPosition() * mRange;
        // The line band starts 30 px from the top and is mLineHeight tall, which puts it under the
        // thumbs drawn from 15 px.
        Rect lineRect = new Rect((int) mPaddingLeft, 30, (int) (getWidth() - mPaddingRight), (int) (getLineHeight() + 30));

        drawSlideLine(canvas, lineRect, leftPosition, rightPosition);
        drawThumb(canvas);

        //绘制底部
        float rectIndicatorTop = (int) getLineHeight() + 55;
        Rect rectIndicator = new Rect((int) mPaddingLeft, (int) rectIndicatorTop, (int) (getWidth() - mPaddingRight), (int) rectIndicatorTop + mIndicatorDrawable.getMinimumHeight());

        // Draws mRange + 1 ticks, one per step including both ends; each tick begins at its step's
        // point and extends right by its own width.
        for (int i = 0; i <= mRange; i++)
        {
            rectIndicator.left = (int) ((i / (float) mRange) * getLineWidth() + mPaddingLeft);
            rectIndicator.right = (int) ((i / (float) mRange) * getLineWidth() + mPaddingLeft) + mIndicatorDrawable.getIntrinsicWidth();
            mIndicatorDrawable.setBounds(rectIndicator);
            mIndicatorDrawable.draw(canvas);
        }

        //绘制文字
        float textTop = (int) rectIndicatorTop + mIndicatorDrawable.getMinimumHeight() + 10;
        // Labels are skipped until init has given a list, which needs at least mRange + 1 entries.
        for (int i = 0; mNodeTexts != null && i <= mRange; i++)
        {
            drawText(mNodeTexts.get(i), (float) i / mRange, canvas, textTop);
        }
    }

    private void drawSlideLine(final Canvas canvas, final Rect lineRect, final float leftPosition, final float rightPosition)
    {
        // Splits the line at the two thumb points into three parts: unselected, selected between
        // the thumbs, unselected.
        int left1 = (int) mPaddingLeft;
        int left2 = (int) ((leftPosition / mRange) * getLineWidth() + mPaddingLeft);
        int left3 = (int) ((rightPosition / mRange) * getLineWidth() + mPaddingLeft);
        int left4 = (int) (getLineWidth() + mPaddingLeft);

        Drawable drawable = mDrawableLine;
        lineRect.left = left1;
        lineRect.right = left2;
        drawable.setBounds(lineRect);
        drawable.draw(canvas);

        drawable = mDrawableLineSelected;
        lineRect.left = left2;
        lineRect.right = left3;
        drawable.setBounds(lineRect);
        drawable.draw(canvas);

        drawable = mDrawableLine;
        lineRect.left = left3;
        lineRect.right = left4;
        drawable.setBounds(lineRect);
        drawable.draw(canvas);
    }

    private void drawThumb(final Canvas canvas)
    {
        // the pressed thumb is drawn last so it stays on top
        if (mThumbA.isPressed())
        {
            drawThumb(mThumbB, canvas);
            drawThumb(mThumbA, canvas);
        } else
        {
            drawThumb(mThumbA, canvas);
            drawThumb(mThumbB, canvas);
        }
    }

    public void setOnRangeChangeListener(final OnRangeChangeListener listener)
    {
        this.mListener = listener;
    }

    private void drawText(final String text, final float position, final Canvas canvas, final float textTop)
    {
        // Centres the text on its step; the baseline is the top plus the text height, found as
        // descent minus ascent.
        float left = getLinePosition(position) + mPaddingLeft - paint.measureText(text) / 2;
        float baseline = paint.descent() + textTop - paint.ascent();
        canvas.drawText(text, left, baseline, paint);
    }

    private float getIndicatorTop()
    {
        float v = (((BitmapDrawable) mDrawableNodeEdge).getBitmap().getHeight() - getLineHeight()) / 2;
        if (v < 0)
        {
            v = 0;
        }
        return getLineBottom() + v + 10;
    }

    private float getTextTop()
    {
        return getIndicatorTop() + mIndicatorDrawable.getIntrinsicHeight() + 5;
    }

    private Drawable getDrawable(final TypedArray typedArray, final Resources resources, final int type, final int def)
    {
        // Falls back to the bundled resource when the attribute is not set.
        Drawable drawable = typedArray.getDrawable(type);
        if (drawable == null)
        {
            drawable = resources.getDrawable(def);
        }
        return drawable;
    }

    private void correctThumbPosition()
    {
        mThumbA.correntPosition();
        mThumbB.correntPosition();
    }

    private Thumb getPressedThumb()
    {
        return mThumbA.isPressed() ? mThumbA : (mThumbB.isPressed() ? mThumbB : null);
    }

    private void setPressedThumb(final float position)
    {
        clearPressedThumb();
        // Touch radius is 60% of one step: with mRange 5 it is 0.2 * 0.6 = 0.12 of the line width.
        // Thumb A is tried first, so when both thumbs sit on the same step a touch always picks A.
        float le = (1f / mRange) * SENSITIVITY;
        if (Math.abs(mThumbA.getPosition() - position) < le)
        {
            mThumbA.setPressed(true);
        } else if (Math.abs(mThumbB.getPosition() - position) < le)
        {
            mThumbB.setPressed(true);
        }
    }

    private void clearPressedThumb()
    {
        mThumbA.setPressed(false);
        mThumbB.setPressed(false);
    }

    private float evalPosition(final float xPos)
    {
        // Maps a view x to a fraction of the line: width 500 with 29 px insets gives a 442 px
        // line, so x = 250 maps to 221 / 442 = 0.5.
        return (xPos - mPaddingLeft) / getLineWidth();
    }

    private boolean isPositionValid(final float position)
    {
        return position >= 0 && position <= 1;
    }

    private float getLineCenter()
    {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
    }

    private float getLineBottom()
    {
        return getLineCenter() + getLineHeight() / 2;
    }

    private float getLineTop()
    {
        return getLineCenter() - getLineHeight() / 2;
    }

    private void drawThumb(final Thumb thumb, final Canvas canvas)
    {
        drawNode(thumb.getPosition(), mDrawableNodeEdge, canvas);
    }

    private float getLinePosition(final float percent)
    {
        return getLineWidth() * percent;
    }

    private float getLineWidth()
    {
        return getWidth() - mPaddingLeft - mPaddingRight;
    }

    private float getLineHeight()
    {
        return mLineHeight;
    }

    private Thumb getMinThumb()
    {
        // Compares rounded values; when both are equal this returns B and getMaxThumb returns A.
        return mThumbA.getValue() < mThumbB.getValue() ? mThumbA : mThumbB;
    }

    private Thumb getMaxThumb()
    {
        return mThumbA.getValue() < mThumbB.getValue() ? mThumbB : mThumbA;
    }


    private class Thumb
    {
        /**
         * Fraction of the line width, from 0 at the left end to 1 at the right end.
         */
        private float position;

        private boolean pressed;

        public float getPosition()
        {
            return position;
        }

        public void setPosition(final float position)
        {
            this.position = position;
        }

        public boolean isPressed()
        {
            return pressed;
        }

        public void setPressed(final boolean pressed)
        {
            this.pressed = pressed;
        }

        public int getValue()
        {
            // Rounds to the nearest step: with mRange 5, position 0.47 gives 2.35 + 0.5 = 2.85,
            // truncated to 2.
            return (int) ((position * mRange) + 0.5);
        }

        public void correntPosition()
        {
            // Snaps the position to its step: 0.47 becomes value 2 and then position 2 / 5 = 0.4.
            setValue(getValue());
        }

        public void setValue(int intervalValue)
        {
            this.position = intervalValue / (float) mRange;
        }

    }

    public interface OnRangeChangeListener
    {
        /**
         * leftValue is never larger than rightValue, whichever thumb was dragged.
         */
        void onRangeChanged(RangeSeekBar rangeSeekBar, int leftValue, int rightValue);
    }

}
