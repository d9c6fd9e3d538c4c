/*
 * Keeps order list state per filter in one private SharedPreferences file: a refresh flag and a
 * total order count. Each key is built by inserting the filter into a format string. A single
 * instance is created lazily, writes go through SharedPreferencesUtils.apply, and clear wipes
 * every key in the file.
 */
package com.sankuai.meituan.model.dataset.order;

import android.content.Context;
import android.content.SharedPreferences;

import com.sankuai.meituan.model.SharedPreferencesUtils;

public class OrderSharedPreferences {

    public static final String ORDER_DATA_SET_PREFERENCE = "order_data_set";

    private static OrderSharedPreferences sInstance;

    // 订单列表刷新标记
    private static final String ORDER_REFRESH_FLAG = "%s_order_list_refresh_flag";

    // 订单总数
    private static final String ORDER_COUNT = "%s_order_count";

    private SharedPreferences mPref;

    private OrderSharedPreferences(Context context) {
        mPref = context.getSharedPreferences(ORDER_DATA_SET_PREFERENCE, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. The context from the
     * first call is the one kept; contexts passed later are not used.
     */
    public static synchronized OrderSharedPreferences getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OrderSharedPreferences(context);
        }
        return sInstance;
    }

    public void setOrderListRefreshFlag(String filter, boolean isRefresh) {
        // For example, filter "all" gives the key "all_order_list_refresh_flag"; String.format
        // renders a null filter as "null".
        String key = String.format(ORDER_REFRESH_FLAG, filter);
        SharedPreferences.Editor edit = mPref.edit().putBoolean(key, isRefresh);
        SharedPreferencesUtils.apply(edit);
    }

    public boolean getOrderListRefreshFrag(String filter) {
        String key = String.format(ORDER_REFRESH_FLAG, filter);
        // A flag that was never stored reads as false.
        return mPref.getBoolean(key, false);
    }

    public void setOrderCount(String filter, int count) {
        String key = String.format(ORDER_COUNT, filter);
        SharedPreferences.Editor edit = mPref.edit().putInt(key, count);
        SharedPreferencesUtils.apply(edit);
    }

    public int getOrderCount(String filter) {
        String key = String.format(ORDER_COUNT, filter);
        // A count that was never stored reads as 0.
        return mPref.getInt(key, 0);
    }

    /**
     * Removes the flags and counts for every filter at once.
     */
    public void clear() {
        SharedPreferences.Editor edit = mPref.edit().clear();
        SharedPreferencesUtils.apply(edit);
    }

}
