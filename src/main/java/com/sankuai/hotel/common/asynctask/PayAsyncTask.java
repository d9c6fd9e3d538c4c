/*
 * Runs a payment request built from the given pay parameters off the calling thread and returns
 * its PayResult. Any exception from building or executing the request passes through unchanged and
 * fails the task.
 */
package com.sankuai.hotel.common.asynctask;

import android.content.Context;

import com.sankuai.pay.model.bean.PayResult;
import com.sankuai.pay.model.request.PayRequest;

import roboguice.util.RoboAsyncTask;

/**
 * 支付异步类
 */
public class PayAsyncTask extends RoboAsyncTask<PayResult> {
    private PayRequest.PayParams params;

    protected PayAsyncTask(final Context context, final PayRequest.PayParams params) {
        super(context);
        this.params = params;
    }

    @Override
    public PayResult call() throws Exception {
        try {
            PayRequest payRequest = new PayRequest(params);
            return payRequest.execute();
        } catch (Exception ex) {
            throw ex;
        }
    }
}
