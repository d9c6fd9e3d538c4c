/*
 * Builds a two-pane filter picker: Filter groups on the left and the checked group's values on the
 * right, both reading and writing one shared QueryFilter. The constructor derives the starting
 * group and the enabled flag from the query. viewGenerator must run before any click or refresh.
 * onItemClick serves both lists: a group click swaps the value pane, and a value click edits the
 * query and reports it to the ItemSelectedListener.
 */
package com.sankuai.hotel.hotel.filter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseListAdapter;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.datarequest.hotel.Filter;
import com.sankuai.meituan.model.datarequest.hotel.FilterValue;
import com.sankuai.meituan.model.datarequest.hotel.QueryFilter;

import java.util.List;

public class ExpandableListViewGenerator extends FilterViewGenerator implements AdapterView.OnItemClickListener {
	public final static String TYPE_SINGLE = "equal";
	/**
	 * Group types equal to this get multiple choice; every other type is handled as single choice.
	 */
	public final static String TYPE_MULTI = "multi";
	private ItemSelectedListener listener;
	private List<Filter> filters;
	/**
	 * Shadows the base-class queryFilter; only this field is set and read here.
	 */
	private QueryFilter queryFilter;
	private GroupListAdapter groupListAdapter;
	private ListView groupListView;
	private ChildListAdapter childListAdapter;
	private ListView childListView;
	/**
	 * Index of the group checked when the view is built, fixed in the constructor.
	 */
	private int groupItem;
	/**
	 * False while the query holds onLineOrder; applied to both lists and to every row they draw.
	 */
	private boolean enabled;

	public void setListener(ItemSelectedListener listener) {
		this.listener = listener;
	}
	
	public ExpandableListViewGenerator(Context context) {
		super(context);
	}

	public ExpandableListViewGenerator(Context context, List<Filter> filters, QueryFilter queryFilter) {
		super(context);
		this.filters = filters;
		this.queryFilter = queryFilter;
		this.enabled = !queryFilter.containsSelectKey("onLineOrder");
		// filters must be non-null here, since getGroupItem iterates it.
		this.groupItem = getGroupItem(queryFilter);
	}

	@Override
	public View viewGenerator(ViewGroup parent) {
		if (CollectionUtils.isEmpty(filters)) {
			return null;
		}
		LinearLayout linearLayout = (LinearLayout) mInflater.inflate(R.layout.expandable_list_view, parent, false);

		groupListAdapter = new GroupListAdapter(this.mContext, this.filters);
		groupListView = (ListView) linearLayout.findViewById(R.id.group_list);
		groupListView.setOnItemClickListener(this);
		groupListView.setAdapter(groupListAdapter);
		// The group must be checked before the child list is set up, because child rows pick their
		// check mark from the checked group.
		groupListView.setItemChecked(groupItem, true);
		groupListView.setEnabled(enabled);

		childListAdapter = new ChildListAdapter(this.mContext, this.filters.get(groupItem).getValues());
		childListView = (ListView) linearLayout.findViewById(R.id.child_list);
		childListView.setOnItemClickListener(this);
		setUpChildListView(groupItem);
		return linearLayout;
	}

	/**
	 * Returns the index of the first filter owning any queried value, or 0; e.g. if only a value
	 * of filters[1] is queried, the result is 1.
	 */
	private int getGroupItem(QueryFilter queryFilter) {
		for (int i = 0; i < filters.size(); i++) {
			Filter filter = filters.get(i);
			for (FilterValue value : filter.getValues()) {
				if (queryFilter.contains(value)) {
					return i;
				}
			}
		}
		return 0;
	}

	/**
	 * Index of the first value of that group found in the query, or -1 for an out-of-range group
	 * or no match.
	 */
	private int getChildItem(int groupItem, QueryFilter queryFilter) {
		if (groupItem < 0 || groupItem >= filters.size()) {
			return -1;
		}
		List<FilterValue> values = filters.get(groupItem).getValues();
		for (int i = 0; i < values.size(); i++) {
			if (queryFilter.contains(values.get(i))) {
				return i;
			}
		}
		return -1;
	}

	private void setUpChildListView(int groupItem) {
		childListView.setVisibility(View.VISIBLE);
		childListView.setAdapter(childListAdapter);
		childListView.setChoiceMode(TYPE_MULTI.equals(filters.get(groupItem).getType()) ? ListView.CHOICE_MODE_MULTIPLE
				: ListView.CHOICE_MODE_SINGLE);
		childListView.setEnabled(enabled);
		childListView.setSelection(getChildItem(groupItem, queryFilter));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent == groupListView) {
			groupListView.setItemChecked(position, true);
			Filter filter = (Filter) view.getTag();
			List<FilterValue> items = filter.getValues();
			if (!CollectionUtils.isEmpty(items)) {
				childListAdapter.setData(items);
				setUpChildListView(position);
			} else {
				// An empty group only hides the child list; its adapter keeps the previous values.
				childListView.setVisibility(View.INVISIBLE);
			}
		} else {
			if (view.getTag() == null) {
				return;
			}
			FilterValue selectValue = (FilterValue) view.getTag();
			// ListView updates the checked state before calling this listener, so this is the
			// state after the click.
			boolean checked = childListView.isItemChecked(position);
			int groupCheckItem = groupListView.getCheckedItemPosition();
			Filter filter = filters.get(groupCheckItem);
			boolean multiType = TYPE_MULTI.equals(filter.getType());
			String selectKey = filter.getSelectkey();
			// In multi mode the first value excludes the rest: with values [All, A, B] and query
			// {All}, clicking A gives {A}, then B gives {A, B}, unchecking A gives {B}, and
			// unchecking B restores {All}.
			FilterValue firstValue = filter.getValues().get(0);
			if (multiType) {
				if (checked) {
					if (position == 0) {
						queryFilter.removeBySelectedKey(selectKey);
						queryFilter.add(selectValue);
						// Redraw so every row's check is recomputed from the query in getView.
						childListAdapter.notifyDataSetChanged();
					} else {
						if (queryFilter.contains(firstValue)) {
							queryFilter.remove(firstValue);
							queryFilter.add(selectValue);
							childListAdapter.notifyDataSetChanged();
						} else {
							// Only the clicked row changes and ListView has already checked it, so
							// no redraw is done.
							queryFilter.add(selectValue);
						}
					}
				} else {
					queryFilter.remove(selectValue);
					if (!queryFilter.containsSelectKey(selectKey)) {
						queryFilter.add(firstValue);
						childListAdapter.notifyDataSetChanged();
					}
				}
			} else {
				// Single choice replaces whatever the query held under this select key.
				queryFilter.removeBySelectedKey(selectKey);
				queryFilter.add(selectValue);
			}
			if (listener != null) {
				listener.onChildSelected(queryFilter);
			}
		}
	}
	
	// 当该值属于当前选中分组的过滤器时刷新子列表
	public void refresh(FilterValue value) {
		// Uses the checked group, so viewGenerator must have run first.
		Filter filter = filters.get(groupListView.getCheckedItemPosition());
		if (filter != null && TextUtils.equals(value.getSelectkey(), filter.getSelectkey())) {
			childListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Value rows; each row's checked state is set from the query, not kept by the list.
	 */
	private class ChildListAdapter extends BaseListAdapter<FilterValue> {

		public ChildListAdapter(Context context, List<FilterValue> data) {
			super(context, data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listitem_child_multi, parent, false);
			}
			CheckedTextView textView = (CheckedTextView) convertView;
			textView.setEnabled(enabled);
			int groupPosition = groupListView.getCheckedItemPosition();
			boolean multiType = false;
			if (groupPosition >=0 && groupPosition < filters.size()) {
				multiType = TYPE_MULTI.equals(filters.get(groupPosition).getType());
			}
			// Rows after the first in a multi group get a switch mark; other rows get the group
			// image only while enabled.
			if (position != 0 && multiType) {
				textView.setCheckMarkDrawable(R.drawable.filter_switcher_selector);
			} else {
				if (enabled) {
					textView.setCheckMarkDrawable(R.drawable.filter_group_image);
				}
			}
			FilterValue value = getItem(position);
			textView.setText(value.getName());
			textView.setTag(value);
			((ListView) parent).setItemChecked(position, queryFilter.contains(value));
			return convertView;
		}
	}

	private class GroupListAdapter extends BaseListAdapter<Filter> {
		public GroupListAdapter(Context context, List<Filter> data) {
			super(context, data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Filter filter = getItem(position);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.filter_group_item, parent, false);
			}
			TextView textView = (TextView) convertView.findViewById(R.id.name);
			textView.setText(filter.getName());
			convertView.setTag(filter);
			convertView.setEnabled(enabled);
			return convertView;
		}
	}

	public interface ItemSelectedListener {
		void onChildSelected(QueryFilter queryFilter);
	}

}
