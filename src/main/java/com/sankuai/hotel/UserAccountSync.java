/*
 * Moves the logged-in user in and out of a string form for UserHolder. It uses Gson JSON from
 * AiHotelGsonProvider and the UserCenter obtained through RoboGuice. The JSON that getUser writes
 * is the form setUser reads back.
 */
package com.sankuai.hotel;

import android.text.TextUtils;

import com.sankuai.common.account.sync.UserHolder;
import com.sankuai.meituan.model.AiHotelGsonProvider;
import com.sankuai.meituan.model.account.UserCenter;
import com.sankuai.meituan.model.account.bean.User;

import roboguice.RoboGuice;

final class UserAccountSync implements UserHolder {
    final AiHotelApplication application;

    UserAccountSync(AiHotelApplication application) {
        this.application = application;
    }

    @Override
    public String getUser() {
        UserCenter userCenter = RoboGuice.getInjector(application.getApplicationContext()).getInstance(UserCenter.class);
        // When no one is logged in the result is an empty string, not null.
        return userCenter.isLogin() ? AiHotelGsonProvider.getInstance().get().toJson(userCenter.getUser()) : "";
    }

    @Override
    public void setUser(String value) {
        // An empty or null value leaves UserCenter untouched, as does JSON that parses to null, so
        // this method never logs a user out.
        if (!TextUtils.isEmpty(value)) {
            UserCenter userCenter = RoboGuice.getInjector(application.getApplicationContext()).getInstance(UserCenter.class);
            User user = AiHotelGsonProvider.getInstance().get().fromJson(value, User.class);
            if (user != null)
                userCenter.setUser(user);
        }
    }
}
