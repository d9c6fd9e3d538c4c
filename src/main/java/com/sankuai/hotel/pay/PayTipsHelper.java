/*
 * Builds the tip text shown when the balance, plus any voucher, covers the order total. The
 * amounts are formatted to two decimals and filled into string resources from the injected
 * context.
 */
package com.sankuai.hotel.pay;

import android.content.Context;
import android.content.res.Resources;

import com.google.inject.Inject;
import com.sankuai.hotel.R;

import unnamed.TextFormatUtils;

public final class PayTipsHelper {

    private Resources resources;

    @Inject
    public PayTipsHelper(Context context) {
        this.resources = context.getResources();
    }

    private String getFormattedString(int id, double... things) {
        String[] formattedThings = new String[things.length];
        for (int i = 0; i < things.length; i++) {
            formattedThings[i] = TextFormatUtils.formatNumber(things[i], "0.00");
        }
        return resources.getString(id, formattedThings);
    }

    /**
     * Returns an empty string unless the money covers the bill. For example, total 100, balance 80
     * and voucher 30 give 110 ≥ 100, so the arguments are "100.00", "30.00" and "70.00". A zero or
     * negative voucher takes the single-argument tip.
     */
    public final String getPayTips(double total, double balance, double voucher) {
        String payTips = "";
        if (voucher > 0) {
            if (balance + voucher >= total) {
                payTips = getFormattedString(R.string.pay_tips_with_voucher, total, voucher, total - voucher);
            }
        } else {
            if (balance >= total) {
                payTips = getFormattedString(R.string.pay_tips_without_voucher, total);
            }
        }
        return payTips;
    }
}
