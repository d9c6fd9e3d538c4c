/*
 * Gives network-only POST requests a base class. Subclasses build an HttpPost with either a UTF-8
 * URL-encoded form body or a raw string body. The local side is switched off: there is no data
 * URI, no local value, nothing is stored, and local data is never valid. The no-argument execute
 * always asks for the network origin.
 */
package com.sankuai.meituan.model.datarequest;

import android.net.Uri;

import com.sankuai.model.RequestBase;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * <p>
 * Base class for post requests. Service client should call
 * {@link #buildFormEntityRequest(String, List)} or
 * {@link #buildStringEntityRequest(String, String)} to build a post request.
 * </p>
 * 需要实现post请求的service client，请调用
 * {@link #buildFormEntityRequest(String, List)} 或
 * {@link #buildStringEntityRequest(String, String)} 构建请求。
 *
 * @param <T> result type
 */
public abstract class PostRequestBase<T> extends RequestBase<T> {

    /**
     * build post request with Form Entity
     */
    protected HttpUriRequest buildFormEntityRequest(String uriString, List<BasicNameValuePair> list) {
        // Each call returns a new HttpPost, and the list pairs become name=value fields encoded as
        // UTF-8.
        HttpPost httpPost = new HttpPost(uriString);

        UrlEncodedFormEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(list, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httpPost.setEntity(entity);

        return httpPost;
    }

    /**
     * build post request with String Entity
     */
    protected HttpUriRequest buildStringEntityRequest(String uriString, String query) {

        HttpPost httpPost = new HttpPost(uriString);

        StringEntity stringEntity = null;
        try {
            // The one-argument StringEntity constructor uses the library's default charset, unlike
            // the UTF-8 form variant above.
            stringEntity = new StringEntity(query);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httpPost.setEntity(stringEntity);

        return httpPost;
    }

    @Override
    public Uri getDataUri() {
        return null;
    }

    @Override
    protected T local() throws IOException {
        return null;
    }

    /**
     * Goes straight to the network, which matches the disabled local cache below.
     */
    public T execute() throws IOException {
        return execute(Origin.NET);
    }

    @Override
    protected void store(T data) {
    }

    /**
     * Returning false marks local data invalid on every call.
     */
    @Override
    public boolean isLocalValid() {
        return false;
    }


}
