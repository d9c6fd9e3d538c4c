/*
 * Requests a verification code for the given phone number through the injected RegisterDataSet and
 * returns its RegisterResult. The phone field is protected, so subclasses can read it.
 */
package com.sankuai.hotel.common.asynctask;

import android.content.Context;

import com.google.inject.Inject;
import com.sankuai.meituan.model.account.RegisterDataSet;
import com.sankuai.meituan.model.account.bean.RegisterResult;

import roboguice.util.RoboAsyncTask;

public class GetCodeTaskAsyncTask extends RoboAsyncTask<RegisterResult> {

    @Inject
    RegisterDataSet registerDataSet;

    protected String phone;

    public GetCodeTaskAsyncTask(Context context, String phone) {
        super(context);
        this.phone = phone;
    }

    @Override
    public RegisterResult call() throws Exception {
        return registerDataSet.getCode(this.phone);
    }
}
