/*
 * Hands out the hotel module's shared request dependencies through the RequestFactory getters,
 * backed by static fields that static setters fill. Every getter reads the same statics, and the
 * only instance is reached through getInstance. The setters must run before requests are made,
 * because until then each getter returns null. The exception is the Gson provider, which starts as
 * HotelGsonProvider's instance and can be replaced.
 */
package com.sankuai.model.hotel;

import android.content.SharedPreferences;

import com.sankuai.hotel.global.HotelGsonProvider;
import com.sankuai.model.AccountProvider;
import com.sankuai.model.ApiProvider;
import com.sankuai.model.GsonProvider;
import com.sankuai.model.RequestFactory;
import com.sankuai.model.notify.DataNotifier;

import de.greenrobot.dao.AbstractDaoSession;

import org.apache.http.client.HttpClient;

public class HotelRequestFactory implements RequestFactory {
    /**
     * Created when the class loads, and the private constructor keeps it the only instance.
     */
    private static final HotelRequestFactory instance = new HotelRequestFactory();
    private static HttpClient httpClient;
    /**
     * Filled by setPreferences and read by getSharedPreferences.
     */
    private static SharedPreferences preferences;
    private static AccountProvider accountProvider;
    private static AbstractDaoSession daoSession;
    private static DataNotifier dataNotifier;
    private static ApiProvider apiProvider;
    private static GsonProvider gsonProvider = HotelGsonProvider.getInstance();

    private HotelRequestFactory() {
    }

    public static HotelRequestFactory getInstance() {
        return instance;
    }

    public static void setPreferences(SharedPreferences preferences) {
        HotelRequestFactory.preferences = preferences;
    }

    @Override
    public AbstractDaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * The setter is static while the getters are instance methods, so one call changes the value
     * every caller of getInstance sees.
     */
    public static void setDaoSession(AbstractDaoSession daoSession) {
        HotelRequestFactory.daoSession = daoSession;
    }

    @Override
    public HttpClient getHttpClient() {
        return httpClient;
    }

    public static void setHttpClient(HttpClient httpClient) {
        HotelRequestFactory.httpClient = httpClient;
    }

    @Override
    public SharedPreferences getSharedPreferences() {
        return preferences;
    }

    @Override
    public DataNotifier getDataNotifier() {
        return dataNotifier;
    }

    public static void setDataNotifier(DataNotifier dataNotifier) {
        HotelRequestFactory.dataNotifier = dataNotifier;
    }

    @Override
    public AccountProvider getAccountProvider() {
        return accountProvider;
    }

    public static void setAccountProvider(AccountProvider accountProvider) {
        HotelRequestFactory.accountProvider = accountProvider;
    }

    @Override
    public GsonProvider getGsonProvider() {
        return gsonProvider;
    }

    public static void setGsonProvider(GsonProvider gsonProvider) {
        // Replacing the provider drops the HotelGsonProvider default for every later request.
        HotelRequestFactory.gsonProvider = gsonProvider;
    }

    @Override
    public ApiProvider getApiProvider() {
        return apiProvider;
    }

    public static void setApiProvider(ApiProvider apiProvider) {
        HotelRequestFactory.apiProvider = apiProvider;
    }
}
