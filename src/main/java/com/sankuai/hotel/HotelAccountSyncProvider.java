/*
 * Mirrors account sync events into the injected UserCenter: logout calls its logout, and login
 * parses the user JSON with the shared Gson instance and stores the result.
 */
package com.sankuai.hotel;

import android.text.TextUtils;

import com.sankuai.common.account.sync.SankuaiAccountProvider;
import com.sankuai.meituan.model.GsonProvider;
import com.sankuai.meituan.model.account.UserCenter;
import com.sankuai.meituan.model.account.bean.User;

import roboguice.RoboGuice;

public class HotelAccountSyncProvider
  extends SankuaiAccountProvider
{
  @Override
  public final void onSyncLogout()
  {
    RoboGuice.getInjector(getContext()).getInstance(UserCenter.class).logout();
  }
  
  /**
   * Null or empty JSON is ignored, and a parse that yields null leaves the current user unchanged.
   */
  @Override
  public final void onSyncLogin(String userJson)
  {
    if (!TextUtils.isEmpty(userJson))
    {
      UserCenter userCenter = RoboGuice.getInjector(getContext()).getInstance(UserCenter.class);
      User user = GsonProvider.getInstance().get().fromJson(userJson, User.class);
      if (user != null) {
        userCenter.setUser(user);
      }
    }
  }
}
