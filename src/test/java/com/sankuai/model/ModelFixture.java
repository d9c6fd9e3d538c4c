package com.sankuai.model;

import android.app.Application;
import android.net.Uri;

import com.sankuai.hotel.account.UserCenterProvider;
import com.sankuai.hotel.common.utils.ProxyUtils;
import com.sankuai.hotel.global.DaoSessionProvider;
import com.sankuai.hotel.global.HotelApiProvider;
import com.sankuai.meituan.model.AiHotelGsonProvider;
import com.sankuai.meituan.model.SharedPreferencesUtils;
import com.sankuai.meituan.model.account.UserCenter;
import com.sankuai.meituan.model.account.bean.User;
import com.sankuai.model.hotel.HotelDaoSessionProvider;
import com.sankuai.model.hotel.HotelRequestFactory;
import com.sankuai.model.notify.ContentResolverWrapper;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendStub;

/**
 * Sets the model's request factories up as AiHotelApplication.onCreate does (initModel and
 * initHotelModel) for the application of the running test, with the back-end stand-in behind
 * the proxy setting.
 */
public final class ModelFixture {

    public static UserCenter userCenter;

    private ModelFixture() {
    }

    public static void setUp() {
        BackendStub.start();
        Application app = RuntimeEnvironment.getApplication();
        HttpClient httpClient = new DefaultHttpClient();
        ProxyUtils.setProxy(httpClient);
        ContentResolverWrapper resolverWrapper = new ContentResolverWrapper(app.getContentResolver()) {
            @Override
            public Uri getBaseUri() {
                return new Uri.Builder().scheme("content").authority("hotel.meituan.com").build();
            }
        };
        userCenter = new UserCenterProvider(app).get();

        DefaultRequestFactory.setAccountProvider(userCenter);
        DefaultRequestFactory.setDaoSession(new DaoSessionProvider(app).get());
        DefaultRequestFactory.setGsonProvider(AiHotelGsonProvider.getInstance());
        DefaultRequestFactory.setHttpClient(httpClient);
        DefaultRequestFactory.setPreferences(SharedPreferencesUtils.getDataSharedPreferences(app));
        DefaultRequestFactory.setApiProvider(new HotelApiProvider());
        DefaultRequestFactory.setDataNotifier(resolverWrapper);

        HotelRequestFactory.setAccountProvider(userCenter);
        HotelRequestFactory.setDaoSession(new HotelDaoSessionProvider(app).get());
        HotelRequestFactory.setPreferences(SharedPreferencesUtils.getDataSharedPreferences(app));
        HotelRequestFactory.setDataNotifier(resolverWrapper);
        HotelRequestFactory.setHttpClient(httpClient);
    }

    /**
     * Logs the stand-in's user in, as a successful login leaves the user center.
     */
    public static void logIn(int id, String token) {
        User user = new User();
        user.setId(id);
        user.setToken(token);
        userCenter.setUser(user);
    }
}
