/*
 * Builds the "getbindphone2" request. It adds no parameters beyond the common ones BasePayRequest
 * supplies, and is typed to UserBindPhoneResult.
 */
package com.sankuai.pay.model.request;

import com.sankuai.pay.model.bean.UserBindPhoneResult;

/**
 * 获取绑定的手机号Request
 */
public class GetUserBindPhoneRequest extends BasePayRequest<UserBindPhoneResult> {

    @Override
    protected String getMethod() {
        return "getbindphone2";
    }
}
