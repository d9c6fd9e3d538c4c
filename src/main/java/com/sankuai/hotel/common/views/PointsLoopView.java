/*
 * Text view that keeps the caller's text in baseText and, while looping, shows it with one, two
 * and three dots in turn every 400 ms through a self-reposting Runnable. startLoop and stopLoop
 * switch the cycle on and off, and setText may be called at any time.
 */
package com.sankuai.hotel.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view that, while looping, shows one to three dots after its text in turn, to tell that
 * something is loading.
 */
public class PointsLoopView extends TextView {
    private static final long STEP_MILLIS = 400;
    private static final String[] POINTS = {".", "..", "..."};

    /**
     * The text without dots, so dots never pile up across steps or setText calls.
     */
    private CharSequence baseText;
    private int step;
    private boolean looping;

    private final Runnable loop = new Runnable() {
        @Override
        public void run() {
            // Cycles 0, 1, 2, 0, so the dots go ".", "..", "..." and back.
            step = (step + 1) % POINTS.length;
            showStep();
            postDelayed(this, STEP_MILLIS);
        }
    };

    public PointsLoopView(Context context) {
        super(context);
    }

    public PointsLoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PointsLoopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        baseText = text == null ? "" : text;
        // While looping, new text shows at once with the current dots.
        super.setText(looping ? baseText + POINTS[step] : baseText, type);
    }

    private void showStep() {
        // Calls the TextView setter directly, so baseText keeps the undotted text.
        super.setText(baseText + POINTS[step], BufferType.NORMAL);
    }

    public void startLoop() {
        // Stops a second call from posting a second callback.
        if (!looping) {
            looping = true;
            step = 0;
            showStep();
            postDelayed(loop, STEP_MILLIS);
        }
    }

    public void stopLoop() {
        looping = false;
        removeCallbacks(loop);
        super.setText(baseText, BufferType.NORMAL);
    }

    public void restartLoop() {
        stopLoop();
        startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the callback is removed and looping stays true, so after reattach startLoop does
        // nothing until stopLoop or restartLoop runs.
        removeCallbacks(loop);
        super.onDetachedFromWindow();
    }
}
