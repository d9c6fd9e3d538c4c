package com.sankuai.pay.seating;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.model.Request$Origin;
import com.sankuai.pay.seating.bean.PayInfo;

import roboguice.util.RoboAsyncTask;

/**
 * Background task that sends PaySeatRequest and returns its PayInfo to the fragment's callbacks.
 */
class PaySeatWorkFragment$PaySeatAsyncTask extends RoboAsyncTask<PayInfo>{
    private long orderId;
    private String bankType;
    private String payType;
    private String userPhone;
    private String seatCoupon;

    public PaySeatWorkFragment$PaySeatAsyncTask(Context context, long orderId, String payType, String bankType, String userPhone, String seatCoupon) {
        super(context);
        this.orderId = orderId;
        this.payType = payType;
        this.bankType = bankType;
        this.userPhone = userPhone;
        this.seatCoupon = seatCoupon;
    }

    public PayInfo call() {
        // With a bank, pay_type becomes "payType:bankType", so "A" and "B" give "A:B". Without
        // one, payType goes alone. Runs with Request$Origin.NET.
        return new PaySeatRequest(orderId, TextUtils.isEmpty(bankType) ? payType : String.format("%s:%s", new Object[]{payType, bankType}), userPhone, seatCoupon).execute(Request$Origin.NET);
    }
}
