/*
 * onInterceptTouchEvent decides on each down event whether the gesture belongs to the swipe, and
 * onTouchEvent then moves the content with the finger and settles it on release. attachToActivity
 * must run before any swipe, since it sets the content and the activity that a swipe moves and
 * finishes.
 */
package com.sankuai.hotel.base.widget;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps an activity's content; dragging it from the tracked edge slides the page away and
 * finishes the activity once it has moved past a third of the width.
 */
public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = 1;

    private static final int EDGE_SIZE_DIP = 20;

    private Activity activity;
    private View content;
    private boolean enableGesture = true;
    /**
     * Bit flags; starts at 0, so swiping stays off until EDGE_LEFT is set through
     * setEdgeTrackingEnabled.
     */
    private int trackingEdges;
    private boolean dragging;
    private float downX;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        trackingEdges = edgeFlags;
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    /**
     * Moves the activity's content view into this layout and puts this layout in its place.
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The strip is 20 dip wide, e.g. 40 pixels at density 2.0.
            float edge = EDGE_SIZE_DIP * getResources().getDisplayMetrics().density;
            dragging = enableGesture && (trackingEdges & EDGE_LEFT) != 0 && content != null
                    && ev.getX() < edge;
            downX = ev.getX();
        }
        // Returning true on the down event hands the whole gesture to onTouchEvent; the content's
        // views see none of it, taps inside the strip included.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        // Dragging left of the start point is clamped to 0, so the page never moves left.
        int offset = (int) Math.max(0, ev.getX() - downX);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(offset);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Integer division: on a 1080 pixel wide layout the release must be past 360
                // pixels; a cancel always snaps back.
                if (ev.getAction() == MotionEvent.ACTION_UP && offset > getWidth() / 3) {
                    activity.finish();
                } else {
                    content.setTranslationX(0);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
