/*
 * Process-wide holder for the shared services that pay requests need: HTTP client, preferences,
 * notifier, account, Gson and API providers, and pay parameters. Every value lives in a static
 * field. A static setter fills it, and instance getters on the single eagerly created instance
 * read it back. The setters must therefore run during startup, before any caller asks
 * getInstance() for a dependency. Setting a value again replaces it for every caller, and a value
 * never set comes back as null.
 */
package com.sankuai.pay;

import android.content.SharedPreferences;

import com.sankuai.model.AccountProvider;
import com.sankuai.model.ApiProvider;
import com.sankuai.model.GsonProvider;
import com.sankuai.model.RequestFactory;
import com.sankuai.model.notify.DataNotifier;

import de.greenrobot.dao.AbstractDaoSession;

import org.apache.http.client.HttpClient;

public class PayRequestFactory implements RequestFactory {

    private static SharedPreferences preferences;
    private static HttpClient httpClient;
    private static DataNotifier dataNotifier;
    private static AccountProvider accountProvider;
    private static GsonProvider gsonProvider;
    private static ApiProvider apiProvider;
    private static PayParamsProvider payParamsProvider;
    /**
     * Created when the class loads; the private constructor keeps it the only instance, and it
     * holds no state of its own.
     */
    private static final PayRequestFactory instance = new PayRequestFactory();

    private PayRequestFactory() {
    }

    public static PayRequestFactory getInstance() {
        return instance;
    }

    /**
     * Static so setup code can call it without the instance; every later getSharedPreferences call
     * on any reference sees the new value.
     */
    public static void setPreferences(SharedPreferences preferences) {
        PayRequestFactory.preferences = preferences;
    }

    @Override
    public AbstractDaoSession getDaoSession() {
        return null;
    }

    public static void setDaoSession(AbstractDaoSession daoSession) {
    }

    @Override
    public HttpClient getHttpClient() {
        return httpClient;
    }

    public static void setHttpClient(HttpClient httpClient) {
        PayRequestFactory.httpClient = httpClient;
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
        PayRequestFactory.dataNotifier = dataNotifier;
    }

    @Override
    public AccountProvider getAccountProvider() {
        return accountProvider;
    }

    public static void setAccountProvider(AccountProvider accountProvider) {
        PayRequestFactory.accountProvider = accountProvider;
    }

    @Override
    public GsonProvider getGsonProvider() {
        return gsonProvider;
    }

    /**
     * PaytypeListFragment reads this provider in a static initializer, so it must be set before
     * that class is first loaded.
     */
    public static void setGsonProvider(GsonProvider gsonProvider) {
        PayRequestFactory.gsonProvider = gsonProvider;
    }

    @Override
    public ApiProvider getApiProvider() {
        return apiProvider;
    }

    public static void setApiProvider(ApiProvider apiProvider) {
        PayRequestFactory.apiProvider = apiProvider;
    }

    public PayParamsProvider getPayParamsProvider() {
        return payParamsProvider;
    }

    public static void setPayParamsProvider(PayParamsProvider payParamsProvider) {
        PayRequestFactory.payParamsProvider = payParamsProvider;
    }
}
