/*
 * Draws a vertical column of short strings, such as index letters, and turns touches on it into
 * the index of the string under the finger. In onMeasure, dealWithArgs picks the text size, the
 * gap between entries and the used height from the view height and optional XML values, and
 * derives a top offset. onDraw then places each string from those numbers. onTouchEvent inverts
 * the same spacing to map a touch y to an index for the listener. While a finger is down it also
 * paints a rounded translucent background. setAlphas must supply the strings; with none set, the
 * bar draws nothing and ignores touches.
 */
package com.sankuai.hotel.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sankuai.hotel.R;

/**
 * 自适应字母列表，适用于城市查询等场景中，类似手机通讯录或ipod右侧字母排序条
 */

public class AdaptiveQuickAlphabeticBar extends View{
    // 字符常量列表个数
    private static final int CHARACTER_COUNT = 26;
    // 是否显示背景
    private boolean mShowBg = false;
    //是否可以点击
    private boolean mIsTouchable = true;

    //可选参数一，文字大小
    private float mTextSize = 0.0f;
    // 字符间
    private float mTextDistance = 0.0f;

    // 圆角矩形
    private Paint mPathPaint = null;
    private Path mPath = null;
    private PathEffect mPathEffect = null;

    private String[] mAlphas;// 需要显示的字符
    private Paint mPaint;// 用于绘制初始化字符
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;// 触屏接触回调监听
    /**
     * Measured height, stored in onMeasure before dealWithArgs reads it; every spacing formula
     * divides it up.
     */
    private int height;
    /**
     * Height actually used by the entries; it equals height in the stretched layouts and may be
     * smaller when explicit size and gap both fit.
     */
    private int totalHeight = 0;
    /**
     * Top offset added to every baseline and subtracted from every touch y, so drawing and
     * hit-testing stay aligned.
     */
    private float startHeight = 0.0f;

    /**
     * Raw XML values; zero or negative means "not given", and dealWithArgs picks its branch by
     * which of these are set.
     */
    private float argTextSize = 0.0f;
    private float argTextDistance = 0.0f;
    private boolean argCenter = false;

    public AdaptiveQuickAlphabeticBar(Context context) {
        super(context);
        init();
    }

    public AdaptiveQuickAlphabeticBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 自定义参数处理
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.alphabeticbar, defStyle, 0);
        // Styleable indices 0, 1 and 2 are read as gap, text size and the centring flag; the
        // one-argument constructor skips this, so all three stay unset and the default even layout
        // applies.
        argTextDistance = styledAttributes.getDimension(0, 0.0f);
        argCenter = styledAttributes.getBoolean(2, false);
        argTextSize = styledAttributes.getDimension(1, 0.0f);
        styledAttributes.recycle();
        init();
    }

    public AdaptiveQuickAlphabeticBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sets up both paints and the corner effect. The text size is not set here because it depends
     * on the measured height.
     */
    private void init() {
        mPaint = new Paint();
        mPaint.setColor(Color.rgb(119, 119, 119));
        mPaint.setAntiAlias(true);
        mPathPaint = new Paint();
        mPathPaint.setAntiAlias(true);
        mPathPaint.setColor(Color.parseColor("#40000000")); //默认颜色（背景色）
        mPathEffect = new CornerPathEffect(10);//按圆角尺寸设置

    }

    /**
     * Builds a rectangle from y = star down to star + height across the full width, for the touch
     * background.
     */
    private Path makePath(int width, int height, float star) {
        Path path = new Path();
        path.moveTo(0, star); //起始点
        path.lineTo(width, star);//具体路线坐标
        path.lineTo(width, height + star);
        path.lineTo(0, height + star);
        // Drawing back over the top edge makes the start point a middle vertex of the path, so the
        // corner effect can round that corner as well as the other three.
        path.lineTo(0, star);
        path.lineTo(width, star);
        return path;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing to lay out without strings; the loop below also relies on mAlphas being
        // non-null.
        if (mAlphas == null || mAlphas.length == 0)
            return;
        // 相对整个View的位置
        int viewWidth = getWidth();
        // 背景颜色
        if (mShowBg) {
            // The path is built once from the first layout's numbers and reused on every later
            // draw.
            if (mPath == null)
                mPath = makePath(getWidth(), totalHeight, startHeight);
            mPathPaint.setPathEffect(mPathEffect);
            canvas.drawPath(mPath, mPathPaint);
        }
        float middle;
        for (int i = 0; i < mAlphas.length; i++) {
            // 具体字母坐标处理
            middle = viewWidth / 2 - mPaint.measureText(mAlphas[i]) / 2;
            float x2 = middle;
            // Baseline of entry i is one text size per entry up to and including it, plus one gap
            // per earlier entry; with size 16, gap 4.16 and offset 0, entry 0 sits at 16 and entry
            // 1 at 36.16.
            float y2 = mTextSize * (i + 1) + mTextDistance * i + startHeight;
            // 画字符
            canvas.drawText(mAlphas[i], x2, y2, mPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without strings, dealWithArgs has no count to divide by, so only the default measurement
        // applies.
        if (mAlphas == null)
            return;
        // 相对整个View的位置
        int viewWidth = getMeasuredWidth();
        height = getMeasuredHeight();
        // height must be stored first. The centring offset that follows divides two ints, so it
        // truncates: height 600 and totalHeight 455 give 72, not 72.5.
        dealWithArgs();
        // 是否设定紧贴中间位置的开始高度，若没有就每部分都紧挨着
        startHeight = argCenter ? (height - totalHeight) / 2 : 0.0f;
        // The paint size is updated only here, after dealWithArgs, so measureText below and in
        // onDraw use the new size.
        mPaint.setTextSize(mTextSize);
        for (String alphas1 : mAlphas) {
            // The first entry wider than the measured width ends the check. A measured dimension
            // is then set from specs built from that entry's width and the current height.
            if (viewWidth < mPaint.measureText(alphas1)) {
                int width = (int) mPaint.measureText(alphas1);
                setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                return;
            }
        }
    }

    /**
     * Fills mTextSize, mTextDistance and totalHeight from the four combinations of given or
     * missing size and gap. Any combination that would overflow the height falls back to
     * defaultArgSet.
     */
    private void dealWithArgs() {
        if (argTextSize <= 0.0f && argTextDistance <= 0.0f) {
            // Default size is 80% of a 1/26 share of the height: height 520 gives share 20 and
            // size 16. The gap then comes from defaultArgSet.
            float tmpTextHeight = height / (float) CHARACTER_COUNT;
            this.mTextSize = tmpTextHeight * 0.8f;
            defaultArgSet();
        } else if (argTextSize <= 0.0f) {
            float tmpTextHeight = height / (float) CHARACTER_COUNT;
            this.mTextSize = tmpTextHeight * 0.8f;
            // 判断是否嵌入得下
            float tmpTotalHeight = this.mTextSize * mAlphas.length + argTextDistance * (mAlphas.length - 1);
            // Only the gap was given; if 16-pixel text plus that gap overflows the height, the
            // given gap is dropped.
            if (tmpTotalHeight > height) {
                // 不能按照输入的高度比例嵌入就选择默认均匀排列
                defaultArgSet();
            } else {
                this.mTextDistance = argTextDistance;
                // Entries are packed from the top with the given gap, so totalHeight can be less
                // than height and centring has room to act.
                this.totalHeight = (int) (this.mTextSize * mAlphas.length + this.mTextDistance * (mAlphas.length - 1));
            }
        } else if (argTextDistance <= 0.0f) {
            float tmpTextHeight = height / (float) CHARACTER_COUNT;
            this.mTextSize = tmpTextHeight * 0.8f;
            // 判断是否嵌入得下
            float tmpTotalHeight = argTextSize * mAlphas.length;
            if (tmpTotalHeight > height) {
                // 不能按照输入的高度比例嵌入就选择默认均匀排列
                defaultArgSet();
            } else {
                mTextSize = argTextSize;
                // Only the size was given, so the gap stretches to fill the height exactly; size
                // 18 with 26 entries in 520 gives (520 - 468) / 25 = 2.08.
                mTextDistance = (height - mTextSize * mAlphas.length) / (mAlphas.length - 1);
                totalHeight = height;
            }
        } else {
            // 判断是否嵌入得下
            float tmpTotalHeight = argTextSize * mAlphas.length + argTextDistance * (mAlphas.length - 1);
            // Both values were given but do not fit together, so both are replaced by the default
            // size and an even gap.
            if (tmpTotalHeight > height) {
                // 不能按照输入的高度比例嵌入就选择默认均匀排列
                float tmpTextHeight = height / (float) CHARACTER_COUNT;
                this.mTextSize = tmpTextHeight * 0.8f;
                defaultArgSet();
            } else {
                mTextSize = argTextSize;
                mTextDistance = argTextDistance;
                totalHeight = (int) (argTextSize * mAlphas.length + argTextDistance * (mAlphas.length - 1));
            }
        }
    }

    /**
     * Spreads the leftover height evenly between entries so the last one ends at the bottom. It
     * needs mTextSize already set: 520 high, size 16, 26 entries gives (520 - 416) / 25 = 4.16.
     */
    private void defaultArgSet() {
        mTextDistance = (height - mTextSize * mAlphas.length) / (mAlphas.length - 1);
        totalHeight = height;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mAlphas == null)
            return true;
        int action = event.getAction();
        // Makes y relative to the first entry's top so it matches the layout in onDraw.
        float y = event.getY() - startHeight;
        OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
        // Each entry owns one size plus one gap, and the half-gap shift centres the bands on the
        // gaps. With size 16 and gap 4.16, y = 30 gives (30 + 2.08) / 20.16 = 1.59, so index 1.
        int position;
        // 根据字符所用空间大小转化坐标为position
        position = (int) ((y + mTextDistance / 2) / (mTextSize + mTextDistance));
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The background shows from the first touch; the invalidate below redraws with it.
                mShowBg = true;
                if (listener != null && mIsTouchable && position >= 0 && position < mAlphas.length) {
                    listener.onTouchingLetterChanged(position);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (listener != null && mIsTouchable && position >= 0 && position < mAlphas.length) {
                    listener.onTouchingLetterChanged(position);
                }
                break;
            // Release hides the background and reports the end of the gesture, whatever the
            // position.
            case MotionEvent.ACTION_UP:
                mShowBg = false;
                if (listener != null && mIsTouchable)
                    listener.onActionUp();
                break;
            default:
                break;
        }
        // Redraws after every event so the background follows the touch state.
        invalidate();
        // Always consuming the event keeps the later move and up events coming to this view.
        return true;
    }

    /**
     * Relayout is requested because the entry count feeds every spacing formula in dealWithArgs.
     */
    public void setAlphas(String[] strArray) {
        mAlphas = strArray;
        invalidate();
        requestLayout();
    }

    /**
     * Turns off listener callbacks only; the background still toggles on touch.
     */
    public void setTouchable(boolean _isTouchable) {
        mIsTouchable = _isTouchable;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener _onTouchLetterChangeListener) {
        onTouchingLetterChangedListener = _onTouchLetterChangeListener;
    }

    /**
     * Callbacks receive an index into the array passed to setAlphas, then onActionUp on release.
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(int position);

        void onActionUp();
    }

}
