/*
 * Broadcast receiver that copies a payment's id, title and URL from the received intent into a new
 * PayWebActivity intent, starts it, and closes the order activity's progress indicator.
 */
package com.sankuai.hotel.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PayWebReceiver extends BroadcastReceiver {
    final PayOrderActivity activity;

    PayWebReceiver(PayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Intent intent2 = new Intent(this.activity, PayWebActivity.class);
        // A missing "id" extra is passed on as -1, the same default that PayWebActivity uses.
        intent2.putExtra("id", intent.getLongExtra("id", -1L));
        intent2.putExtra("title", intent.getStringExtra("title"));
        intent2.putExtra("url", intent.getStringExtra("url"));
        this.activity.startActivity(intent2);
        this.activity.dismissProgress();
    }
}
