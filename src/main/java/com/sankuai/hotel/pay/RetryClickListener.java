/*
 * Click handler that starts payment again through the order activity and then dismisses the
 * payment confirmation dialog.
 */
package com.sankuai.hotel.pay;

import android.view.View;

import unnamed.DialogUtils;

final class RetryClickListener implements View.OnClickListener {
    final PayOrderActivity activity;

    RetryClickListener(PayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.startPayment();
        DialogUtils.dismissDialog(this.activity.payConfirmDialog);
    }
}
