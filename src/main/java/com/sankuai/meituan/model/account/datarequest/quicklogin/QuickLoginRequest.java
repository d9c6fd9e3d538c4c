/*
 * Posts a quick-login form with the mobile number, received code, city id and device id to the
 * mobile-login path. The logged-in User is read from the response element named user.
 */
package com.sankuai.meituan.model.account.datarequest.quicklogin;

import com.sankuai.meituan.model.account.bean.User;
import com.sankuai.model.RequestUtils;
import com.sankuai.model.userlocked.TokenGeneralRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

public class QuickLoginRequest extends TokenGeneralRequest<User> {
    private static final String QUICK_LOGIN = "/user/mobilelogin";
    private String mobile;
    private String code;
    private long cityId;
    private String deviceId;

    public QuickLoginRequest(String mobile, String code, long cityId, String deviceId) {
        this.mobile = mobile;
        this.code = code;
        this.cityId = cityId;
        this.deviceId = deviceId;
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        // The host is written into the code here rather than taken from apiProvider, so this call
        // goes to the same HTTPS host every time.
        String postUrl = "https://open.vendor.example" + QUICK_LOGIN;
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("mobile", mobile));
        params.add(new BasicNameValuePair("code", code));
        // cityId is sent as its decimal string; for example, 10 becomes "10".
        params.add(new BasicNameValuePair("cityid", String.valueOf(cityId)));
        // deviceId is added even when it is null, and none of the four fields is checked before
        // sending.
        params.add(new BasicNameValuePair("deviceid", deviceId));
        return RequestUtils.buildFormEntityRequest(postUrl, params);
    }

    @Override
    protected String dataElementName() {
        return "user";
    }
}
