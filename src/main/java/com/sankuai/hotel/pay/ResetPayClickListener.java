/*
 * Click handler that closes the voucher dialog and clears the applied voucher by setting an empty
 * code and a zero value. It then refreshes the voucher text and the price display.
 */
package com.sankuai.hotel.pay;

import android.view.View;

import unnamed.DialogUtils;

final class ResetPayClickListener implements View.OnClickListener {
    final PayOrderActivity activity;

    ResetPayClickListener(PayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        DialogUtils.dismissDialog(this.activity.voucherDialog);
        this.activity.voucherCode = "";
        this.activity.voucherValue = 0.0d;
        // Both refreshes run only after the fields are reset, so the views read the cleared
        // voucher.
        this.activity.refreshVoucherText();
        this.activity.refreshPriceView();
    }
}
