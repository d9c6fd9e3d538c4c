package com.meituan.adview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.AbsListView;

/**
 * ViewPager that keeps its parent list from intercepting touch events.
 */
public class CustomViewPager extends ViewPager {

	/**
	 * 父列表容器
	 */
	private AbsListView listView;

    /**
     * 重写的构造方法
     * @param context
     */
	public CustomViewPager(Context context) {
		super(context);
	}
	
	/**
     * 构造方法
     * @param context 上下文
     * @param listView 容器
     */
	public CustomViewPager(Context context, AbsListView listView) {
		super(context);
		this.listView = listView;
	}

	/**
	 * On each touch the pager sees, the parent list is told not to intercept, so horizontal swipes
	 * stay with the pager. Without a list this behaves as a plain ViewPager.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Disallow the parent listview to intercept touch events
		if(listView != null) {
            listView.requestDisallowInterceptTouchEvent(true);
        }
		return super.onInterceptTouchEvent(ev);
	}
}
