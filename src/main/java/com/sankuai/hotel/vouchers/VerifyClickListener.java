/*
 * Click handler that reads the verifier activity's token field. It rejects an empty entry with a
 * toast; otherwise it parses the text, stores the result on the activity and starts verification.
 */
package com.sankuai.hotel.vouchers;

import android.text.TextUtils;
import android.view.View;

import com.sankuai.hotel.R;

import unnamed.ToastUtil;

final class VerifyClickListener implements android.view.View.OnClickListener {

    final VoucherVerifierActivity activity;

    VerifyClickListener(VoucherVerifierActivity voucherverifieractivity) {
        activity = voucherverifieractivity;
    }

    @Override
    public final void onClick(View view) {
        boolean valid;
        valid = true;
        try {
            if (TextUtils.isEmpty(activity.tokenNum.getText().toString())) {
                valid = false;
                ToastUtil.showToast(activity, activity.getString(R.string.voucher_verifier_empty));
            }
            if (valid) {
                // The parsed token is kept on the activity because VerifyTask later returns it as
                // the result's key extra.
                activity.token = VoucherVerifierActivity.parseToLong(activity.tokenNum.getText().toString());
                activity.startVerifyTask(activity.token);
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
}
