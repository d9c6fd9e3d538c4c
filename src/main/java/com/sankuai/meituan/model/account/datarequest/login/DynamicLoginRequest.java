/*
 * Logs in with a mobile number and the code that DynamicLoginCodeRequest had sent to it. It posts
 * mobile, code, city id and device id as a form. On success the payload under the "user" element
 * becomes a DynamicLoginInfo. On an error, the locked-account adapter runs first, and the error
 * object is then turned into a LoginErrorException. This class reads the code, type and message
 * fields, unlike PassportBaseRequest, which reads httpCode, message and info.
 */
package com.sankuai.meituan.model.account.datarequest.login;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sankuai.meituan.model.account.LoginErrorException;
import com.sankuai.model.RequestBaseAdapter;
import com.sankuai.model.RequestUtils;
import com.sankuai.model.userlocked.UserLockedAdapter;
import com.sankuai.model.userlocked.UserLockedErrorException;
import com.sankuai.model.userlocked.UserLockedHandler;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

public class DynamicLoginRequest extends RequestBaseAdapter<DynamicLoginInfo>
        implements UserLockedHandler {

    public static final String URL = "https://open.meituan.com/user/mobilelogin";

    /**
     * Set up with the PASSPORT api type, as PassportBaseRequest is.
     */
    private UserLockedAdapter userLockedAdapter = new UserLockedAdapter(
            UserLockedAdapter.ApiType.PASSPORT);

    private final String mobile;
    private final String code;
    private final long cityId;
    private final String deviceId;

    public DynamicLoginRequest(String mobile, String code, long cityId, String deviceId) {
        this.mobile = mobile;
        this.code = code;
        this.cityId = cityId;
        this.deviceId = deviceId;
    }

    @Override
    protected void convertErrorElement(JsonElement element)
            throws HttpResponseException {
        // Runs before the generic handling, so if the adapter throws for a locked account, that
        // exception replaces the LoginErrorException below.
        handleUserLockedError(element);

        // An error element that is not an object makes this method return without throwing.
        if (element.isJsonObject()) {
            JsonObject jsonObject = element.getAsJsonObject();
            // Missing fields keep their defaults: code 400, empty type and message. For example,
            // {"code":403} throws LoginErrorException(403, "", "").
            int code = HttpURLConnection.HTTP_BAD_REQUEST;
            String type = "";
            String message = "";
            if (jsonObject.has("code")) {
                code = jsonObject.get("code").getAsInt();
            }
            if (jsonObject.has("type")) {
                type = jsonObject.get("type").getAsString();
            }
            if (jsonObject.has("message")) {
                message = jsonObject.get("message").getAsString();
            }
            throw new LoginErrorException(code, type, message);
        }
    }

    @Override
    protected String dataElementName() {
        return "user";
    }

    @Override
    public void handleUserLockedError(JsonElement element)
            throws UserLockedErrorException {
        userLockedAdapter.handleUserLockedError(element);
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("mobile", mobile));
        params.add(new BasicNameValuePair("code", code));
        // The city id is sent as a decimal string, e.g. 10 as "10".
        params.add(new BasicNameValuePair("cityid", String.valueOf(cityId)));
        params.add(new BasicNameValuePair("deviceid", deviceId));
        return RequestUtils.buildFormEntityRequest(URL, params);
    }
}
