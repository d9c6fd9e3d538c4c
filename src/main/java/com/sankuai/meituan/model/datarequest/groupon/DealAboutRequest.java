/*
 * Fetches a deal's pitch HTML from the same deal endpoint the branch list uses, asking only for
 * id, status and pitchhtml. The response data is an array, and only its first element is kept.
 */
package com.sankuai.meituan.model.datarequest.groupon;

import android.content.Context;
import android.net.Uri;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.model.BlobRequestBase;

import java.util.List;

public class DealAboutRequest extends BlobRequestBase<DealPitchHtml> {

    private long dealId;

    private static final String API = "deal/list/id/%d";

    public DealAboutRequest(Context context, long dealId) {
        super(context);
        this.dealId = dealId;
    }

    @Override
    protected String getUrl() {
        Uri.Builder builder = Uri.parse(apiProvider.get("group")).buildUpon();
        builder.appendEncodedPath(String.format(API, dealId));
        String fields = "id,status,pitchhtml";
        builder.appendQueryParameter("fields", fields);
        return builder.build().toString();
    }

    @Override
    protected DealPitchHtml convertDataElement(JsonElement data) {
        // Returns null when data is missing, is not an array, or is an empty array; any elements
        // after the first are ignored.
        if (data != null && data.isJsonArray()) {
            List<DealPitchHtml> pitchHtmls = gson.fromJson(data, new TypeToken<List<DealPitchHtml>>() {
            }.getType());
            if (!CollectionUtils.isEmpty(pitchHtmls)) {
                return pitchHtmls.get(0);
            }
        }
        return null;
    }
}
