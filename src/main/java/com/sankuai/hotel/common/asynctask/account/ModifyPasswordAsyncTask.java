/*
 * Sets or changes the account password and updates the locally stored user. call sends the new
 * password, its repeat and the current password in one request. onSuccess then edits the user held
 * by the injected UserCenter instead of storing the returned user.
 */
package com.sankuai.hotel.common.asynctask.account;

import android.content.Context;

import com.google.inject.Inject;
import com.sankuai.meituan.model.account.UserCenter;
import com.sankuai.meituan.model.account.bean.User;
import com.sankuai.meituan.model.account.datarequest.userinfo.ModifyPasswordRequest;

import roboguice.util.RoboAsyncTask;

/**
 * 设置/修改密码
 */
public class ModifyPasswordAsyncTask extends RoboAsyncTask<User> {

    @Inject
    private UserCenter userCenter;
    private String password;
    private String password2;
    private String currentPassword;

    public ModifyPasswordAsyncTask(Context context, String password, String password2, String currentPassword) {
        super(context);
        this.password = password;
        this.password2 = password2;
        this.currentPassword = currentPassword;
    }

    @Override
    public User call() throws Exception {
        ModifyPasswordRequest passwordRequest = new ModifyPasswordRequest(password, password2, currentPassword);
        return passwordRequest.execute();
    }

    @Override
    protected void onSuccess(User user) throws Exception {
        super.onSuccess(user);
        // A null response leaves the stored user untouched. Otherwise only the need-set-password
        // flag is cleared and the token from the response is taken over, keeping every other
        // stored field.
        if (user != null) {
            User entity = userCenter.getUser();
            entity.setNeedSetPassword(false);
            entity.setToken(user.getToken());
            userCenter.setUser(entity);
        }
    }
}
