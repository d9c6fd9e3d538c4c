/*
 * Builds the request URL for deal listings. When a query is set, genFullUrl picks the
 * nearby-search form if the query has a school, and the city deal-list form otherwise. It then
 * appends the inherited parameter map and the client value. Without a query it falls back to the
 * inherited URL building, so setQuery must come before genFullUrl.
 */
package com.sankuai.meituan.model.dataset;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;
import java.util.Map;

public class DealGetRequest extends BasicGetRequest {
    public static final String API_DEAL = "http://api.mobile.example/group/v1/deal/list/city/%d";
    public static final String API_SEARCH_POSITION = "http://api.mobile.example/group/v1/deal/search/around/position/%s";
    private Query query;

    public DealGetRequest(String url) {
        super(url);
    }

    /**
     * The city id fills the %d in the path. A district that is neither empty nor "0" adds an area
     * segment, so district 12 in city 1 gives .../city/1/area/12. Other optional parameters are
     * added only when non-empty.
     */
    private Uri.Builder getDealUri(Query query) {//查团购列表
        Uri.Builder builder = Uri.parse(String.format(API_DEAL, query.getCityId())).buildUpon();
        builder.appendQueryParameter("cate", query.getCate());

        if (!TextUtils.isEmpty(query.getDistrict())) {
            String district = query.getDistrict();
            if (!district.equals("0"))
                builder.appendEncodedPath("area/" + district);
        }

        if (!TextUtils.isEmpty(query.getLatlng()))
            builder.appendQueryParameter("mypos", query.getLatlng());

        if (!TextUtils.isEmpty(query.getSort()))
            builder.appendQueryParameter("sort", query.getSort());

        if (query.getSectionType() != null) {
            // ALL maps to an empty string and an unmapped type maps to null, and in both cases no
            // fields parameter is sent.
            String fields = DealRequestFieldsHelper.getInstance().getBySectionType(query.getSectionType());
            if (!TextUtils.isEmpty(fields))
                builder.appendQueryParameter("fields", fields);
        }

        return builder;
    }

    private Uri.Builder getSearchUri(Query query) {//查周边
        QuerySchool school = query.getSchool();
        // Locale.US keeps a dot as the decimal separator, and %f gives six decimals, so 39.9 and
        // 116.4 become 39.900000,116.400000 in the path.
        Uri.Builder builder = Uri.parse(String.format(API_SEARCH_POSITION,
                String.format(Locale.US, "%f,%f", school.getLat(), school.getLng()))).buildUpon();
        builder.appendQueryParameter("cate", query.getCate());
        builder.appendQueryParameter("distance", String.valueOf(school.getRange()));
        // mypos is always sent, with an empty value when no position is known.
        builder.appendQueryParameter("mypos", TextUtils.isEmpty(query.getLatlng()) ? "" : query.getLatlng());
        builder.appendQueryParameter("sort", query.getSort());
        return builder;
    }

    @Override
    public String genFullUrl() {
        if (null != query) {
            Uri.Builder builder = query.getSchool() == null ? getDealUri(query) : getSearchUri(query);
            for (Map.Entry entry : map.entrySet()) {
                builder.appendQueryParameter((String) entry.getKey(), entry.getValue().toString());
            }
            builder.appendQueryParameter("client", query.getClient());
            // The query is re-set from its decoded form, so the returned URL carries unescaped
            // values: a comma in fields stays a comma rather than %2C.
            builder.encodedQuery(builder.build().getQuery());
            return builder.toString();
        } else {
            return super.genFullUrl();
        }
    }

    public void setQuery(Query query) {
        this.query = query;
    }

}
