/*
 * Fetches a device's feedback list for one app, filtered by read state, page by page through
 * PageRequest. setStart and setLimit only store offset and limit, which getHttpUriRequest reads,
 * so they must be called before the request is built. Nothing is cached: local returns null, store
 * is empty and isLocalValid is false.
 */
package com.sankuai.meituan.model.datarequest.feedback;

import android.net.Uri;

import com.sankuai.meituan.model.datarequest.AiHotelRequestBase;
import com.sankuai.model.pager.PageRequest;

import java.io.IOException;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class FeedbackListRequest extends AiHotelRequestBase<List<FeedbackBean>> implements PageRequest<List<FeedbackBean>> {

    private String uuid;


    private String appName;
    private boolean read;
    private int offset;
    private int limit;

    /**
     * The path already carries a query string, so the Uri builder appends later parameters after
     * read.
     */
    public static final String API_PATH = "/uuid/%s/%s/feedbacks?read=%s";

    public FeedbackListRequest(String uuid, String appName, boolean read) {
        this.uuid = uuid;
        this.appName = appName;
        this.read = read;
    }

    @Override
    protected List<FeedbackBean> local() throws IOException {
        return null;
    }
    @Override
    protected void store(List<FeedbackBean> data) {
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        String realApi = apiProvider.get("feedback");
        // read renders as "true" or "false", giving for example "/uuid/u1/a/feedbacks?read=false".
        String realPath = String.format(API_PATH, uuid, appName, String.valueOf(read));
        String url = realApi + realPath;
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // With limit 0, the default, neither limit nor offset is sent, so offset alone has no
        // effect.
        if (limit > 0) {
            builder.appendQueryParameter("limit", String.valueOf(limit)).appendQueryParameter("offset", String.valueOf(offset));
        }
        return new HttpGet(builder.build().toString());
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
    public void setStart(int start) {
        this.offset = start;
    }

    @Override
    public void setLimit(int limit) {
        this.limit = limit;
    }
}
