/*
 * Adds city and category ids to the filter-count request and sends a GET to the subclass URL. The
 * query carries the city, the category, a fixed list of geo types and client=android. Caching
 * comes from AbstractFilterCountRequest.
 */
package com.sankuai.meituan.model.datarequest.area;

import android.net.Uri;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public abstract class AreaSubwayCountRequest extends AbstractFilterCountRequest {

    /**
     * Protected so subclasses can build their cache keys and queries from these values.
     */
    protected final long cityId;
    protected final long categoryId;

    public AreaSubwayCountRequest(long cityId, long categoryId) {
        this.cityId = cityId;
        this.categoryId = categoryId;
    }

    @Override
    public Uri getDataUri() {
        return null;
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        // Uri.Builder percent-encodes each appended value, so the commas in the type list are sent
        // encoded.
        Uri.Builder uriBuilder = Uri.parse(getUrl()).buildUpon();
        uriBuilder.appendQueryParameter("city", String.valueOf(cityId))
                .appendQueryParameter("cate", String.valueOf(categoryId))
                .appendQueryParameter("type", "area,landmark,subwayLine,subwayStation")
                .appendQueryParameter("client", "android");
        return new HttpGet(uriBuilder.toString());
    }
}
