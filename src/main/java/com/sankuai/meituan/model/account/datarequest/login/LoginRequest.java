/*
 * Builds the request for the passport login endpoint in one of two modes. With email and password,
 * the credentials, a few fixed flags and an optional captcha are sent as form fields. In token
 * mode, the token currently held by the account provider goes into the URL query and the form
 * stays empty. A non-empty uuid is added to the query in both modes. Response parsing and error
 * handling come from PassportBaseRequest.
 */
package com.sankuai.meituan.model.account.datarequest.login;

import android.net.Uri;
import android.text.TextUtils;

import com.sankuai.model.RequestUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

/**
 * 账号密码登录, 或使用已有 token 登录
 */
public class LoginRequest extends PassportBaseRequest {

    public static final String LOGIN_URL = "https://passport.meituan.com/api/v3/account/login";

    private final String email;
    private final String password;
    /**
     * Chooses the mode; only the single-argument constructor sets it to true.
     */
    private final boolean tokenLogin;
    private final String uuid;
    private final String captcha;

    public LoginRequest(String email, String password, String uuid) {
        this(email, password, uuid, null);
    }

    public LoginRequest(String email, String password, String uuid, String captcha) {
        // url is a field inherited from a superclass and is read when the request is built.
        url = LOGIN_URL;
        this.email = email;
        this.password = password;
        this.tokenLogin = false;
        this.uuid = uuid;
        this.captcha = captcha;
    }

    public LoginRequest(String uuid) {
        url = LOGIN_URL;
        email = null;
        password = null;

        this.tokenLogin = true;
        this.uuid = uuid;
        this.captcha = null;
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        Uri.Builder urlUriBuilder = Uri.parse(url).buildUpon();
        if (tokenLogin) {
            // The token is read when the request is built, not when it is constructed, so it
            // reflects the account's token at send time.
            urlUriBuilder.appendQueryParameter("token", accountProvider.getToken());
        } else {
            params.add(new BasicNameValuePair("email", email));
            params.add(new BasicNameValuePair("password", password));
            params.add(new BasicNameValuePair("os", "android")); // 操作系统名称
            params.add(new BasicNameValuePair("needmsg", "1")); // 需要用户信息才传这个参数 1
            params.add(new BasicNameValuePair("auto_login", "1")); // 登录时记住登录信息
            // The captcha field is sent only when it is non-empty.
            if (!TextUtils.isEmpty(captcha)) {
                params.add(new BasicNameValuePair("captcha", captcha));
            }
        }

        // Appended after the token, so token mode with uuid u1 gives a query of token=T&uuid=u1.
        if (!TextUtils.isEmpty(uuid)) {
            urlUriBuilder.appendQueryParameter("uuid", uuid);
        }

        return RequestUtils
                .buildFormEntityRequest(urlUriBuilder.toString(), params);
    }
}
