/*
 * Asks the server to send a code for binding a phone number. It POSTs the token, the new mobile
 * number and the confirm flag, plus the old number in bind-more mode, to a path chosen by type.
 * The reply becomes a VerifyCode through the base class's default conversion. The no-op local and
 * store overrides, together with isLocalValid returning false, opt out of caching.
 */
package com.sankuai.meituan.model.account.datarequest.verify;

import android.net.Uri;

import com.sankuai.model.RequestBase;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

public class GetBindPhoneCodeRequest extends RequestBase<VerifyCode> {
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_BIND_MORE = 1;

    private final int type;
    private final String mobile;
    private final String oldmobile;
    private final boolean confirm;


    /**
     * type decides both the URL path and whether oldmobile is sent; the two shorter constructors
     * fix it to TYPE_DEFAULT or TYPE_BIND_MORE.
     */
    public GetBindPhoneCodeRequest(int type, String mobile, String oldmobile, boolean confirm) {
        super();
        this.type = type;
        this.mobile = mobile;
        this.oldmobile = oldmobile;
        this.confirm = confirm;
    }

    /**
     * oldmobile is null here and is never sent, because the type is the default.
     */
    public GetBindPhoneCodeRequest(String mobile, boolean confirm) {
        this(TYPE_DEFAULT, mobile, null, confirm);
    }

    public GetBindPhoneCodeRequest(String mobile, String oldmobile, boolean confirm) {
        this(TYPE_BIND_MORE, mobile, oldmobile, confirm);
    }

    @Override
    protected VerifyCode local() throws IOException {
        return null;
    }

    @Override
    protected void store(VerifyCode data) {
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        HttpPost post = new HttpPost(getUrl());
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("token", accountProvider.getToken()));
        params.add(new BasicNameValuePair("mobile", mobile));
        // String.valueOf sends the flag as the text "true" or "false".
        params.add(new BasicNameValuePair("confirm", String.valueOf(confirm)));
        // Only TYPE_BIND_MORE adds oldmobile; for example, the three-argument constructor with an
        // old number sends four fields instead of three.
        if (type == TYPE_BIND_MORE) {
            params.add(new BasicNameValuePair("oldmobile", oldmobile));
        }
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
        // Type 0 maps to "/user/mobind"; any other type maps to "/user/morebind", appended to the
        // open base.
        return apiProvider.get("open") + (type == TYPE_DEFAULT ? "/user/mobind" : "/user/morebind");
    }
}
