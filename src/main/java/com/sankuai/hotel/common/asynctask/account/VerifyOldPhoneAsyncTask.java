/*
 * Submits a code in a VerifyOldRequest off the calling thread and returns its
 * TwoStepVerificationResult; unlike the new-phone verify task, it takes no phone number.
 */
package com.sankuai.hotel.common.asynctask.account;

import android.content.Context;

import com.sankuai.meituan.model.account.datarequest.phone.TwoStepVerificationResult;
import com.sankuai.meituan.model.account.datarequest.phone.VerifyOldRequest;

import roboguice.util.RoboAsyncTask;

/**
 * 手机绑定修改 — 验证旧手机
 */
public class VerifyOldPhoneAsyncTask extends RoboAsyncTask<TwoStepVerificationResult> {

    private String code;

    public VerifyOldPhoneAsyncTask(Context context, String code) {
        super(context);
        this.code = code;
    }

    @Override
    public TwoStepVerificationResult call() throws Exception {
        VerifyOldRequest request = new VerifyOldRequest(code);
        return request.execute();
    }
}
