/*
 * Click handler that opens the VoucherHelper screen from the voucher verifier activity, which
 * serves as both the launch context and the starter.
 */
package com.sankuai.hotel.vouchers;

import android.content.Intent;
import android.view.View;

final class HelperClickListener implements android.view.View.OnClickListener {

    final VoucherVerifierActivity activity;

    HelperClickListener(VoucherVerifierActivity voucherverifieractivity) {
        activity = voucherverifieractivity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, VoucherHelper.class));
    }
}
