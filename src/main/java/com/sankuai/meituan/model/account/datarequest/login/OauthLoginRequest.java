/*
 * Signs in through a third-party token using the passport connect endpoint. It posts the login
 * type, the token, needmsg=1 and an optional secret, and puts a non-empty uuid in the URL query.
 * The returned User and any error are handled by PassportBaseRequest.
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

public class OauthLoginRequest extends PassportBaseRequest {

    public static final String OAUTH_LOGIN_URL = "https://passport.meituan.com/api/v3/account/connect";

    private final String type;
    private final String token;
    private final String uuid;
    private final String tokenSecret;

    public OauthLoginRequest(String type, String token, String uuid) {
        // Leaves tokenSecret null, so no secret field is sent.
        this(type, token, uuid, null);
    }

    public OauthLoginRequest(String type, String token, String uuid,
            String tokenSecret) {
        url = OAUTH_LOGIN_URL;
        this.type = type;
        this.token = token;
        this.uuid = uuid;
        this.tokenSecret = tokenSecret;
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("needmsg", "1"));
        // The secret is sent only when non-empty; the three-argument constructor never sends it.
        if (!TextUtils.isEmpty(tokenSecret)) {
            params.add(new BasicNameValuePair("secret", tokenSecret));
        }

        Uri.Builder urlUriBuilder = Uri.parse(url).buildUpon();// 拼成的新的URL
        // A null or empty uuid leaves the endpoint URL unchanged.
        if (!TextUtils.isEmpty(uuid)) {
            urlUriBuilder.appendQueryParameter("uuid", uuid);
        }

        return RequestUtils.buildFormEntityRequest(urlUriBuilder.toString(),
                params);
    }
}
