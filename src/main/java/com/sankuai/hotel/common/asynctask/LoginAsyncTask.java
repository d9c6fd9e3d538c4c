/*
 * Signs a user in on a background thread and records the session. call picks password login or
 * OAuth login by the path string. It then turns the returned user into JSON with the shared Gson
 * instance and passes it to the account store's syncLogin. onSuccess starts the hotel and deal
 * favorite sync tasks, so those syncs begin only after both the login and the account sync
 * succeed.
 */
package com.sankuai.hotel.common.asynctask;

import android.content.Context;
import android.text.TextUtils;

import com.google.inject.Inject;
import com.sankuai.common.account.sync.SankuaiAccount;
import com.sankuai.meituan.model.AiHotelGsonProvider;
import com.sankuai.meituan.model.account.LoginDataSet;
import com.sankuai.meituan.model.account.bean.User;

import roboguice.util.RoboAsyncTask;

public class LoginAsyncTask extends RoboAsyncTask<User> {
    @Inject
    private LoginDataSet loginService;
    private String mUsername;
    private String mPassword;
    private String mPath;
    private Context context;

    private String captcha;

    public LoginAsyncTask(Context context, String username, String password, String captcha, String path) {
        super(context);
        mUsername = username;
        mPassword = password;
        mPath = path;
        this.captcha = captcha;
        this.context = context;
    }

    @Override
    public User call() throws Exception {
        User user;
        // Only the exact path "login" selects password login, and the captcha overload is used
        // only when captcha is non-empty; any other path, null included, goes to OauthLogin.
        if ("login".equals(mPath)) {
            if (TextUtils.isEmpty(captcha)) {
                user = loginService.Login(mUsername, mPassword);
            } else {
                user = loginService.Login(mUsername, mPassword, captcha);
            }
        } else {
            user = loginService.OauthLogin(mUsername, mPassword);
        }
        String userinfo = AiHotelGsonProvider.getInstance().get().toJson(user);
        // If a login call throws, this sync is skipped and the exception fails the task, so
        // onSuccess never runs.
        SankuaiAccount.getInstance(context).syncLogin(userinfo);
        return user;
    }

    @Override
    protected void onSuccess(final User user) throws Exception {
        super.onSuccess(user);
        new FavoriteHotelSyncAsyncTask(context).execute();
        new FavoriteDealSyncAsyncTask(context).execute();
    }

}
