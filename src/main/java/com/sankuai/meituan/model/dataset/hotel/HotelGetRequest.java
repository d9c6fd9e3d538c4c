/*
 * Builds the hotel search URL from a Query: the city id fills the %d in the path, and the filters
 * become query parameters. Without a query, the inherited URL generation is used, so setQuery must
 * be called before genFullUrl for the filters to apply.
 */
package com.sankuai.meituan.model.dataset.hotel;

import android.net.Uri;
import android.text.TextUtils;

import com.sankuai.meituan.model.dataset.BasicGetRequest;
import com.sankuai.meituan.model.dataset.Query;

import java.util.Map;

public class HotelGetRequest extends BasicGetRequest {

    private Query query;

    public HotelGetRequest(String url) {
        super(url);

        if (TextUtils.isEmpty(url)) {
            // This url should be equals to HotelDataSet.API_LIST
            this.url = "http://api.mobile.example/hotel/v2" + "/hotel/search/%d";
        }
    }

    @Override
    public String genFullUrl() {
        if (query != null) {
            // Overwrites the url field with the formatted value; for example, city 1 turns
            // ".../hotel/search/%d" into ".../hotel/search/1".
            url = String.format(url, query.getCityId());

            Uri.Builder builder = Uri.parse(url).buildUpon();
            builder.appendQueryParameter("sort", query.getSort());

            // A school with a positive id takes precedence, and the district is sent as areaId
            // only when no such school is set.
            if (query.getSchool() != null && query.getSchool().getId() > 0) {
                builder.appendQueryParameter("schoolId", String.valueOf(query.getSchool().getId()));
            } else if (!TextUtils.isEmpty(query.getDistrict())) {
                builder.appendQueryParameter("areaId", query.getDistrict());
            }

            builder.appendQueryParameter("hotelTp", String.valueOf(query.getCate()));

            if (!TextUtils.isEmpty(query.getLatlng())) {
                builder.appendQueryParameter("myPos", query.getLatlng());
            }

            if (query.getBrandId() > 0) {
                builder.appendQueryParameter("brandId", String.valueOf(query.getBrandId()));
            }

            // Parameters held in the inherited map are added after the query's own filters and
            // before client and q.
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue().toString());
            }

            builder.appendQueryParameter("client", query.getClient());

            if (!TextUtils.isEmpty(query.getQ())) {
                builder.appendQueryParameter("q", query.getQ());
            }

            return builder.toString();
        } else {
            return super.genFullUrl();
        }
    }

    public void setQuery(Query query) {
        this.query = query;
    }
}
