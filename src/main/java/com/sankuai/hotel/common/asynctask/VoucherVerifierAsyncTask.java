/*
 * Verifies a voucher code against an order by running a VoucherVerifyRequest off the calling
 * thread and returning its result.
 */
package com.sankuai.hotel.common.asynctask;

import android.content.Context;

import com.sankuai.meituan.model.datarequest.voucher.VoucherResult;
import com.sankuai.meituan.model.datarequest.voucher.VoucherVerifyRequest;

import roboguice.util.RoboAsyncTask;

/**
 * 优惠券验证
 */
public class VoucherVerifierAsyncTask extends RoboAsyncTask<VoucherResult> {

    private long code;
    private long orderId;

    public VoucherVerifierAsyncTask(final Context context, final long code, long orderId) {
        super(context);
        this.code = code;
        this.orderId = orderId;
    }

    @Override
    public VoucherResult call() throws Exception {
        // The request takes the order id first and the code second, the reverse of the
        // constructor's order.
        VoucherVerifyRequest request = new VoucherVerifyRequest(orderId, code);
        return request.execute();
    }
}
