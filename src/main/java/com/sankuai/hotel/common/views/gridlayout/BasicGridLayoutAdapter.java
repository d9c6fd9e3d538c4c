/*
 * Holds the item list for a grid and gives subclasses a layout inflater made from the given
 * context. Subclasses build each cell in getView, while getCount and getItem guard against an
 * empty list.
 */
package com.sankuai.hotel.common.views.gridlayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.sankuai.meituan.model.CollectionUtils;

import java.util.List;

public abstract class BasicGridLayoutAdapter<T> {
	protected Context context;
	protected List<T> resource;
	protected LayoutInflater layoutInflater;

	public BasicGridLayoutAdapter(Context context) {
		super();
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
	}

	public BasicGridLayoutAdapter(Context context, List<T> resource) {
		this(context);
		this.resource = resource;
	}

	public int getCount() {
		// Returns 0 whenever CollectionUtils.isEmpty reports the list empty, so callers can size a
		// grid without checking the list themselves.
		return CollectionUtils.isEmpty(resource) ? 0 : resource.size();
	}

	public T getItem(int position) {
		// Any position at or past the count gives null, and when the list is empty that covers
		// every position.
		return position < getCount() ? resource.get(position) : null;
	}

	public abstract View getView(int position);

	protected void setData(List<T> list) {
		resource = list;
	}
}
