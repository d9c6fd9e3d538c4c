/*
 * Broadcast receiver owned by BookingOrderPayActivity that opens BookingPayWebActivity, copying
 * id, title and url from the broadcast it receives.
 */
package com.sankuai.hotel.booking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class OrderPayReceiver extends BroadcastReceiver {
    OrderPayReceiver(BookingOrderPayActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Intent intent1 = new Intent(activity, BookingPayWebActivity.class);
        // A broadcast without an id forwards -1, and a missing title or url is forwarded as null.
        intent1.putExtra("id", intent.getLongExtra("id", -1L));
        intent1.putExtra("title", intent.getStringExtra("title"));
        intent1.putExtra("url", intent.getStringExtra("url"));
        activity.startActivity(intent1);
    }

    final com.sankuai.hotel.booking.BookingOrderPayActivity activity;
}
