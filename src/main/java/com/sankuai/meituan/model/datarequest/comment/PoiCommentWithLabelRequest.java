/*
 * Builds a paged GET for a place's comments filtered by one label, with no local caching: local
 * returns null, store does nothing and isLocalValid is false, so results come only from the
 * network. The start and limit inherited from the base class become the offset and limit query
 * parameters.
 */
package com.sankuai.meituan.model.datarequest.comment;

import android.net.Uri;

import java.io.IOException;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class PoiCommentWithLabelRequest extends AbstractCommentRequest<List<PoiComment>> {

    private long poiId;
    private String lable;

    private static final String URL_PATH = "/poi/tag/comments/%d/%s/default";

    public PoiCommentWithLabelRequest(long poiId, String keyword) {
        this.poiId = poiId;
        this.lable = keyword;
    }

    @Override
    protected List<PoiComment> local() throws IOException {
        return null;
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        return new HttpGet(getUrl());
    }

    protected String getUrl() {
        // String.format inserts the label into the path as given, so poiId 42 and label "x" give a
        // path ending in "/poi/tag/comments/42/x/default".
        String url = String.format(apiProvider.get("group") + URL_PATH, poiId, lable);
        Uri.Builder uri = Uri.parse(url).buildUpon();
        uri.appendQueryParameter("offset", String.valueOf(start));
        uri.appendQueryParameter("limit", String.valueOf(limit));

        return uri.toString();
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
    protected void store(List<PoiComment> data) {

    }
}
