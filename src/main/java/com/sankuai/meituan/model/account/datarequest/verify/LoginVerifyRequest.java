/*
 * Completes a code login by POSTing the mobile number and the received code to the open base plus
 * "/user/serverlogin". Gson parses the whole reply into the nested LoginVerifyResult, which
 * carries a status, a message and the User. Caching is switched off, as in the other verify
 * requests.
 */
package com.sankuai.meituan.model.account.datarequest.verify;

import android.net.Uri;

import com.google.gson.JsonElement;
import com.sankuai.model.JsonBean;
import com.sankuai.meituan.model.account.bean.User;
import com.sankuai.model.RequestBase;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

public class LoginVerifyRequest extends RequestBase<LoginVerifyRequest.LoginVerifyResult> {
    private final String mobile;
    private final String code;

    public LoginVerifyRequest(String mobile, String code) {
        super();
        this.mobile = mobile;
        this.code = code;
    }

    @Override
    protected LoginVerifyResult local() throws IOException {
        return null;
    }

    @Override
    protected void store(LoginVerifyResult data) {
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        HttpPost post = new HttpPost(getUrl());
        // Arrays.asList fixes the field order to mobile then code, so the body reads
        // mobile=...&code=..., URL-encoded as UTF-8.
        List<BasicNameValuePair> params = Arrays.asList(new BasicNameValuePair("mobile", mobile),
                new BasicNameValuePair("code", code));
        UrlEncodedFormEntity formEntity = null;
        try {
            formEntity = new UrlEncodedFormEntity(params, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // never happen
        }
        post.setEntity(formEntity);
        return post;
    }

    @Override
    public Uri getDataUri() {
        return null;
    }

    @Override
    public boolean isLocalValid() {
        return false;
    }

    @Override
    public LoginVerifyResult convert(JsonElement rootElement) throws IOException {
        // Parses the whole root into LoginVerifyResult, so the status, message and user keys are
        // read from the top level.
        return gson.fromJson(rootElement, getType());
    }

    protected String getUrl() {
        return apiProvider.get("open") + "/user/serverlogin";
    }

    /**
     * Nested so the request's generic type can name it. It uses the same status mapping as
     * BindPhoneVerifyResult.
     */
    @JsonBean
    public static class LoginVerifyResult implements VerifyResult {
        public int status;
        public String message;
        /**
         * Gson fills this from a "user" key in the reply and leaves it null when that key is
         * absent.
         */
        public User user;

        @Override
        public String toString() {
            return "LoginVerifyResult{" +
                    "status=" + status +
                    ", message='" + message + '\'' +
                    ", user=" + user +
                    '}';
        }

        @Override
        public boolean ok() {
            // Status 0 means success; codes outside 0 to 2 make ok, timeout and error all false.
            return status == 0;
        }

        @Override
        public boolean timeout() {
            return status == 2;
        }

        @Override
        public boolean error() {
            return status == 1;
        }
    }
}
