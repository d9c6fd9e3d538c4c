/*
 * Builds one checkbox row for a single Filter and ties it to the shared QueryFilter. The box
 * starts checked when the query holds the filter's select key. A click either removes everything
 * under that key, or adds the filter's values named "on", and then toggles the box. The
 * "onLineOrder" filter is special: while it is in the query every other row is disabled, and
 * turning it on clears the whole query first. Its clicks also notify the FilterOnClickListener.
 */
package com.sankuai.hotel.hotel.filter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.meituan.model.datarequest.hotel.Filter;
import com.sankuai.meituan.model.datarequest.hotel.FilterValue;
import com.sankuai.meituan.model.datarequest.hotel.QueryFilter;

import java.util.List;

public class CheckBoxViewGenerator extends FilterViewGenerator {

	public CheckBoxViewGenerator(Context context, Filter dealFilter, QueryFilter queryFilter) {
		this(context);
		this.dealFilter = dealFilter;
		this.queryFilter = queryFilter;
	}

	public CheckBoxViewGenerator(Context context) {
		super(context);
	}

	@Override
	public View viewGenerator(ViewGroup parent) {
		View view = mInflater.inflate(R.layout.listitem_filter_checkbox, parent, false);
		TextView textView = (TextView) view.findViewById(R.id.name);
		textView.setText(dealFilter.getName());
		final String selectKey = dealFilter.getSelectkey();
		if ("onLineOrder".equals(selectKey)) {
			view.findViewById(R.id.image).setVisibility(View.VISIBLE);
		}
		final CheckBox switchButton = (CheckBox) view.findViewById(R.id.switchButton);
		final boolean isOnLineOrder = "onLineOrder".equals(dealFilter.getSelectkey());
		// Rows other than onLineOrder are greyed out and left unchecked while onLineOrder is
		// selected.
		if (queryFilter.containsSelectKey("onLineOrder") && !isOnLineOrder) {
			textView.setEnabled(false);
			switchButton.setEnabled(false);
			view.setEnabled(false);
		} else {
			switchButton.setChecked(queryFilter.containsSelectKey(selectKey));
		}
		view.findViewById(R.id.filter_checkout_container).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (switchButton.isChecked()) {
					queryFilter.removeBySelectedKey(dealFilter.getSelectkey());
				} else {
					if (isOnLineOrder) {
						queryFilter.clear();
					} 
					List<FilterValue> filterValues = dealFilter.getValues();
					for (FilterValue filterValue : filterValues) {
						if (TextUtils.equals("on", filterValue.getName())) {
							queryFilter.add(filterValue);
						}
					}
				}
				// The toggle comes after the query update, so the branch above reads the box's
				// state from before the click.
				switchButton.toggle();
				if (isOnLineOrder && filterOnClickListener != null) {
					filterOnClickListener.onClick();
				}
			}
		});
		return view;
	}

}
