/*
 * Sends a SendQuickCodeRequest for the given mobile number off the calling thread and returns its
 * RpcResultBase. QuickLoginAsyncTask takes a mobile together with a code to sign in.
 */
package com.sankuai.hotel.common.asynctask.account;

import android.content.Context;

import com.sankuai.meituan.model.account.datarequest.quicklogin.SendQuickCodeRequest;
import com.sankuai.meituan.model.dataset.order.bean.RpcResultBase;

import roboguice.util.RoboAsyncTask;

/**
 * 快速登录发送验证码
 */
public class SendQuickCodeAsyncTask extends RoboAsyncTask<RpcResultBase> {

    private String mobile;

    protected SendQuickCodeAsyncTask(Context context, String mobile) {
        super(context);
        this.mobile = mobile;
    }

    @Override
    public RpcResultBase call() throws Exception {
        SendQuickCodeRequest request = new SendQuickCodeRequest(mobile);
        return request.execute();
    }
}
