/*
 * Reports a user's bound mobile number and overrides isOk, so success depends only on mobile being
 * non-empty.
 */
package com.sankuai.pay.model.bean;

import android.text.TextUtils;

import com.sankuai.model.JsonBean;
import com.sankuai.model.rpc.BaseRpcResult;

import java.io.Serializable;

@JsonBean
public class UserBindPhoneResult extends BaseRpcResult implements Serializable {

    private String mobile;

    public String getMobile() {
        return mobile;
    }

    /**
     * Stricter than isOk: a mobile of "0" counts as ok but not as bound, and a null or empty
     * mobile fails both.
     */
    public boolean isBindUser() {
        return !TextUtils.isEmpty(mobile) && !"0".equals(mobile);
    }

    @Override
    public boolean isOk() {
        return !TextUtils.isEmpty(mobile);
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
