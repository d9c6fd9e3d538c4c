package com.sankuai.hotel.web;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the gesture detector watch the list's touches without taking them, so the list still
 * scrolls.
 */
final class ListViewTouchListener implements View.OnTouchListener {

    final MainPagedItemFragment<?> fragment;
    final GestureDetector gestureDetector;

    ListViewTouchListener(MainPagedItemFragment<?> fragment, GestureDetector gestureDetector) {
        this.fragment = fragment;
        this.gestureDetector = gestureDetector;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return false;
    }
}
