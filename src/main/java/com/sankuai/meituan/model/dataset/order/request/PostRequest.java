/*
 * Builds an HTTP POST whose URL comes from a subclass's genUrl and whose body is the inherited
 * map's entries, form-encoded in UTF-8. Subclasses supply only the URL.
 */
package com.sankuai.meituan.model.dataset.order.request;

import com.sankuai.meituan.model.dataset.Request;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

public abstract class PostRequest extends Request {
    /**
     * Turns each map entry into a name-value pair using String.valueOf, so the number 5 becomes
     * "5" and a null value becomes the text "null"; pairs follow the map's iteration order.
     */
    private List<BasicNameValuePair> genParams() {
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        for (Map.Entry<String, Object> entry: map.entrySet()) {
            list.add(new BasicNameValuePair(entry.getKey(), String.valueOf(entry.getValue())));
        }
        return list;
    }

    protected abstract String genUrl();

    @Override
    public HttpUriRequest genHttpUriRequest() {
        HttpPost httpPost = new HttpPost(genUrl());
        UrlEncodedFormEntity entity = null;
        try {
            // Joins the pairs as name=value separated by "&", escaping each in UTF-8, so {a=1, b=x
            // y} becomes a=1&b=x+y.
            entity = new UrlEncodedFormEntity(genParams(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httpPost.setEntity(entity);
        return httpPost;
    }
}
