/*
 * Fetches one page of doyen comments for a point of interest. Each request carries the account
 * token, a filter, a pictures-only switch and the start and limit set beforehand. getUrl uses a
 * fixed base URL rather than apiProvider. convert returns the data.feedback array as PoiComment
 * objects, and store hands results to the base class unchanged.
 */
package com.sankuai.meituan.model.datarequest.comment;

import android.content.Context;
import android.net.Uri;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sankuai.model.BlobRequestBase;
import com.sankuai.model.pager.PageRequest;

import java.io.IOException;
import java.util.List;

public class PoiCommentRequest extends BlobRequestBase<List<PoiComment>> implements PageRequest<List<PoiComment>> {

    /**
     * %s is used with the long poiId, so 123 becomes "/v1/doyen/poi/123/feedbacks/".
     */
    private static final String URL_PATH = "/v1/doyen/poi/%s/feedbacks/";
    protected int start;
    protected int limit;
    private long poiId;
    private String filter;
    private boolean withPicOnly;

    public PoiCommentRequest(Context context, long poiId, boolean withPicOnly) {
        // Without an explicit filter, "all" is sent.
        this(context, poiId, "all", withPicOnly);
    }

    public PoiCommentRequest(Context context, long poiId, String filter, boolean withPicOnly) {
        super(context);
        this.poiId = poiId;
        this.filter = filter;
        this.withPicOnly = withPicOnly;
    }

    @Override
    protected String getUrl() {
        String url = String.format("https://api.example/ugc" + URL_PATH, poiId);
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // The current account token is read when the URL is built, so it follows the logged-in
        // state at that moment.
        builder.appendQueryParameter("token", accountProvider.getToken());
        builder.appendQueryParameter("filter", filter);
        // noempty is always 1 here, while withpic follows withPicOnly as 1 or 0.
        builder.appendQueryParameter("noempty", "1");
        builder.appendQueryParameter("withpic", withPicOnly ? "1" : "0");
        // start and limit are 0 unless setStart and setLimit were called first.
        builder.appendQueryParameter("offset",String.valueOf(start));
        builder.appendQueryParameter("limit",String.valueOf(limit));
        return builder.toString();
    }

    @Override
    protected void store(List<PoiComment> data) {
        super.store(data);
    }

    @Override
    public List<PoiComment> convert(JsonElement rootElement) throws IOException {
        // A response without a "data" object makes this line throw instead of returning null.
        JsonObject obj = rootElement.getAsJsonObject().get("data").getAsJsonObject();
        if(obj.has("feedback")) {
            JsonElement wrapper = obj.get("feedback");
            return gson.fromJson(wrapper, new TypeToken<List<PoiComment>>() {
            }.getType());
        }
        // A missing "feedback" key yields null, not an empty list.
        return null;
    }


    @Override
    public void setStart(int start) {
        this.start = start;
    }

    @Override
    public void setLimit(int limit) {
        this.limit = limit;
    }
}
