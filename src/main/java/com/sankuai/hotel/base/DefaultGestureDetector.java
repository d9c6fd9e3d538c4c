/*
 * Gesture listener that reports vertical moves longer than a distance threshold to an
 * OnScrollValidListener. The value it passes is signed: the start y minus the current y, so a
 * positive value means the finger moved up. Flings must also pass a vertical speed threshold, and
 * scrolls are measured from the gesture's down event.
 */
package com.sankuai.hotel.base;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class DefaultGestureDetector extends GestureDetector.SimpleOnGestureListener {

    /**
     * 默认滑动最小距离
     */
    private int flingMinDistance = 100;
    /**
     * 默认滑动最小滑动速度
     */
    private int flingMinVelocity = 100;

    private float startY;

    private OnScrollValidListener onScrollValidListener;

    public DefaultGestureDetector() {
        // Default thresholds are 100 pixels of travel and 100 pixels per second of vertical speed.
        this(100, 100);
    }

    public DefaultGestureDetector(int flingMinDistance, int flingMinVelocity) {
        this.flingMinDistance = flingMinDistance;
        this.flingMinVelocity = flingMinVelocity;
    }

    public void setOnScrollValidListener(OnScrollValidListener onScrollValidListener) {
        this.onScrollValidListener = onScrollValidListener;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = false;
        if (e1 != null && e2 != null) {
            float y1 = e1.getY();
            float y2 = e2.getY();
            float disY = y1 - y2;
            // Example: down at y 500, up at y 350 and velocityY -800 give disY 150 and a speed of
            // 800. Both are above 100, so the listener gets 150.
            if (Math.abs(disY) > flingMinDistance && Math.abs(velocityY) > flingMinVelocity) {
                if (onScrollValidListener != null) {
                    onScrollValidListener.notifyWhenScrollValid(disY);
                }
            }
        } else {
            return super.onFling(e1, e2, velocityX, velocityY);
        }
        return result;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        boolean result = false;
        if (e1 != null && e2 != null) {
            // startY is refreshed only when e1 is a down event.
            if (e1.getAction() == MotionEvent.ACTION_DOWN) {
                startY = e1.getY();
            }
            float y2 = e2.getY();
            float disY = startY - y2;
            // This fires on every scroll event past the threshold, so one drag can notify the
            // listener many times.
            if (Math.abs(disY) > flingMinDistance) {
                if (onScrollValidListener != null) {
                    onScrollValidListener.notifyWhenScrollValid(disY);
                }
            }
            result = super.onScroll(e1, e2, distanceX, distanceY);
        } else {
            result = super.onScroll(e1, e2, distanceX, distanceY);
        }
        return result;
    }

    public interface OnScrollValidListener {
        public void notifyWhenScrollValid(float disY);
    }
}
