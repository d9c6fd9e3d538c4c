/*
 * Asks the server to send a login code to a mobile number. It sends a form with the single field
 * mobile and reduces the JSON reply to a DynamicLoginCodeStatus. The code received is then
 * submitted through DynamicLoginRequest.
 */
package com.sankuai.meituan.model.account.datarequest.login;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sankuai.model.RequestBaseAdapter;
import com.sankuai.model.RequestUtils;

import java.io.IOException;
import java.util.Collections;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

public class DynamicLoginCodeRequest extends
        RequestBaseAdapter<DynamicLoginCodeStatus> {

    public static final String URL = "https://open.meituan.com/user/mobilelogincode";

    private final String mobile;

    public DynamicLoginCodeRequest(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        // The form holds exactly one pair, mobile set to the number given to the constructor.
        return RequestUtils.buildFormEntityRequest(URL, Collections
                .<NameValuePair>singletonList(new BasicNameValuePair("mobile",
                        mobile)));
    }

    @Override
    public DynamicLoginCodeStatus convert(JsonElement jsonObject)
            throws IOException {
        // Only an object root can be read; anything else fails the request with IOException.
        if (!jsonObject.isJsonObject()) {
            throw new IOException("root is not a JsonObject");
        }
        JsonObject rootJsonObject = jsonObject.getAsJsonObject();

        boolean isSuccess = false;
        JsonElement successElement = rootJsonObject.get("success");
        // Success is true only when "success" is a primitive equal to 0. A missing field, an
        // object or array, or a value such as 1 all give false.
        if (successElement != null
                && successElement.isJsonPrimitive()
                && successElement.getAsInt() == 0) {
            isSuccess = true;
        }

        String message = null;
        JsonElement msgElement = rootJsonObject.get("msg");
        // The message stays null when "msg" is missing or is not a primitive.
        if (msgElement != null && msgElement.isJsonPrimitive()) {
            message = msgElement.getAsString();
        }

        return new DynamicLoginCodeStatus(isSuccess, message);
    }
}
