package com.sankuai.meituan.model.datarequest;

import android.content.SharedPreferences;

import com.sankuai.meituan.model.AccountProvider;
import com.sankuai.meituan.model.dao.DaoSession;
import com.sankuai.meituan.model.notify.DataNotifier;

import org.apache.http.client.HttpClient;

/**
 * Supplies the shared services a request needs: API hosts, account, HTTP client, change notifier,
 * database session and preferences.
 */
public interface RequestFactory {

    ApiProvider getApiProvider();

    AccountProvider getAccountProvider();

    HttpClient getHttpClient();

    DataNotifier getDataNotifier();

    DaoSession getDaoSession();

    SharedPreferences getSharedPreferences();
}
