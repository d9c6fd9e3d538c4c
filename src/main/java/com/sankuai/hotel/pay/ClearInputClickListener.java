/*
 * Click handler that only dismisses the activity's back dialog, so the activity stays open and its
 * state is unchanged.
 */
package com.sankuai.hotel.pay;

import android.view.View;

import unnamed.DialogUtils;

final class ClearInputClickListener implements View.OnClickListener {
    final PayOrderActivity activity;

    ClearInputClickListener(PayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        DialogUtils.dismissDialog(this.activity.backDialog);
    }
}
