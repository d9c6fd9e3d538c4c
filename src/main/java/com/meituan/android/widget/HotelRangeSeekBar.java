/*
 * A view that draws a row of stage labels, tick marks, a line and two thumbs, and lets the user
 * drag the thumbs to pick a range of stage indices. init supplies the labels and sets mRange to
 * their count minus one. Thumb positions are fractions from 0 to 1 of the line width, and a stage
 * index is a position times mRange, rounded. Touch down picks the thumb near the finger and moves
 * drags it. Up or cancel snaps both thumbs to the nearest stage and reports the lower and higher
 * index to the listener.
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
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class HotelRangeSeekBar extends ImageView{
    /**
     * 按下时判定选中滑块的范围（占一阶段长度的比例）
     */
    private static final float SENSITIVITY = 0.6f;

    /**
     * A and B are not ordered: either may be the left one, so drawing and reporting go through
     * getMinThumb and getMaxThumb.
     */
    private Thumb mThumbA = new Thumb();
    private Thumb mThumbB = new Thumb();

    private Drawable mDrawableNodeEdge;
    private Drawable mDrawableLine;
    private Drawable mDrawableLineSelected;

    private int defaultTextColor;
    /**
     * -1 marks that no gray color was given; see drawText.
     */
    private int grayTextColor;
    private float mLineHeight;

    /**
     * Start and end of the line in view pixels; they keep a thumb centred on either end inside the
     * view.
     */
    private float mPaddingLeft;
    private float mPaddingRight;

    int mThumbWidth;
    int mThumbHeight;

    private List<String> mNodeTexts;
    /**
     * Number of stages, one less than the label count; 5 until init replaces it.
     */
    int mRange = 5;

    private OnRangeChangeListener mListener;
    /**
     * Shared by all labels; drawText changes its color for each one.
     */
    private Paint paint = new Paint();
    private Drawable mIndicatorDrawable;

    public HotelRangeSeekBar(Context context) {
        this(context, null);
    }

    public HotelRangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, AttrIds.mtRangeSeekBarStyle);
    }

    public HotelRangeSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        Resources res = getResources();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HotelRangeSeekBar, defStyle, 0);

        float defLineHeight = res.getDimension(DimenIds.default_rangeseekbar_line_height);
        mLineHeight = ta.getDimension(R.styleable.HotelRangeSeekBar_lineHeight1, defLineHeight);

        // line drawable
        mDrawableLine = getDrawable(ta, res, R.styleable.HotelRangeSeekBar_drawableLine1,
                DrawableIds.rangeseekbar_line);

        // line drawable selected
        mDrawableLineSelected = getDrawable(ta, res, R.styleable.HotelRangeSeekBar_drawableLineSelected1,
                DrawableIds.rangeseekbar_line_selected);

        // thumb drawable
        mDrawableNodeEdge = getDrawable(ta, res, R.styleable.HotelRangeSeekBar_drawableThumb1,
                DrawableIds.rangeseekbar_node_edge);

        mIndicatorDrawable = res.getDrawable(DrawableIds.rangeseekbar_horizontal_divider);

        float defTextSize =  res.getDimension(DimenIds.default_rangeseekbar_text_size);
        defTextSize = ta.getDimension(R.styleable.HotelRangeSeekBar_android_textSize, defTextSize);
        paint.setTextSize(defTextSize);

        // Without the attribute the labels keep the paint's color.
        defaultTextColor = ta.getColor(R.styleable.HotelRangeSeekBar_android_textColor, paint.getColor());

        grayTextColor = ta.getColor(R.styleable.HotelRangeSeekBar_textGrayColor1, -1);

        paint.setAntiAlias(true);

        // The thumb drawable must be a BitmapDrawable, or this cast throws while the view is
        // built.
        final BitmapDrawable thumbBitMap = (BitmapDrawable) mDrawableNodeEdge;
        mThumbWidth = thumbBitMap.getBitmap().getWidth();
        mThumbHeight = thumbBitMap.getBitmap().getHeight();

        // bitmap以中点绘制, 所以加一个像素,避免和边距交叉问题
        mPaddingLeft = mThumbWidth / 2 + 1 + getPaddingLeft();
        // Example: thumb width 30 and padding 8 give 15 + 1 + 8 = 24 on each side.
        mPaddingRight = mThumbWidth / 2 + 1 + getPaddingRight();
    }

    /**
     * onDraw draws the labels only once this has set mNodeTexts. Indices should
     * lie in 0..size-1. A single text gives mRange 0, which onMeasure collapses to 0x0.
     */
    public void init(List<String> nodeTexts, OnRangeChangeListener changeListener, int leftIndex, int rightIndex) {
        this.mNodeTexts = nodeTexts;
        this.mRange = nodeTexts.size() - 1;
        this.mListener = changeListener;
        // mRange has to be set first because setValue divides by it; with 5 stages, index 2
        // becomes position 0.4.
        mThumbA.setValue(leftIndex);
        mThumbB.setValue(rightIndex);
        invalidate();
    }

    /**
     * 测量大小
     * 需要描述出滑动条的空间大小。如果有text，高度要增加显示text的高度
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(mRange == 0) {
            setMeasuredDimension(0, 0);
            return;
        }

        int width;
        int height;

        final int mode = MeasureSpec.EXACTLY;
        // Width always takes the spec size, whatever the mode.
        width = MeasureSpec.getSize(widthMeasureSpec);

        float newHeight = 0;
        // Only an exact height is used as given. Otherwise the height adds the taller of line and
        // thumb, two text lines, bottom padding, the indicator and 20 pixels.
        if (MeasureSpec.getMode(heightMeasureSpec) == mode) {
            newHeight = MeasureSpec.getSize(heightMeasureSpec);
        }else{
            // 滑动杆
            newHeight += Math.max(mLineHeight, mThumbHeight);
            // 加文本的高度
            newHeight += (paint.descent() - paint.ascent()) * 2;

            newHeight += getPaddingBottom();

            newHeight += mIndicatorDrawable.getIntrinsicHeight() + 20;
        }
        height = (int) newHeight;
        setMeasuredDimension(width, height);
    }

    /**
     * Returns true for every event, so the view keeps receiving the whole gesture.
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下 找范围 A B
                setPressedThumb(evalPosition(event.getX()));
                movePressThumb(event.getX());
                invalidate();
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // 触摸结束
                clearPressedThumb(); // 清空选中的范围
                // Snaps first, then reports the getMinThumb and getMaxThumb values, so the
                // listener gets the smaller index first whichever thumb was dragged.
                correctThumbPosition();
                invalidate();             // 要重绘
                if (mListener != null) {
                    mListener.onRangeChanged(this, getMinThumb().getValue(), getMaxThumb().getValue());
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // 滑动
                movePressThumb(event.getX()); // 让选中范围的移动 吃掉事件
                invalidate();             // 要重绘
                break;
        }
        return true;
    }

    /**
     * 根据xx 改变位置
     */
    private void movePressThumb(float xx) {
        Thumb thumb = getPressedThumb();
        if (thumb != null) {
            // Example: padding 16, line width 300 and x 166 give position 0.5.
            float position = evalPosition(xx); // 对应具体的值
            // Touches left or right of the line are ignored, so the thumb stays at its last valid
            // position until the snap on release.
            if (isPositionValid(position)) { // 值是否可用
                thumb.setPosition(position); // 设置位置
            }
        }
    }

    // 效果修正，抬起按钮把开头一个值设置到一个阶段上
    private void correctThumbPosition() {
        mThumbA.correntPosition();
        mThumbB.correntPosition();
    }

    // 获取当前的Thumb
    private Thumb getPressedThumb() {
        Thumb thumb = mThumbA.isPressed() ? mThumbA : null;
        if (thumb == null) {
            thumb = mThumbB.isPressed() ? mThumbB : null;
        }
        return thumb;
    }

    // 按下时选择滑动条
    private void setPressedThumb(float position) {
        clearPressedThumb();
        // 一阶段的百分比
        float stageLength = 1.0f / mRange;

        // 模糊范围
        float sensitivity = stageLength * SENSITIVITY;
        // A is tested first, so when both thumbs lie within reach, as when they share a stage, A
        // is taken. Example with mRange 5: A at 0.4 and a touch at 0.5 differ by 0.1, below 0.12,
        // so A is selected. A touch far from both presses neither, and the gesture moves nothing.
        if (Math.abs(mThumbA.getPosition() - position) < sensitivity) { // 判断滑动到A
            mThumbA.setPressed(true);
        } else if (Math.abs(mThumbB.getPosition() - position) < sensitivity) {
            // 判断滑动到B
            mThumbB.setPressed(true);
        }
    }

    private void clearPressedThumb() {
        // 离开滑动条幅
        mThumbA.setPressed(false);
        mThumbB.setPressed(false);
    }

    // 根据位置要对是否在边界范围内
    private boolean isPositionValid(float position) {
        return position >= 0 && position <= 1;
    }

    /**
     * @param xx 位置
     * @return 具体的值
     */
    private float evalPosition(float xx) {
        // 当前位置相对于滑动条幅长度的倍率
        return (xx - mPaddingLeft) / getLineWidth();
    }

    // 获取中间线垂直方向的中心点位置
    private float getLineCenter() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
    }

    // 杆顶端位置
    private float getLineTop() {
        return getLineCenter() - getLineHeight() / 2;
    }

    // 杆底部位置
    private float getLineBottom() {
        return getLineCenter() + getLineHeight() / 2;
    }

    // 指示器顶端位置
    private float getIndicatorTop() {
        float delta = (((BitmapDrawable) mDrawableNodeEdge).getBitmap().getHeight() - getLineHeight()) / 2;
        if (delta < 0) {
            delta = 0;
        }
        float result = getLineBottom() + delta + 10;
        return result;
    }

    // 文字顶端位置
    private float getTextTop() {
        return getIndicatorTop() + mIndicatorDrawable.getIntrinsicHeight() + 5;
    }

    // 滑动条幅长度
    private float getLineWidth() {
        // Pixel length from the position-0 point to the position-1 point.
        return getWidth() - mPaddingLeft - mPaddingRight;
    }

    // 滑动条幅高度
    private float getLineHeight() {
        return mLineHeight;
    }

    private void drawThumb(Canvas canvas, float top) {
        // The pressed thumb is drawn last so it lies on top; otherwise B is on top.
        if (mThumbA.isPressed()) {
            drawThumb(mThumbB, canvas, top);
            drawThumb(mThumbA, canvas, top);
        } else {
            drawThumb(mThumbA, canvas, top);
            drawThumb(mThumbB, canvas, top);
        }
    }

    /**
     * 画
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制Text
        int lStartIndex = getMinThumb().getValue();
        int lEndIndex = getMaxThumb().getValue();
        // Labels for stages outside the selected min to max indices are drawn gray, all with their
        // top at y 10.
        for (int i = 0; mNodeTexts != null && i <= mRange; i++) {
            boolean isGray = (i < lStartIndex) || (i > lEndIndex);
            float position = (float) i / mRange;
            drawText(mNodeTexts.get(i), position, canvas, 10, isGray);
        }

        // The vertical layout uses fixed offsets below the labels, not the measured height: ticks
        // first, then thumbs 8 pixels lower, with the line centred on the thumb.
        float acture_draw_height_indicator = (int)getLineHeight() + paint.getTextSize()+ 8;//指示器top
        Rect rectIndicator = new Rect((int)mPaddingLeft,(int)acture_draw_height_indicator,(int)(getWidth()-mPaddingRight),(int)acture_draw_height_indicator+mIndicatorDrawable.getMinimumHeight());
        for(int i=0;i<=mRange;i++){
            // One tick per stage, its left edge at the stage's x and its width the drawable's own.
            rectIndicator.left = (int)(i/(float)mRange*getLineWidth()+mPaddingLeft);
            rectIndicator.right = (int)(i/(float)mRange*getLineWidth()+mPaddingLeft)+mIndicatorDrawable.getIntrinsicWidth();
            mIndicatorDrawable.setBounds(rectIndicator);
            mIndicatorDrawable.draw(canvas);
        }

        float acture_draw_top_seek = acture_draw_height_indicator+mIndicatorDrawable.getMinimumHeight() + 8;//滑块top

        // Thumb positions in stage units; drawSlideLine divides them by mRange again to get
        // pixels.
        final float valueA = getMinThumb().getPosition() * mRange;
        final float valueB = getMaxThumb().getPosition() * mRange;

        // Centres the line vertically on the thumb drawable.
        int acture_draw_top = (int)(acture_draw_top_seek + (mDrawableNodeEdge.getMinimumHeight() - getLineHeight())/2);

        // 绘制背景线
        Rect rect = new Rect((int)mPaddingLeft, acture_draw_top, (int)(getWidth() - mPaddingRight),(int)(getLineHeight()+acture_draw_top));

        drawSlideLine(canvas, rect,valueA, valueB);

        drawThumb(canvas, acture_draw_top_seek);
    }

    /**
     * 画滑块条幅 -- draw the slide line bar
     */
    private void drawSlideLine(Canvas canvas, Rect rect,float valueA, float valueB) {
        int rectTempLeft;

        rectTempLeft = (int) (mPaddingLeft);
        int startX = rectTempLeft;
        // Draws three pieces: plain from the line start to the lower thumb, selected between the
        // thumbs, plain up to the line end. Example: padding 16, width 300, mRange 5 and values 1
        // and 3 give x 76 and 196.
        int startX2 = (int) (valueA / mRange * getLineWidth() + mPaddingLeft);
        int endX2 = (int) (valueB / mRange * getLineWidth() + mPaddingLeft);
        int endX = (int) (mPaddingLeft + getLineWidth());

        rectTempLeft = startX;
        Drawable dr = mDrawableLine;
        rect.left = rectTempLeft;
        rect.right = startX2;
        dr.setBounds(rect);
        dr.draw(canvas);

        dr = mDrawableLineSelected;
        rect.left = startX2;
        rect.right = endX2;
        dr.setBounds(rect);
        dr.draw(canvas);

        rectTempLeft = endX2;
        dr = mDrawableLine;
        rect.left = rectTempLeft;
        rect.right = endX;
        dr.setBounds(rect);
        dr.draw(canvas);
    }

    // 画thumb
    private void drawThumb(Thumb thumb, Canvas canvas, float top) {
        drawNode(thumb.getPosition(), mDrawableNodeEdge, canvas, top);
    }

    public void setOnRangeChangeListener(OnRangeChangeListener listener) {
        this.mListener = listener;
    }

    /**
     * 画文字
     *
     * @param text          文字
     * @param position      在滑动条上的相对位置
     * @param canvas        画布
     * @param acturshousdow 文字顶部位置
     * @param isGray        是否显示为灰色
     */
    private void drawText(String text, float position, Canvas canvas, float acturshousdow, boolean isGray) {
        float posX;
        // Labels are centred on their stage's x; the baseline is the top plus the text's height.
        posX = getLinePosition(position) + mPaddingLeft;

        // 字体的宽度
        float offsuetX = paint.measureText(text) / 2f;
        // 字的左边起始位置
        float startX = posX - offsuetX;
        //顶
        float scoreTop = paint.descent() + acturshousdow - paint.ascent();

        // With no gray color the paint keeps its current color, which is whatever the previous
        // label left.
        if (isGray) {
            // 当时灰色的时候,字体颜色需要需变化
            if (grayTextColor != -1) {
                paint.setColor(grayTextColor);
            }
        } else {
            paint.setColor(defaultTextColor);
        }
        canvas.drawText(text, startX, scoreTop, paint);
    }

    // 相对位置在滑动线上对应的横向距离
    private float getLinePosition(float position) {
        return position * getLineWidth();
    }

    private void drawNode(float position, Drawable drawable, Canvas canvas, float top) {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // 线段控件长度 * value  - 滑块宽度的一半 = 中点
        float left = getLinePosition(position) + mPaddingLeft - bitmap.getWidth() / 2;
        Paint p = new Paint();
        canvas.drawBitmap(bitmap, left, top, p);
    }

    /**
     * 获取drawable.
     */
    private Drawable getDrawable(TypedArray ta, Resources res, int drawableId,
                                 int defaultResId) {
        // Falls back to the given default resource when the attribute is absent.
        Drawable d = ta.getDrawable(drawableId);
        if (d == null) {
            d = res.getDrawable(defaultResId);
        }
        return d;
    }

    /**
     * position is a fraction 0 to 1 of the line and moves freely while dragging; value is the
     * stage index derived from it.
     */
    private class Thumb {
        private float position;// 当前步进位置
        private boolean pressed;

        public float getPosition() {
            return position;
        }

        public void setPosition(float position) {
            this.position = position;
        }

        public boolean isPressed() {
            return pressed;
        }

        public void setPressed(boolean pressed) {
            this.pressed = pressed;
        }

        public int getValue() {
            // Rounds to the nearest stage: position 0.47 with mRange 5 gives 2.35 + 0.5 = 2.85, so
            // 2.
            return (int) (position * mRange + 0.5);
        }

        public void correntPosition() {
            // Writes back the rounded index so the thumb sits exactly on a stage.
            setValue(getValue());
        }

        public void setValue(int value) {
            position = (float) value / mRange;
        }
    }

    private Thumb getMinThumb() {
        // On equal values B is returned as min and A as max; both hold the same index then.
        return mThumbA.getValue() < mThumbB.getValue() ? mThumbA : mThumbB;
    }

    private Thumb getMaxThumb() {
        return mThumbA.getValue() < mThumbB.getValue() ? mThumbB : mThumbA;
    }


    public interface OnRangeChangeListener {
        /**
         * Called after each release with leftThumbIndex no greater than rightThumbIndex.
         */
        void onRangeChanged(HotelRangeSeekBar view, int leftThumbIndex, int rightThumbIndex);
    }
}
