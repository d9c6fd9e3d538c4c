/*
 * Fetches feedback statistics for a device id and app name as a GET, with no local cache: local
 * returns null, store does nothing and isLocalValid is false.
 */
package com.sankuai.meituan.model.datarequest.feedback;

import android.net.Uri;

import com.sankuai.model.RequestBase;

import java.io.IOException;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class FeedbackStateRequest extends RequestBase<FeedbackState> {

    private String uuid;
    private String appName;

    public FeedbackStateRequest(String uuid, String appName) {
        this.uuid = uuid;
        this.appName = appName;
    }

    @Override
    protected FeedbackState local() throws IOException {
        return null;
    }

    @Override
    protected void store(FeedbackState data) {

    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        String base = apiProvider.get("feedback");
        Uri.Builder builder = Uri.parse(base).buildUpon();
        // appendPath percent-encodes each segment, so the URL is
        // base/uuid/<uuid>/<appName>/feedback-stats even when a value holds a slash.
        builder.appendPath("uuid").appendPath(uuid)
               .appendPath(appName)
               .appendPath( "feedback-stats");
        String url = builder.build().toString();
        return new HttpGet(url);
    }

    @Override
    public Uri getDataUri() {
        return null;
    }

    @Override
    public boolean isLocalValid() {
        return false;
    }
}
