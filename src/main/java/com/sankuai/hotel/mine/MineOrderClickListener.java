/*
 * Click handler for the order and voucher entries on MineFragment. The view's String tag selects
 * an analytics label and an IntentBuilder path, and the resulting intent is then started.
 */
package com.sankuai.hotel.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.analytics.tracking.android.EasyTracker;
import com.sankuai.hotel.R;
import com.sankuai.hotel.global.IntentBuilder;

final class MineOrderClickListener implements View.OnClickListener {

    final MineFragment fragment;

    MineOrderClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = null;
        String app = fragment.getString(R.string.ct_mine);
        String label = "";
        String type = (String) view.getTag();

        // The tag is matched against the OrderType2 codes and then against the VoucherType code;
        // an unknown or null tag leaves the label empty and the intent null.
        if (OrderType2.UNPAID.code.equals(type)) {
            label = fragment.getString(R.string.act_unpaid);
            intent = new IntentBuilder("order/list/unpaid").toIntent();
        } else if (OrderType2.PAID.code.equals(type)) {
            label = fragment.getString(R.string.act_paid);
            // Opening paid orders also dismisses the paid-notify popup and resets the expiring
            // count to 0.
            fragment.dismissPaidNotifyPopup();
            fragment.setExpiringCount(0);
            intent = new IntentBuilder("order/list/paid").toIntent();
        } else if (OrderType2.REFUND.code.equals(type)) {
            label = fragment.getString(R.string.act_refund);
            intent = new IntentBuilder("order/list/refund").toIntent();
        } else if (OrderType2.LOTTERY.code.equals(type)) {
            label = fragment.getString(R.string.act_lottery);
            intent = new IntentBuilder("order/list/lottery").toIntent();
        } else if (VoucherType.VOUCHER.code.equals(type)) {
            label = fragment.getString(R.string.act_voucher);
            intent = new IntentBuilder("vouchers/list").toIntent();
        }

        // An event is sent only when a known tag has set a label, with the value 1 counting one
        // click.
        if (!TextUtils.isEmpty(label)) {
            EasyTracker.getTracker().sendEvent(app, label, "", (long) 1);
        }
        // Logged-in users start the list directly; otherwise it is started for a result with
        // request code 1.
        if (fragment.userCenter.isLogin()) {
            fragment.startActivity(intent);
        } else {
            fragment.startActivityForResult(intent, 1);
        }
    }

}
