/*
 * Supplies a UserCenter set up with two OAuth login providers, through the Guice Provider
 * contract, so injected code receives it by calling get(). Each call builds a fresh instance;
 * nothing is cached.
 */
package com.sankuai.hotel.account;

import android.app.Application;
import android.content.Context;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.sankuai.hotel.R;
import com.sankuai.meituan.model.account.UserCenter;
import com.sankuai.meituan.model.account.bean.Oauth;

public class UserCenterProvider implements Provider<UserCenter> {

    private Context context;

    @Inject
    public UserCenterProvider(Application application) {
        // Keeps the Application rather than an Activity, so the stored context is not tied to any
        // one screen.
        this.context = application;
    }

    public final UserCenter createUserCenter() {
        UserCenter userCenter = new UserCenter(context);
        // This first provider sets no redirect URI; only the second one does.
        Oauth oauth = new Oauth();
        oauth.setType("tencent");
        oauth.setUrl("https://graph.qq.com/oauth2.0/authorize");
        oauth.setImage(R.drawable.ic_oauth_qq);
        oauth.setClientid("YOUR_QQ_APP_ID");
        oauth.setScope("get_user_info,add_weibo,add_share,add_topic");
        userCenter.addOauth(oauth);

        Oauth oauthSina = new Oauth();
        oauthSina.setType("sina");
        oauthSina.setUrl("https://api.weibo.com/oauth2/authorize");
        oauthSina.setRedirecturi("http://mobile.example");
        oauthSina.setImage(R.drawable.ic_oauth_sina);
        oauthSina.setClientid("YOUR_WEIBO_APP_KEY");
        oauthSina.setScope("email,direct_messages_read,direct_messages_write,friendships_groups_read,"
                + "friendships_groups_write,statuses_to_me_read,follow_app_official_microblog");
        userCenter.addOauth(oauthSina);
        return userCenter;
    }

    @Override
    public UserCenter get() {
        // Delegates without caching, so each call returns a new UserCenter with both providers
        // added again.
        return createUserCenter();
    }
}
