/*
 * Grid adapter whose items each report, through getSpace, how many row units they occupy.
 * InProportionGridLayout skips items returning 0 and starts a new row when an item would overflow.
 */
package com.sankuai.hotel.common.views;

import android.content.Context;

import com.sankuai.hotel.common.views.gridlayout.BasicGridLayoutAdapter;

import java.util.List;

public abstract class ScaleGridLayoutAdapter<T> extends BasicGridLayoutAdapter<T> {

	public ScaleGridLayoutAdapter(Context context) {
		super(context);
	}

	public ScaleGridLayoutAdapter(Context context, List<T> resource) {
		super(context, resource);
	}

	public abstract int getSpace(int position);
}
