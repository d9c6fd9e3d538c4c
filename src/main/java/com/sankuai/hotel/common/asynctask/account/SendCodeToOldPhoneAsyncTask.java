/*
 * Runs an argument-free SendOldRequest off the calling thread and returns its
 * TwoStepVerificationResult, the same result type as both verify-phone tasks.
 */
package com.sankuai.hotel.common.asynctask.account;

import android.content.Context;

import com.sankuai.meituan.model.account.datarequest.phone.SendOldRequest;
import com.sankuai.meituan.model.account.datarequest.phone.TwoStepVerificationResult;

import roboguice.util.RoboAsyncTask;

/**
 * 手机绑定修改 — 发送验证码到旧手机
 */
public class SendCodeToOldPhoneAsyncTask extends RoboAsyncTask<TwoStepVerificationResult> {


    public SendCodeToOldPhoneAsyncTask(Context context) {
        super(context);
    }

    @Override
    public TwoStepVerificationResult call() throws Exception {
        SendOldRequest request = new SendOldRequest();
        return request.execute();
    }
}
