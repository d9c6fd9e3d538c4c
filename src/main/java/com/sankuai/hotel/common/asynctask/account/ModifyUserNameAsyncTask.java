/*
 * Sends a new user name in a ModifyUserNameRequest off the calling thread and returns the User
 * from the response; it does not write that user into any stored account state.
 */
package com.sankuai.hotel.common.asynctask.account;

import android.content.Context;

import com.sankuai.meituan.model.account.bean.User;
import com.sankuai.meituan.model.account.datarequest.userinfo.ModifyUserNameRequest;

import roboguice.util.RoboAsyncTask;

/**
 * 修改用户名
 */
public class ModifyUserNameAsyncTask extends RoboAsyncTask<User> {

    private String userName;

    protected ModifyUserNameAsyncTask(Context context, String userName) {
        super(context);
        this.userName = userName;
    }

    @Override
    public User call() throws Exception {
        ModifyUserNameRequest request = new ModifyUserNameRequest(userName);
        return request.execute();
    }


}
