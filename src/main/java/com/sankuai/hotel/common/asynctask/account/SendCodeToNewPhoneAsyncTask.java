/*
 * Runs a SendNewRequest off the calling thread for the new phone number and confirm flag and hands
 * back its result. It is the new-phone counterpart of the old-phone send task in the same package.
 */
package com.sankuai.hotel.common.asynctask.account;

import android.content.Context;

import com.sankuai.meituan.model.account.datarequest.phone.SendNewRequest;
import com.sankuai.meituan.model.account.datarequest.phone.SendNewResult;

import roboguice.util.RoboAsyncTask;

/**
 * 手机绑定修改 — 发送验证码给新手机
 */
public class SendCodeToNewPhoneAsyncTask extends RoboAsyncTask<SendNewResult> {

    private String newPhone;
    private boolean confirm;

    public SendCodeToNewPhoneAsyncTask(Context context, String newPhone, boolean confirm) {
        super(context);
        this.newPhone = newPhone;
        this.confirm = confirm;
    }

    @Override
    public SendNewResult call() throws Exception {
        SendNewRequest request = new SendNewRequest(newPhone, confirm);
        return request.execute();
    }


}
