/*
 * Posts the mobile number as a form to the login-code path, which requests a quick-login code, and
 * parses the reply into an RpcResultBase.
 */
package com.sankuai.meituan.model.account.datarequest.quicklogin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.sankuai.meituan.model.dataset.order.bean.RpcResultBase;
import com.sankuai.model.RequestUtils;
import com.sankuai.model.userlocked.TokenGeneralRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

/**
 * 快速登陆发送验证码
 */
public class SendQuickCodeRequest extends TokenGeneralRequest<RpcResultBase> {
    private static final String SEND_QUICK_CODE = "/user/mobilelogincode";
    private String mobile;

    public SendQuickCodeRequest(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        // Uses the same fixed HTTPS host as QuickLoginRequest.
        String postUrl = "https://open.vendor.example" + SEND_QUICK_CODE;
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("mobile", mobile));
        return RequestUtils.buildFormEntityRequest(postUrl, params);
    }

    @Override
    public RpcResultBase convert(JsonElement rootElement) throws IOException {
        // Arrays, primitives and JSON null are rejected with a JsonParseException before any
        // conversion happens.
        if (!rootElement.isJsonObject()) {
            throw new JsonParseException("Root is not JsonObject");
        }

        // The whole root object is handed to convertDataElement; no named child element is picked
        // out first.
        return convertDataElement(rootElement);
    }
}
