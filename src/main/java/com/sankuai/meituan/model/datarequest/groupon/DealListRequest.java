/*
 * Builds the deal-list request URL from a Query by appending paths and parameters to the "group"
 * API base. It picks a position endpoint when a radius is set and a city endpoint otherwise.
 * getBasicUrl passes the stored Query to appendQuery, which returns the base unchanged when the
 * query is null.
 */
package com.sankuai.meituan.model.datarequest.groupon;

import android.net.Uri;
import android.text.TextUtils;

import com.sankuai.meituan.model.dataset.Query;

public class DealListRequest extends AbstractDealListRequest {
    public static final String API_METHOD = "/deal/select/city";
    public static final String API_METHOD_AROUND = "/deal/select/position";

    private Query query;

    public DealListRequest(Query query) {
        this.query = query;
    }

    @Override
    protected String getBasicUrl() {
        String url = apiProvider.get("group");
        return appendQuery(url, query);
    }

    @Override
    public Uri getDataUri() {
        return null;
    }

    protected String appendQuery(String url, Query query) {
        if (query == null) {
            return url;
        }
        Uri.Builder builder;
        // 附近团购使用position接口, 其他的使用city接口
        if (query.getRadius() > 0) {
            // A positive radius gives /deal/select/position/<latlng> with a distance parameter;
            // for example, radius 3000 adds distance=3000.
            builder = Uri.parse(url + API_METHOD_AROUND).buildUpon();
            builder.appendPath(query.getLatlng())
                    .appendQueryParameter("distance",
                            String.valueOf(query.getRadius()));
        } else {
            builder = Uri.parse(url + API_METHOD).buildUpon();
            builder.appendPath(String.valueOf(query.getCityId()));
            // An empty district or "0" adds no area segment; district "5" in city 1 gives
            // /deal/select/city/1/area/5.
            if (!TextUtils.isEmpty(query.getDistrict())
                    && !query.getDistrict().equals("0")) {
                builder.appendPath("area")
                        .appendPath(query.getDistrict());
            }
        }
        if (!TextUtils.isEmpty(query.getLatlng())) {
            builder.appendQueryParameter("mypos", query.getLatlng());
        }
        if (!TextUtils.isEmpty(query.getCate())) {
            // Uri.Builder keeps the path and the query apart, so cate still goes into the path
            // after query parameters were added, as in
            // .../city/1/cate/20?mypos=...&sort=...&client=...
            builder.appendPath("cate")
                    .appendPath(query.getCate());
        }
        if (!TextUtils.isEmpty(query.getSort())) {
            builder.appendQueryParameter("sort",
                    query.getSort());
        }
        builder.appendQueryParameter("client", query.getClient());
        return builder.build().toString();
    }

}
