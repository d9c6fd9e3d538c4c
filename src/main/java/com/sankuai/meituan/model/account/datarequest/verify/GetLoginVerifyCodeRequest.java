/*
 * Requests a login code for a mobile number. It POSTs only the mobile field to the open base plus
 * "/user/serverlogincode", and the reply is turned into a VerifyCode by the base class's
 * data-element conversion. Caching is switched off through local, store and isLocalValid.
 */
package com.sankuai.meituan.model.account.datarequest.verify;

import android.net.Uri;

import com.google.gson.JsonElement;
import com.sankuai.model.RequestBase;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

public class GetLoginVerifyCodeRequest extends RequestBase<VerifyCode> {
    private final String mobile;
    public GetLoginVerifyCodeRequest(String mobile) {
        super();
        this.mobile = mobile;
    }

    @Override
    protected VerifyCode local() throws IOException {
        return null;
    }

    @Override
    protected void store(VerifyCode data) {
    }

    @Override
    public VerifyCode convert(JsonElement rootElement) throws IOException {
        // Unlike the status requests, which Gson-parse the whole root, this hands the root to
        // RequestBase's convertDataElement.
        return convertDataElement(rootElement);
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        HttpPost post = new HttpPost(getUrl());
        // Only the mobile number is sent; no account token is read or included.
        List<BasicNameValuePair> params = Collections.singletonList(new BasicNameValuePair("mobile", mobile));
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

    protected String getUrl() {
        return apiProvider.get("open") + "/user/serverlogincode";
    }
}
