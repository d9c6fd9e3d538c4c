/*
 * Requests one page of a deal's comments that carry a given label, by GET. The start and limit
 * used in the URL are inherited from AbstractCommentRequest. Nothing is cached: isLocalValid is
 * false, local returns null and store is empty.
 */
package com.sankuai.meituan.model.datarequest.comment;

import android.net.Uri;

import com.sankuai.meituan.model.dao.DealComment;

import java.io.IOException;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class DealCommentWithLabelRequest extends AbstractCommentRequest<List<DealComment>> {

    /**
     * The format fills cityId, dealId and then the label. The label goes into the path through %s,
     * so unlike the query parameters it is not URL-encoded here.
     */
    private static final String URL_PATH = "/dealfeedback/feedbackListbylabel/%d/%d/%s";
    private long cityId;
    private long dealId;
    private String lable;

    public DealCommentWithLabelRequest(long cityId, long dealId, String lable) {
        this.cityId = cityId;
        this.dealId = dealId;
        this.lable = lable;
    }

    protected String getUrl() {
        String url = String.format(apiProvider.get("open") + URL_PATH, cityId, dealId, lable);
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // Paging values come from the inherited start and limit fields.
        builder.appendQueryParameter("offset",String.valueOf(start));
        builder.appendQueryParameter("limit",String.valueOf(limit));
        return builder.toString();
    }

    @Override
    protected void store(List<DealComment> data) {}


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
    protected List<DealComment> local() throws IOException {
        return null;
    }
}
