/*
 * ViewPager that, when built with a ScrollView or list, asks that view and its ancestors on each
 * intercept check not to intercept the current gesture, so swipes inside it are left for the
 * pager.
 */
package com.sankuai.hotel.base.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

public class CustomViewPager extends ViewPager {

    /**
     * Only the one-argument constructor sets this.
     */
    private Context mContext;
    private View scrollView;

    public CustomViewPager(Context context) {
        super(context);
        mContext = context;
    }

    public CustomViewPager(Context context, ScrollView scrollView) {
        super(context);
        this.scrollView = scrollView;
    }

    public CustomViewPager(Context context, AbsListView listView) {
        super(context);
        scrollView = listView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With the one-argument constructor scrollView is null and this behaves as a plain
        // ViewPager.
        if (scrollView != null) {
            if (scrollView instanceof ScrollView) {
                ((ScrollView) scrollView).requestDisallowInterceptTouchEvent(true);
            } else if (scrollView instanceof AbsListView) {
                ((AbsListView) scrollView).requestDisallowInterceptTouchEvent(true);
            }
        }
        // The pager's own interception still decides the result.
        return super.onInterceptTouchEvent(event);
    }
}
