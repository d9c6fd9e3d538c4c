/*
 * Signs in with a mobile number and code, plus city id and device id, then stores the returned
 * user as the current one in the injected UserCenter.
 */
package com.sankuai.hotel.common.asynctask.account;

import android.content.Context;

import com.google.inject.Inject;
import com.sankuai.meituan.model.account.UserCenter;
import com.sankuai.meituan.model.account.bean.User;
import com.sankuai.meituan.model.account.datarequest.quicklogin.QuickLoginRequest;

import roboguice.util.RoboAsyncTask;

/**
 * 快速登录
 */
public class QuickLoginAsyncTask extends RoboAsyncTask<User> {

    @Inject
    private UserCenter userCenter;
    private String mobile;
    private String code;
    private long cityId;
    private String deviceId;


    protected QuickLoginAsyncTask(Context context, String mobile, String code, long cityId, String deviceId) {
        super(context);
        this.mobile = mobile;
        this.code = code;
        this.cityId = cityId;
        this.deviceId = deviceId;
    }

    @Override
    protected void onSuccess(User user) throws Exception {
        // The mobile comes from the task's input, not the response. The user is marked as still
        // needing a password, a flag that ModifyPasswordAsyncTask clears on success.
        user.setMobile(mobile);
        user.setNeedSetPassword(true);
        userCenter.setUser(user);
    }

    @Override
    public User call() throws Exception {
        QuickLoginRequest request = new QuickLoginRequest(mobile, code, cityId, deviceId);
        return request.execute();
    }
}
