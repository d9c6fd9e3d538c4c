/*
 * Animates a bitmap that swings back and forth between two angles around a pivot. A main-thread
 * Handler runs bursts: MSG_START resets the angle and posts redraws every 50 ms, and MSG_PAUSE
 * after twice the cycle time resets the angle, stops redrawing and schedules the next start 500 ms
 * later. Each onDraw advances the angle by one fixed step, so speed follows redraws rather than
 * elapsed time. Detaching stops the message loop and remembers whether to restart when the view is
 * attached again.
 */
package com.sankuai.hotel.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.sankuai.hotel.R;

public class FlapView extends View {

    private Matrix matrix;

    /**
     * ox, oy is the rotation pivot in bitmap coordinates; px, py is where the bitmap is drawn
     * inside the view.
     */
    private float ox = 0.0f, oy = 0.0f;
    private float px = 20.0f, py = 20.0f;
    private float startDegrees = 0.0f, endDegrees = 30.0f;
    /**
     * Burst length is cycle * 2 ms, 800 ms by default.
     */
    private long cycle = 400;
    /**
     * Degrees added or removed per drawn frame.
     */
    private float space;
    float currentDegrees;
    private static final int TIME_PAUSE = 500;
    private static final int MSG_START = 0;
    private static final int MSG_PAUSE = 1;
    private static final int MSG_INVALIDATE = 2;
    private boolean isIncreasing;
    private Drawable drawable;
    /**
     * Set by MSG_START and cleared only by stop, so it stays true through the pauses between
     * bursts.
     */
    private boolean isRunning;
    /**
     * Set on detach when animation was active or a start was queued, and consumed on the next
     * attach.
     */
    private boolean resumeOnAttach;

    public FlapView(Context context) {
        super(context);
        init();
    }

    public FlapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttrs(context, attrs);
        init();
    }

    private void init() {
        matrix = new Matrix();
        // Computed once from the field defaults: cycle / 100 is long division, 400 / 100 = 4, so
        // the step is 30 / 4 = 7.5 degrees. setDegrees and setCycleTime do not change it.
        space = (endDegrees - startDegrees) / (cycle / 100);
        // Only a drawable from XML starts the animation here; with the one-argument constructor or
        // setDrawable, start must be called.
        if (drawable != null) {
            start();
        }
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setOrign(float x, float y) {
        ox = x;
        oy = y;
    }

    public void setPosition(float x, float y) {
        px = x;
        py = y;
    }

    /**
     * Range limits are read on each drawn frame, and the start angle is applied again at each
     * MSG_START and MSG_PAUSE.
     */
    public void setDegrees(float start, float end) {
        startDegrees = start;
        endDegrees = end;
    }

    public void setCycleTime(long cycle) {
        this.cycle = cycle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The matrix uses the angle before this frame's step. From 0 with step 7.5, frames draw 0,
        // 7.5, 15, 22.5, 30 and then turn back.
        matrix.setRotate(currentDegrees, ox, oy);
        // swing back and forth between startDegrees and endDegrees
        if (isIncreasing) {
            currentDegrees += space;
            if (currentDegrees >= endDegrees) {
                isIncreasing = false;
            }
        } else {
            currentDegrees -= space;
            if (currentDegrees <= startDegrees) {
                isIncreasing = true;
            }
        }
        canvas.translate(px, py);
        // The drawable must be a BitmapDrawable or this cast fails; a null drawable just draws
        // nothing.
        BitmapDrawable bd = (BitmapDrawable) drawable;
        if (bd != null) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            canvas.drawBitmap(bitmap, matrix, null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // With a background set, the view takes its intrinsic size, and that background must be a
        // BitmapDrawable.
        if (getBackground() != null) {
            BitmapDrawable bg = (BitmapDrawable) getBackground();
            setMeasuredDimension(bg.getIntrinsicWidth(), bg.getIntrinsicHeight());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void getAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FlapView);
        drawable = ta.getDrawable(0);
        ta.recycle();
    }

    /**
     * Created with the default constructor, so messages run on the thread that builds the view.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START:
                    currentDegrees = startDegrees;
                    isIncreasing = true;
                    isRunning = true;
                    mHandler.removeMessages(MSG_INVALIDATE);
                    mHandler.sendEmptyMessage(MSG_INVALIDATE);
                    // Clearing pending redraws before posting one keeps a restart from running two
                    // redraw chains at once.
                    mHandler.sendEmptyMessageDelayed(MSG_PAUSE, cycle * 2);
                    break;
                case MSG_INVALIDATE:
                    postInvalidate();
                    // Reposts itself, so redraws continue every 50 ms until MSG_PAUSE or stop
                    // removes them.
                    mHandler.sendEmptyMessageDelayed(MSG_INVALIDATE, 50);
                    break;
                case MSG_PAUSE:
                    currentDegrees = startDegrees;
                    postInvalidate();
                    mHandler.removeMessages(MSG_INVALIDATE);
                    // The angle is back at the start while paused, and the next burst begins 500
                    // ms later.
                    mHandler.sendEmptyMessageDelayed(MSG_START, TIME_PAUSE);
                    break;
            }
        }
    };

    public void start() {
        mHandler.sendEmptyMessage(MSG_START);
    }

    public void stop() {
        // Removing all three message kinds ends the loop; a queued start or pause would otherwise
        // resume it.
        isRunning = false;
        if (mHandler != null) {
            mHandler.removeMessages(MSG_START);
            mHandler.removeMessages(MSG_INVALIDATE);
            mHandler.removeMessages(MSG_PAUSE);
        }
    }

    public boolean isRunning() {
        return isRunning;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeOnAttach) {
            resumeOnAttach = false;
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A queued MSG_START counts as running, so a view detached during a pause still restarts
        // on attach.
        resumeOnAttach = isRunning || mHandler.hasMessages(MSG_START);
        stop();
        super.onDetachedFromWindow();
    }

}
