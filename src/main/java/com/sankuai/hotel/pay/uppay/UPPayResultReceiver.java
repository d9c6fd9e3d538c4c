/*
 * Reacts to a payment-result broadcast for one order by reading its PayResult string. On success
 * it opens the pay/result screen and finishes the current activity, on failure it shows an alert,
 * on cancel it shows a toast, and any other value is ignored.
 */
package com.sankuai.hotel.pay.uppay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sankuai.hotel.global.HotelUri;

import roboguice.receiver.RoboBroadcastReceiver;

import com.sankuai.common.utils.DialogUtils;

public class UPPayResultReceiver extends RoboBroadcastReceiver {

    private long orderId;
    private String title;

    public UPPayResultReceiver(long orderId, String title) {
        this.orderId = orderId;
        this.title = title;
    }

    @Override
    protected void handleReceive(Context context, Intent intent) {
        super.handleReceive(context, intent);
        String result = intent.getStringExtra("PayResult");
        // TextUtils.equals accepts null, so a missing extra matches no branch and does nothing.
        if (TextUtils.equals(result, "success")){
            context.startActivity(new HotelUri.Builder("pay/result").appendId(this.orderId).appendParam("title", (Object) this.title).toIntent());
            ((Activity)context).finish();
            return;
        }
        if (TextUtils.equals(result, "fail")){
            new AlertDialog.Builder(context).setTitle("支付结果").setMessage("支付失败").setPositiveButton("确定", new DialogOkListener(this)).show();
            return;
        }
        if (TextUtils.equals(result, "cancel")){
            DialogUtils.showToast(context, "您已取消支付");
            return;
        }
    }

}
