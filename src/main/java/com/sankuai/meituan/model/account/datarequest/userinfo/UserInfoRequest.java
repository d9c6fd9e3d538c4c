/*
 * Fetches the user profile with a GET on user/info. Unlike the settings requests, the token goes
 * in as a query parameter rather than a path segment.
 */
package com.sankuai.meituan.model.account.datarequest.userinfo;

import android.net.Uri;
import android.text.TextUtils;

import com.sankuai.meituan.model.account.bean.User;
import com.sankuai.model.userlocked.TokenGeneralRequest;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class UserInfoRequest extends TokenGeneralRequest<User> {
    public static final String API_METHOD = "user/info";

    private final String token;

    /**
     * Passes a null token, so the account provider's token is read when the request is built, not
     * when it is constructed.
     */
    public UserInfoRequest() {
        this(null);
    }

    public UserInfoRequest(String token) {
        super();
        this.token = token;
    }

    @Override
    protected String dataElementName() {
        return "user";
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        Uri.Builder uriBuilder = Uri.parse("https://open.service.example").buildUpon();
        // appendEncodedPath keeps the slash in "user/info" as a path separator; appendPath would
        // escape it into a single segment.
        uriBuilder.appendEncodedPath("user/info");
        // falls back to the logged-in account's token when none was given
        uriBuilder.appendQueryParameter("token", TextUtils.isEmpty(token) ? accountProvider.getToken() : token);
        return new HttpGet(uriBuilder.build().toString());
    }
}
