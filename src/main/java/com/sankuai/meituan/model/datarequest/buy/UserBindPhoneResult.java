/*
 * Holds the mobile number returned by the bind-phone query.
 */
package com.sankuai.meituan.model.datarequest.buy;

import android.text.TextUtils;

import com.sankuai.model.JsonBean;
import com.sankuai.model.rpc.BaseRpcResult;

@JsonBean
public class UserBindPhoneResult extends BaseRpcResult {

    private String mobile;

    public String getMobile() {
        return mobile;
    }

    /**
     * A null, empty or "0" mobile counts as not bound; for example, "0" gives false here.
     */
    public boolean isBindUser() {
        return !TextUtils.isEmpty(mobile) && !"0".equals(mobile);
    }

    @Override
    public boolean isOk() {
        // Unlike isBindUser, this accepts "0", so a reply of "0" is OK but not bound.
        return !TextUtils.isEmpty(mobile);
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
