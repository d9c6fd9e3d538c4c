/*
 * Requests the comment labels of one deal by id with a plain GET. It keeps nothing locally:
 * isLocalValid is always false, local returns null and store discards its input.
 */
package com.sankuai.meituan.model.datarequest.comment;

import android.net.Uri;

import com.sankuai.meituan.model.datarequest.AiHotelRequestBase;

import java.io.IOException;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class DealCommentLableRequest extends AiHotelRequestBase<List<CommentLable>> {

    /**
     * The %d takes the id, so id 42 gives "/dealfeedback/feedbacklabels/42".
     */
    private static final String URL_PATH = "/dealfeedback/feedbacklabels/%d";
    private long id;

    public DealCommentLableRequest(long id) {
        this.id = id;
    }

    protected String getUrl() {
        // The format runs over the base URL as well, so any '%' in the provider's base would be
        // read as a format specifier.
        return String.format(apiProvider.get("open") + URL_PATH, id);
    }

    @Override
    protected void store(List<CommentLable> data) {

    }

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
