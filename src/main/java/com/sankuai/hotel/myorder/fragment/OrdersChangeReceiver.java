/*
 * Reloads the unpaid order list each time a broadcast it is registered for arrives, and ignores
 * the intent's contents. The fragment registers it in onCreate and unregisters it in onDestroy.
 */
package com.sankuai.hotel.myorder.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class OrdersChangeReceiver extends BroadcastReceiver {

    final UnpaidOrderListFragment fragment;

    OrdersChangeReceiver(final UnpaidOrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        fragment.forceRefresh();
    }
}
