/*
 * Checks a phone number and verification code through the injected registration data set off the
 * calling thread and returns its RegisterResult unchanged. Unlike the sign-up task, it stores
 * nothing in the account.
 */
package com.sankuai.hotel.common.asynctask;

import android.content.Context;

import com.google.inject.Inject;
import com.sankuai.meituan.model.account.RegisterDataSet;
import com.sankuai.meituan.model.account.bean.RegisterResult;

import roboguice.util.RoboAsyncTask;

public class VerifyAsyncTask extends RoboAsyncTask<RegisterResult> {
    @Inject
    RegisterDataSet registerDataSet;
    protected String phone;
    protected String verifyCode;

    public VerifyAsyncTask(Context context, String phone, String verifyCode) {
        super(context);
        this.phone = phone;
        this.verifyCode = verifyCode;
    }

    @Override
    public RegisterResult call() throws Exception {

        RegisterResult registerResult = registerDataSet.verifyCode(phone, verifyCode);
        return registerResult;
    }


}
