/*
 * Submits the new phone number with its code in a VerifyNewRequest off the calling thread and
 * returns the TwoStepVerificationResult unchanged; the stored user is not updated here.
 */
package com.sankuai.hotel.common.asynctask.account;

import android.content.Context;

import com.sankuai.meituan.model.account.datarequest.phone.TwoStepVerificationResult;
import com.sankuai.meituan.model.account.datarequest.phone.VerifyNewRequest;

import roboguice.util.RoboAsyncTask;

/**
 * 手机绑定修改 — 验证新手机
 */
public class VerifyNewPhoneAsyncTask extends RoboAsyncTask<TwoStepVerificationResult> {

    private String newPhone;
    private String code;

    public VerifyNewPhoneAsyncTask(Context context, String newPhone, String code) {
        super(context);
        this.newPhone = newPhone;
        this.code = code;
    }

    @Override
    public TwoStepVerificationResult call() throws Exception {
        VerifyNewRequest request = new VerifyNewRequest(newPhone, code);
        return request.execute();
    }
}
