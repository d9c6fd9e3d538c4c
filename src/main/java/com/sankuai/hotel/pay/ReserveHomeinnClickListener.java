/*
 * Click handler that opens the "homeinn/reserve" screen for the result activity's order, with a
 * "from" extra of 1. It then finishes the result screen so that screen leaves the back stack.
 */
package com.sankuai.hotel.pay;

import android.view.View;

import com.sankuai.hotel.global.IntentBuilder;

final class ReserveHomeinnClickListener implements View.OnClickListener {
    final PayResultActivity activity;

    ReserveHomeinnClickListener(PayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(new IntentBuilder("homeinn/reserve").addIdParam(this.activity.orderId).putIntExtra("from", 1).toIntent());
        this.activity.finish();
    }
}
