/*
 * Click handler that closes the activity's back dialog and then finishes the activity, which
 * leaves the order screen.
 */
package com.sankuai.hotel.pay;

import android.view.View;

import unnamed.DialogUtils;

final class ClearAndFinishClickListener implements View.OnClickListener {
    final PayOrderActivity activity;

    ClearAndFinishClickListener(PayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        DialogUtils.dismissDialog(this.activity.backDialog);
        this.activity.finish();
    }
}
