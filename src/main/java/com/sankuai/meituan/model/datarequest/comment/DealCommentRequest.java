/*
 * Fetches one page of comments for a deal, filtered by "has pictures" and an optional filter. The
 * caller sets start and limit before the URL is built. convert parses the response envelope. It
 * reads the optional data.total block into countNoEmpty and countWithPic as a side effect, then
 * returns the data.feedback array as DealComment objects. The count fields therefore reflect the
 * most recent convert call.
 */
package com.sankuai.meituan.model.datarequest.comment;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sankuai.meituan.model.dao.DealComment;
import com.sankuai.model.BlobRequestBase;
import com.sankuai.model.pager.PageRequest;

import java.io.IOException;
import java.util.List;

public class DealCommentRequest extends BlobRequestBase<List<DealComment>> implements PageRequest<List<DealComment>> {

    /**
     * The first %d is cityId and the second is dealId, matching the argument order in getUrl.
     */
    private static final String URL_PATH = "/dealfeedback/v1/%d/%d";
    private static final long VALIDITY = 30 * 60 * 1000L;
    private long dealId;
    private long cityId;
    private int withPic;
    protected int start;
    protected int limit;
    private String filter;
    /**
     * Both counts stay 0 until a response carrying a "total" object has been converted.
     */
    private int countNoEmpty = 0;
    private int countWithPic = 0;

    public DealCommentRequest(Context context, long dealId, long cityId, boolean withPic, String filter) {
        super(context);
        this.dealId = dealId;
        this.cityId = cityId;
        // Kept as 1 or 0 because it goes straight into the withpic query parameter.
        this.withPic = withPic ? 1 : 0;
        this.filter = filter;
    }

    public DealCommentRequest(Context context,long dealId, long cityId, boolean withPic) {
        this(context, dealId, cityId, withPic, null);
    }

    @Override
    public void setStart(int start) {
        this.start = start;
    }

    @Override
    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    public List<DealComment> convert(JsonElement rootElement) throws IOException {
        // A response without a "data" object makes this line throw instead of returning null.
        JsonObject obj = rootElement.getAsJsonObject().get("data").getAsJsonObject();
        if (obj.has("total")){
            JsonObject element = obj.getAsJsonObject("total");
            countNoEmpty = element.get("total_noempty").getAsInt();
            // countWithPic is filled from the total_withall key.
            countWithPic = element.get("total_withall").getAsInt();
        }
        if(obj.has("feedback")) {
            JsonElement wrapper = obj.get("feedback");
            return gson.fromJson(wrapper, new TypeToken<List<DealComment>>() {
            }.getType());
        }
        // A missing "feedback" key gives null, not an empty list.
        return null;
    }

    @Override
    protected String getUrl() {
        String url = String.format(apiProvider.get("open") + URL_PATH, cityId, dealId);
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // noempty is the inverse of withPic. With cityId 1, dealId 7, withPic false, start 0 and
        // limit 20, the URL ends in /dealfeedback/v1/1/7?noempty=1&offset=0&limit=20&withpic=0.
        if (withPic == 1) {
            builder.appendQueryParameter("noempty", String.valueOf(0));
        } else {
            builder.appendQueryParameter("noempty", String.valueOf(1));
        }
        if (!TextUtils.isEmpty(filter)) {
            builder.appendQueryParameter("filter", filter);
        }
        // start and limit are 0 unless setStart and setLimit were called first.
        builder.appendQueryParameter("offset", String.valueOf(start));
        builder.appendQueryParameter("limit", String.valueOf(limit));
        builder.appendQueryParameter("withpic", String.valueOf(withPic));
        return builder.toString();
    }

}
