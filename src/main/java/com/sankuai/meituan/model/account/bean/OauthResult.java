/*
 * Holds the tokens, scope and expiry time from an OAuth response, and judges expiry with a
 * thirty-minute safety margin against Clock's current time.
 */
package com.sankuai.meituan.model.account.bean;

import com.sankuai.meituan.model.Clock;

public class OauthResult {

    private String accessToken;
    private String refreshToken;
    private String scope;
    private long expiredAt;

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpiredAt() {
        return expiredAt;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getScope() {
        return scope;
    }

    /**
     * 如果离过期时间只剩半小时内均认为其失效(token值已不可用)
     */
    public boolean isExpired() {
        // The margin is 1000*60*30 = 1,800,000 ms. With expiredAt = 10,000,000, the result turns
        // true once the clock passes 8,200,000, so expiredAt must be on the same millisecond scale
        // as Clock.currentTimeMillis().
        return Clock.currentTimeMillis() > expiredAt - (1000 * 60 * 30);
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpiredAt(long expiredAt) {
        this.expiredAt = expiredAt;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

}
