/*
 * On each broadcast, opens PayWebActivity with the id, title and url copied from the received
 * intent, using an id of -1 when the extra is absent. It then dismisses the activity's progress
 * dialog that onPreExecute showed.
 */
package com.sankuai.hotel.pay.bank;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sankuai.hotel.pay.PayWebActivity;

import unnamed.DialogUtils;

final class PayWebReceiver extends BroadcastReceiver {
    final BanksActivity activity;

    PayWebReceiver(BanksActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Intent intent1 = new Intent(context, PayWebActivity.class);
        intent1.putExtra("id", intent.getLongExtra("id", -1L));
        intent1.putExtra("title", intent.getStringExtra("title"));
        intent1.putExtra("url", intent.getStringExtra("url"));
        activity.startActivity(intent1);
        DialogUtils.dismissDialog(activity.progressDialog);
    }
}
