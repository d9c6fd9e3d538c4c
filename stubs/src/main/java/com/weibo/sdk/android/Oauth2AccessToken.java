// Stand-in for the Weibo SDK's access token (the SDK cannot be had here): holds a token and when
// it expires.
package com.weibo.sdk.android;

import android.text.TextUtils;

public class Oauth2AccessToken {

    private final String token;
    private final long expiresTime;

    /**
     * expiresIn is the token's life in seconds as the provider sends it.
     */
    public Oauth2AccessToken(String token, String expiresIn) {
        this.token = token;
        long seconds = 0;
        try {
            seconds = Long.parseLong(expiresIn);
        } catch (NumberFormatException e) {
            // no life given: the token counts as expired
        }
        this.expiresTime = System.currentTimeMillis() + seconds * 1000;
    }

    public String getToken() {
        return token;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    /**
     * The provider's SSO answer carries no refresh token.
     */
    public String getRefreshToken() {
        return null;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
    }
}
