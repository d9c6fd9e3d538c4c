/*
 * Requests the tag list of one point of interest from the "group" API by GET. It keeps nothing
 * locally: isLocalValid is false, local returns null and store does nothing.
 */
package com.sankuai.meituan.model.datarequest.comment;

import android.net.Uri;

import com.sankuai.meituan.model.datarequest.AiHotelRequestBase;

import java.io.IOException;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class PoiCommentLabelRequest extends AiHotelRequestBase<List<CommentLable>> {
    /**
     * The %d takes the id, so id 5 gives "/poi/tags/5".
     */
    private static final String URL_PATH = "/poi/tags/%d";
    private long id;

    public PoiCommentLabelRequest(long id) {
        this.id = id;
    }

    protected String getUrl() {
        return String.format(apiProvider.get("group") + URL_PATH, id);
    }

    @Override
    protected void store(List<CommentLable> data) {}

    @Override
    public HttpUriRequest getHttpUriRequest() {
        return new HttpGet(getUrl());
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
    protected List<CommentLable> local() throws IOException {
        return null;
    }
}
