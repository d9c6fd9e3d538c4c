/*
 * Adds user identity to each analytics property map: the logged-in user's id under "uid" when
 * available, and the app-wide uuid under "uuid" every time.
 */
package com.sankuai.hotel;

import android.content.Context;

import com.meituan.android.common.analyse.mtanalyse.interfaces.AnalyseInterceptor;
import com.sankuai.hotel.account.UserCenterProvider;
import com.sankuai.hotel.global.AppEnvironment;
import com.sankuai.meituan.model.account.UserCenter;

import java.util.Map;

import roboguice.RoboGuice;

final class UserInfoInterceptor
        implements AnalyseInterceptor
{
    private UserCenterProvider userCenterProvider;

    public UserInfoInterceptor(Context ctx)
    {
        userCenterProvider = RoboGuice.getInjector(ctx).getInstance(UserCenterProvider.class);
    }

    @Override
    public final void process(Map<String, Object> properties)
    {
        UserCenter uc = userCenterProvider.createUserCenter();
        // Logged-out or missing users get no "uid" key at all; the null checks keep getUser() from
        // being dereferenced when it is absent.
        if (uc != null && uc.getUser() != null && uc.isLogin())
        {
            properties.put("uid", uc.getUser().getId());
        }
        properties.put("uuid", AppEnvironment.uuid);
    }
}
