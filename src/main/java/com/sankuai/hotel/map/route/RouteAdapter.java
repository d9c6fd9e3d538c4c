/*
 * Feeds a list of RouteBean steps to an Android list view. Each row shows a 1-based step number,
 * the road and the length. Row views are reused through a Holder stored as the view tag.
 */
package com.sankuai.hotel.map.route;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sankuai.hotel.R;

import java.util.List;

public class RouteAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * The list given to the constructor is kept by reference. Changes made to it elsewhere,
	 * including clearData emptying it, affect the caller's list and show up only after
	 * notifyDataSetChanged.
	 */
	private List<RouteBean> mList;

	public static class Holder {
		public TextView road;
		public TextView length;
		public TextView number;
		public ImageView arror;
	}

	public RouteAdapter(Context context, List<RouteBean> list) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;
	}
	

	/**
	 * This does nothing when the list is null. Otherwise it notifies the view so that it redraws
	 * with no rows.
	 */
	public void clearData() {
		if (this.mList != null) {
			this.mList.clear();
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids move when items are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A new row is inflated and its child views are looked up once and stored in the Holder.
		// Recycled rows get the Holder back from the tag and skip the lookups.
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.route_list_item, null);
			holder.number = (TextView) convertView.findViewById(R.id.number);
			holder.road = (TextView) convertView.findViewById(R.id.road);
			holder.length = (TextView) convertView.findViewById(R.id.length);
			holder.arror = (ImageView) convertView.findViewById(R.id.arrow);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		RouteBean item = mList.get(position);
		holder.road.setText(item.getRoad());
		holder.length.setText(item.getLength());
		// The number is 1-based, so position 0 shows "1." and position 4 shows "5.".
		holder.number.setText(position + 1 + ".");
		return convertView;
	}
}
