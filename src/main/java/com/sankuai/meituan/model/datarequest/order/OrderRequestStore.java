/*
 * Keeps per-filter order counts and list refresh flags in SharedPreferences. Each key is a
 * template with the filter name filled in; for example, filter "all" gives "order_count_all". One
 * process-wide instance wraps the preferences object passed on the first getInstance call.
 */
package com.sankuai.meituan.model.datarequest.order;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.sankuai.meituan.model.SharedPreferencesUtils;

public class OrderRequestStore {

	private static OrderRequestStore instance;
	private static final String ORDER_COUNT = "order_count_%s";
	private static final String ORDER_LIST_REFRESH_FLAG = "order_refresh_flag_%s";

	private SharedPreferences pref;

	private OrderRequestStore(SharedPreferences pref) {
		this.pref = pref;
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance. Later pref arguments
	 * are ignored.
	 */
	public synchronized static OrderRequestStore getInstance(SharedPreferences pref) {
		if (instance == null) {
			instance = new OrderRequestStore(pref);
		}

		return instance;
	}

	public void setOrderCount(String state, int count) {
		Editor editor = pref.edit();
		editor.putInt(String.format(ORDER_COUNT, state), count);
		SharedPreferencesUtils.apply(editor);
	}

	public int getOrderCount(String state) {
		// Returns 0 when no count has been stored for the filter.
		return pref.getInt(String.format(ORDER_COUNT, state), 0);
	}

	public void setOrderListRefreshFlag(String state, boolean refresh) {
		Editor editor = pref.edit();
		editor.putBoolean(String.format(ORDER_LIST_REFRESH_FLAG, state), refresh);
		SharedPreferencesUtils.apply(editor);
	}

	public boolean getOrderListRefreshFlag(String state) {
		String key = String.format(ORDER_LIST_REFRESH_FLAG, state);
		// An unset flag reads as false, so lists are not forced to refresh by default.
		return pref.getBoolean(key, false);
	}
	
	public Editor getEditor(){
		return pref.edit();
	}

}
