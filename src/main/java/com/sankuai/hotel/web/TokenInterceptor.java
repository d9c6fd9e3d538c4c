/*
 * Adds the token given at construction as a token query parameter when the URL has none or an
 * empty one. A URL that already carries a token keeps its own.
 */
package com.sankuai.hotel.web;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 请求中没有token时添加token信息
 *
 */
public class TokenInterceptor implements WebRequestInterceptor {

    private String token;
    
    public TokenInterceptor(String token) {
        this.token = token;
    }
    
    @Override
    public String process(String url) {
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        String tokenParam = uri.getQueryParameter("token");
        if (TextUtils.isEmpty(tokenParam)) {
            builder.appendQueryParameter("token", token);
        }
        return builder.build().toString();
    }

}
