/*
 * Applies account sync events to the UserCenter taken from the RoboGuice injector. On login it
 * parses the user JSON with the shared Gson and stores the user, skipping null or empty input and
 * a null parse result. On logout it always calls logout.
 */
package com.sankuai.hotel.global;

import android.text.TextUtils;

import com.sankuai.common.account.sync.SankuaiAccountProvider;
import com.sankuai.meituan.model.AiHotelGsonProvider;
import com.sankuai.meituan.model.account.UserCenter;
import com.sankuai.meituan.model.account.bean.User;

import roboguice.RoboGuice;

public class HotelAccountSyncProvider extends SankuaiAccountProvider {

    @Override
    public void onSyncLogin(String userinfo) {
        if (!TextUtils.isEmpty(userinfo)) {
            UserCenter userCenter = RoboGuice.getInjector(getContext()).getInstance(UserCenter.class);
            User user = AiHotelGsonProvider.getInstance().get().fromJson(userinfo, User.class);
            if (user != null)
                userCenter.setUser(user);
        }
    }


    @Override
    public void onSyncLogout() {
        UserCenter userCenter = RoboGuice.getInjector(getContext()).getInstance(UserCenter.class);
        userCenter.logout();
    }

}
