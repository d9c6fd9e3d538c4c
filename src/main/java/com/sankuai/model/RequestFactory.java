package com.sankuai.model;

import android.content.SharedPreferences;

import com.sankuai.model.notify.DataNotifier;

import de.greenrobot.dao.AbstractDaoSession;

import org.apache.http.client.HttpClient;

/**
 * Supplies the shared services a request needs: API hosts, account, HTTP client, change notifier,
 * database session, preferences and Gson.
 */
public interface RequestFactory {

    ApiProvider getApiProvider();

    AccountProvider getAccountProvider();

    HttpClient getHttpClient();

    DataNotifier getDataNotifier();

    AbstractDaoSession getDaoSession();

    SharedPreferences getSharedPreferences();

    GsonProvider getGsonProvider();
}
