/*
 * Checks phone-binding status by POSTing only the account token to one of two status paths, chosen
 * by type. Gson maps the whole JSON root into a BindPhoneVerifyResult. The local, store,
 * getDataUri and isLocalValid overrides opt out of any cached copy, so the result comes only from
 * the network reply.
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

public class BindPhoneVerifyRequest extends RequestBase<BindPhoneVerifyResult> {
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_BIND_MORE = 1;

    private final int type;

    /**
     * Any value other than TYPE_DEFAULT, not only TYPE_BIND_MORE, selects the more-bind status
     * path.
     */
    public BindPhoneVerifyRequest(int bindMore) {
        super();
        this.type = bindMore;
    }

    @Override
    protected BindPhoneVerifyResult local() throws IOException {
        return null;
    }

    @Override
    protected void store(BindPhoneVerifyResult data) {
    }

    @Override
    public BindPhoneVerifyResult convert(JsonElement rootElement) throws IOException {
        // Parses the whole root element, not a named sub-element, into the type reported by
        // getType().
        return gson.fromJson(rootElement, getType());
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        HttpPost post = new HttpPost(getUrl());
        // Here the token travels as a form field, not in the URL as in the userinfo requests.
        List<BasicNameValuePair> params = Collections.singletonList(new BasicNameValuePair("token", accountProvider.getToken()));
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
        // For example, type 0 gives the open base plus "/user/mobindstatus", and type 1 gives the
        // open base plus "/user/morebindstatus".
        return apiProvider.get("open") + (type == TYPE_DEFAULT ? "/user/mobindstatus" : "/user/morebindstatus");
    }
}
