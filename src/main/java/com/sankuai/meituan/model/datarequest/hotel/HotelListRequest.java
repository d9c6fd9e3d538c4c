/*
 * Builds the hotel search URL from the "hotel" API host, "/hotel/search/<city>" and the Query's
 * filters, then optionally adds hasGroup and paging. Caching and parsing are inherited from
 * AbstractHotelListRequest.
 */
package com.sankuai.meituan.model.datarequest.hotel;

import com.sankuai.model.hotel.dao.Hotel;
import com.sankuai.model.pager.ExtrasList;
import com.sankuai.meituan.model.dataset.Query;

import java.io.IOException;

public class HotelListRequest extends AbstractHotelListRequest {

    public static final String METHOD = "/hotel/search/%d";

    private boolean hasGroup = false;

    public HotelListRequest(Query query) {
        this(query, false);
    }

    public HotelListRequest(Query query, boolean hasGroup) {
        this.query = query;
        this.hasGroup = hasGroup;
    }

    @Override
    protected String getUrl() {
        String url = appendQuery(apiProvider.get("hotel") + METHOD, query);
        if (hasGroup) {
            // Added after the query filters and before paging, so it is part of the URL and
            // therefore part of the cache key.
            url += "&hasGroup=1";
        }
        if (limit > 0) {
            url = appendPageInfo(url);
        }
        return url;
    }

    @Override
    protected ExtrasList<Hotel> net() throws IOException {
        // Only delegates to the inherited network call.
        return super.net();
    }

}
