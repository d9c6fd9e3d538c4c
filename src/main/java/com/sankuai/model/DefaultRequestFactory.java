/*
 * Holds in static fields the shared services that every RequestBase takes at construction: HTTP
 * client, preferences, account and API providers, DAO session, data notifier and Gson provider.
 * The static setters fill these fields and the single instance's getters hand them out.
 * RequestBase copies the values into final fields once, so a request built before a setter ran
 * keeps null for that service.
 */
package com.sankuai.model;

import android.content.SharedPreferences;

import com.sankuai.model.notify.DataNotifier;

import de.greenrobot.dao.AbstractDaoSession;

import org.apache.http.client.HttpClient;

/**
 * The factory of requests that name no other. All instances share state through static fields,
 * which the application sets once at start-up before any request is built.
 */
public class DefaultRequestFactory implements RequestFactory {
    /**
     * Created eagerly with a private constructor, so getInstance always returns this one object.
     */
    private static final DefaultRequestFactory instance = new DefaultRequestFactory();
    /**
     * Null until setHttpClient runs. RequestBase.net calls execute on it, so every network fetch
     * needs it.
     */
    private static HttpClient httpClient;
    private static SharedPreferences preferences;
    private static AccountProvider accountProvider;
    private static AbstractDaoSession daoSession;
    private static DataNotifier dataNotifier;
    /**
     * RequestBase copies it, and ComboRequest asks it for the combo URL.
     */
    private static ApiProvider apiProvider;
    private static GsonProvider gsonProvider;

    private DefaultRequestFactory() {
    }

    public static DefaultRequestFactory getInstance() {
        return instance;
    }

    @Override
    public ApiProvider getApiProvider() {
        return apiProvider;
    }

    public static void setApiProvider(ApiProvider apiProvider) {
        DefaultRequestFactory.apiProvider = apiProvider;
    }

    @Override
    public AccountProvider getAccountProvider() {
        return accountProvider;
    }

    public static void setAccountProvider(AccountProvider accountProvider) {
        DefaultRequestFactory.accountProvider = accountProvider;
    }

    @Override
    public HttpClient getHttpClient() {
        return httpClient;
    }

    public static void setHttpClient(HttpClient httpClient) {
        DefaultRequestFactory.httpClient = httpClient;
    }

    @Override
    public DataNotifier getDataNotifier() {
        return dataNotifier;
    }

    public static void setDataNotifier(DataNotifier dataNotifier) {
        DefaultRequestFactory.dataNotifier = dataNotifier;
    }

    @Override
    public AbstractDaoSession getDaoSession() {
        return daoSession;
    }

    public static void setDaoSession(AbstractDaoSession daoSession) {
        DefaultRequestFactory.daoSession = daoSession;
    }

    @Override
    public SharedPreferences getSharedPreferences() {
        return preferences;
    }

    public static void setPreferences(SharedPreferences preferences) {
        DefaultRequestFactory.preferences = preferences;
    }

    @Override
    public GsonProvider getGsonProvider() {
        return gsonProvider;
    }

    public static void setGsonProvider(GsonProvider gsonProvider) {
        DefaultRequestFactory.gsonProvider = gsonProvider;
    }
}
