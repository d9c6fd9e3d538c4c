/*
 * Builds a paged GET for a global deal search in one city. The city id is a path segment, the
 * keyword and position are optional query parameters, and limit and offset come from the
 * PageRequest setters. Nothing is cached: local returns null, store does nothing and isLocalValid
 * is false.
 */
package com.sankuai.meituan.model.datarequest.search;

import android.net.Uri;
import android.text.TextUtils;

import com.sankuai.meituan.model.dao.Deal;
import com.sankuai.meituan.model.datarequest.AiHotelRequestBase;
import com.sankuai.model.pager.PageRequest;

import java.io.IOException;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class DealSearchRequest extends AiHotelRequestBase<List<Deal>> implements PageRequest<List<Deal>> {

    public static final String API_METHOD = "/deal/search/global";
    private long cityId;
    private String key;
    private String myPos;
    private int offset;
    private int limit;

    public DealSearchRequest(long cityId, String key, String myPos) {
        this.cityId = cityId;
        this.key = key;
        this.myPos = myPos;
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        String url = apiProvider.get("search") + API_METHOD;
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // appendPath encodes the city id as a single path segment after the API method path.
        builder.appendPath(String.valueOf(cityId));
        if (!TextUtils.isEmpty(key)) {
            builder.appendQueryParameter("q", key);
        }

        if (!TextUtils.isEmpty(myPos)) {
            builder.appendQueryParameter("mypos", myPos);
        }

        // Paging is sent only when limit is positive, and then offset is always sent with it.
        // setStart(20) with setLimit(10) gives limit=10&offset=20, while a limit of 0 sends
        // neither.
        if (limit > 0) {
            builder.appendQueryParameter("limit", String.valueOf(limit));
            builder.appendQueryParameter("offset", String.valueOf(offset));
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
        // The page start from PageRequest is kept as the offset query value.
        this.offset = start;
    }

    @Override
    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    protected List<Deal> local() throws IOException {
        return null;
    }

    @Override
    protected void store(List<Deal> data) {
    }
}
