/*
 * Base for the filter view builders: it holds the context, an inflater, display metrics and the
 * filter/query pair that subclasses read in viewGenerator. The optional FilterOnClickListener is
 * set after construction and may stay null.
 */
package com.sankuai.hotel.hotel.filter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.meituan.model.datarequest.hotel.Filter;
import com.sankuai.meituan.model.datarequest.hotel.QueryFilter;

public abstract class FilterViewGenerator {
	protected Filter dealFilter;
	protected QueryFilter queryFilter;
	protected Context mContext;
	protected FilterOnClickListener filterOnClickListener;
	protected LayoutInflater mInflater;
	private final DisplayMetrics metrics;
	
	public FilterViewGenerator(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		metrics = context.getResources().getDisplayMetrics();
	}

	public FilterViewGenerator(Context context, Filter dealFilter, QueryFilter queryFilter) {
		this(context);
		this.dealFilter = dealFilter;
		this.queryFilter = queryFilter;
	}

	public void setFilterOnClickListener(FilterOnClickListener filterOnClickListener) {
		this.filterOnClickListener = filterOnClickListener;
	}
	
	/**
	 * Truncates toward zero: 3 dp at density 1.5 gives 4 (4.5 truncated).
	 */
	protected int dp2px(int dp) {
		return (int) (dp * metrics.density);
	}

	public interface FilterOnClickListener {
		public void onClick();
	}
	
	public abstract View viewGenerator(ViewGroup parent);
}
