/*
 * Shared base for passport login requests that return a User. The success payload is read from the
 * "user" element. An error response first goes to the locked-account adapter. Its httpCode,
 * message and info fields then become a LoginErrorException. LoginRequest and OauthLoginRequest
 * supply only the URL and form parameters.
 */
package com.sankuai.meituan.model.account.datarequest.login;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sankuai.meituan.model.account.LoginErrorException;
import com.sankuai.meituan.model.account.bean.User;
import com.sankuai.model.RequestBaseAdapter;
import com.sankuai.model.userlocked.UserLockedAdapter;
import com.sankuai.model.userlocked.UserLockedErrorException;
import com.sankuai.model.userlocked.UserLockedHandler;

import java.net.HttpURLConnection;

import org.apache.http.client.HttpResponseException;

public abstract class PassportBaseRequest extends RequestBaseAdapter<User>
        implements UserLockedHandler {

    private UserLockedAdapter userLockedAdapter = new UserLockedAdapter(
            UserLockedAdapter.ApiType.PASSPORT);

    @Override
    protected void convertErrorElement(JsonElement element)
            throws HttpResponseException {

        // Runs first, so if the adapter throws for a locked account, that exception is raised
        // instead of the LoginErrorException.
        handleUserLockedError(element);

        // A non-object error element returns without any exception from this method.
        if (element.isJsonObject()) {
            JsonObject jsonObject = element.getAsJsonObject();
            // Missing fields keep their defaults. For example, {"httpCode":401,"message":"m"}
            // throws LoginErrorException(401, "m", "").
            int code = HttpURLConnection.HTTP_BAD_REQUEST;
            String reason = "";
            String fm = "";
            if (jsonObject.has("httpCode")) {
                code = jsonObject.get("httpCode").getAsInt();
            }
            if (jsonObject.has("message")) {
                reason = jsonObject.get("message").getAsString();
            }
            if (jsonObject.has("info")) {
                fm = jsonObject.get("info").getAsString();
            }
            throw new LoginErrorException(code, reason, fm);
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
}
