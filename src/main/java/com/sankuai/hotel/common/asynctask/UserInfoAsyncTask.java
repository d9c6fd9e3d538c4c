/*
 * Reloads the user's profile with a UserInfoRequest and, on success, puts it in place of the user
 * stored in the injected UserCenter.
 */
package com.sankuai.hotel.common.asynctask;

import android.content.Context;

import com.google.inject.Inject;
import com.sankuai.meituan.model.account.UserCenter;
import com.sankuai.meituan.model.account.bean.User;
import com.sankuai.meituan.model.account.datarequest.userinfo.UserInfoRequest;

import roboguice.util.RoboAsyncTask;

public class UserInfoAsyncTask extends RoboAsyncTask<User> {

    @Inject
    UserCenter userCenter;

    protected UserInfoAsyncTask(Context context) {
        super(context);
    }

    @Override
    public User call() throws Exception {
        UserInfoRequest userInfoRequest = new UserInfoRequest();
        return userInfoRequest.execute();
    }

    @Override
    protected void onSuccess(User user) throws Exception {
        super.onSuccess(user);
        // The token is copied from the currently stored user onto the fetched one before the swap,
        // so the stored token carries over.
        user.setToken(userCenter.getUser().getToken());
        userCenter.setUser(user);
    }
}
