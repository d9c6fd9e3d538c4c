/*
 * Passes only when a UserCenter was obtained from UserCenterProvider at construction and it
 * reports a logged-in user. The instance is fetched once, but isLogin is asked on every check.
 */
package com.sankuai.hotel.notification;

import android.content.Context;

import com.sankuai.hotel.account.UserCenterProvider;
import com.sankuai.hotel.common.message.MessageChecker;
import com.sankuai.meituan.model.account.UserCenter;

import roboguice.RoboGuice;

public class UserChecker implements MessageChecker {

    private UserCenter userCenter;

    public UserChecker(Context context) {
        userCenter = RoboGuice.getInjector(context).getInstance(UserCenterProvider.class).get();
    }

    @Override
    public boolean isValid() {
        return null != userCenter && userCenter.isLogin();
    }

}
