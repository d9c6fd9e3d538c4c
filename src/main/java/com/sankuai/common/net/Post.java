/*
 * Builds the POST that NetAsyncTask executes: the url from setUrl, headers asking for UTF-8 and
 * gzip, and mParams as a form body.
 */
package com.sankuai.common.net;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

/**
 * POST request; params are key, value pairs sent as a UTF-8 form.
 */
public class Post<T> extends NetAsyncTask<T> {

    public Post() {
        super();
    }

    public Post(String url) {
        super(url);
    }

    public Post(String url, String[] params) {
        super(url, params);
    }

    @Override
    protected HttpUriRequest getRequest() throws Exception {
        HttpPost request = new HttpPost(mUrl);
        request.addHeader("Accept-Charset", "utf-8");
        // Only the request header is set here; nothing in this class unpacks a gzip body.
        request.addHeader("Accept-Encoding", "gzip");
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        if (mParams != null) {
            // Params are read two at a time and an odd last element is dropped: {"a","1","b"}
            // sends only a=1.
            for (int i = 0; i + 1 < mParams.length; i += 2) {
                pairs.add(new BasicNameValuePair(mParams[i], mParams[i + 1]));
            }
        }
        // With null or empty params the body is an empty form.
        request.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
        return request;
    }
}
