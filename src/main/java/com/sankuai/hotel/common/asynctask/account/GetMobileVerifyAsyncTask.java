/*
 * Runs a VerifyMobileRequest off the calling thread for a new and an old mobile number plus a
 * confirm flag. It returns the request's result unchanged and adds no checks of its own, so any
 * validation of the numbers happens in the request.
 */
package com.sankuai.hotel.common.asynctask.account;

import android.content.Context;

import com.sankuai.meituan.model.account.datarequest.phone.VerifyMobileRequest;
import com.sankuai.meituan.model.account.datarequest.phone.VerifyMobileResult;

import roboguice.util.RoboAsyncTask;

/**
 * 绑定修改文案获取
 */
public class GetMobileVerifyAsyncTask extends RoboAsyncTask<VerifyMobileResult> {

    private String newMobile;
    private String oldMobile;
    private boolean confirm;

    public GetMobileVerifyAsyncTask(Context context, String newMobile, String oldMobile, boolean confirm) {
        super(context);
        this.newMobile = newMobile;
        this.oldMobile = oldMobile;
        this.confirm = confirm;
    }

    @Override
    public VerifyMobileResult call() throws Exception {
        VerifyMobileRequest request = new VerifyMobileRequest(newMobile, oldMobile, confirm);
        return request.execute();
    }


}
