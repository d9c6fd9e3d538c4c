/*
 * Holds the settings of one third-party authorization provider. genQueryParams builds the
 * authorization request parameters from those settings. convertOauthResult turns the redirect URL
 * that comes back into an OauthResult holding the access token and its expiry time. UserCenter
 * keeps instances keyed by type.
 */
package com.sankuai.meituan.model.account.bean;

import android.net.Uri;
import android.text.TextUtils;

import com.sankuai.meituan.model.Clock;

import java.util.ArrayList;
import java.util.List;

import roboguice.util.Ln;

public class Oauth {

    public static final String DEFULT_REDIRECT_URI = "http://i.meituan.com";
    public static final String DEFULT_RESPONSE_TYPE = "token";

    private String clientid; // 第三方应用的客户端 ID，申请址请求允许被显示
    private String type;
    private int image;
    private String url;
    private String scope; // 如果使用了非默认的“申请权限”，scope 的值为所申请的权限列表，格式为逗号分割；如果使用了默认“申请权限”，则为空
    /**
     * Defaults are used unless a setter replaces them; genQueryParams always sends both fields.
     */
    private String redirecturi = DEFULT_REDIRECT_URI; // 鉴权成功后，会将必要的信息通过指定的 URI 返回客户端
    private String responsetype = DEFULT_RESPONSE_TYPE;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getClientid() {
        return clientid;
    }

    public void setClientid(String clientid) {
        this.clientid = clientid;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getRedirecturi() {
        return redirecturi;
    }

    public void setRedirecturi(String redirecturi) {
        this.redirecturi = redirecturi;
    }

    public String getResponsetype() {
        return responsetype;
    }

    public void setResponsetype(String responsetype) {
        this.responsetype = responsetype;
    }

    public OauthResult convertOauthResult(String redirect_url) {
        OauthResult result = new OauthResult();
        // Uri.getQueryParameter reads only the query part, so fragment parameters are turned into
        // query ones. For example, cb?#access_token=t&expires_in=60 becomes
        // cb?access_token=t&expires_in=60, and cb#access_token=t becomes cb?access_token=t.
        Uri uri = Uri.parse(redirect_url.contains("?#") ? redirect_url
                .replace("?#", "?") : redirect_url.replace("#", "?"));
        // Set to null when the redirect carries no access_token.
        result.setAccessToken(uri
                .getQueryParameter("access_token"));
        try {
            // A missing or non-numeric expires_in throws here and is logged; the result keeps its
            // access token with no expiry set. The value, in seconds, is converted to milliseconds
            // and added to Clock.currentTimeMillis().
            long expire_in = Long.valueOf(uri
                    .getQueryParameter("expires_in"));
            // For example, expires_in=7200 gives an expiry of now + 7,200,000 ms.
            result.setExpiredAt(Clock.currentTimeMillis() + expire_in * 1000L);
        } catch (Exception e) {
            Ln.e(e);
        }
        return result;
    }

    public String[] genQueryParams() {
        // A flat list of alternating name and value, names at even indexes and values at odd ones.
        // It has 8 entries, or 10 when a scope is set. A null clientid is still added, as a null
        // value.
        List<String> params = new ArrayList<String>();
        params.add("response_type");
        params.add(responsetype);
        params.add("redirect_uri");
        params.add(redirecturi);
        params.add("display");
        params.add("mobile");
        params.add("client_id");
        params.add(clientid);
        // Scope is left out entirely when null or empty.
        if (!TextUtils.isEmpty(scope)) {
            params.add("scope");
            params.add(scope);
        }
        return params.toArray(new String[0]);
    }
}
