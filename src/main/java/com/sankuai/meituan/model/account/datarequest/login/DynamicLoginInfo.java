/*
 * Read-only reply of an SMS-code login. It has no setters, so the fields are only ever set when
 * the reply is parsed.
 */
package com.sankuai.meituan.model.account.datarequest.login;

import com.sankuai.model.JsonBean;

/**
 * What a login with a code sent by SMS returns: the new token, and whether the phone was just registered.
 */
@JsonBean
public class DynamicLoginInfo {
    private String token;
    private boolean newReg;

    public String getToken() {
        return token;
    }

    /**
     * 1 when the login registered the phone, else 0.
     */
    public int getNewReg() {
        // Computed from the boolean on every call, so it can never disagree with isNewReg.
        return newReg ? 1 : 0;
    }

    public boolean isNewReg() {
        return newReg;
    }
}
