/*
 * Fetches the filter menu for one category from the "newhotel" host and caches it as JSON bytes in
 * a DealFilters row keyed by the request URL. store serializes the whole filter list and local
 * parses it back. isLocalValid accepts the cached row for 30 minutes.
 */
package com.sankuai.meituan.model.datarequest.hotel;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sankuai.meituan.model.Clock;
import com.sankuai.meituan.model.dao.DealFilters;
import com.sankuai.meituan.model.datarequest.AiHotelRequestBase;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class PoiFilterRequest extends AiHotelRequestBase<List<Filter>> {

    private static final long VALIDITY = 30 * 60 * 1000L;
    private static final String URL_PATH = "poi/select/menu";
    private long cateId;

    public PoiFilterRequest(long cateId) {
        this.cateId = cateId;
    }

    private String getUrl() {
        
        String apiHost = apiProvider.get("newhotel");
        
        Uri.Builder builder = Uri.parse(apiHost).buildUpon();
        builder.appendEncodedPath(URL_PATH);
        builder.appendQueryParameter("cateId", String.valueOf(cateId));
        return builder.build().toString();
    }

    @Override
    protected List<Filter> local() throws IOException {
        String uri = getUrl();
        DealFilters filters = getDaoSession().getDealFiltersDao().load(makeKey(uri));
        if (filters != null && filters.getData() != null) {
        	// Decoded with a plain new Gson, so the stored JSON is mapped back onto Filter by
        	// field reflection, matching how store wrote it.
        	Gson gson = new Gson();
        	Type t = new TypeToken<List<Filter>>() {}.getType();
            return gson.fromJson(parser.parse(new String(filters.getData())), t);
        }
        return null;
    }

    @Override
    protected void store(List<Filter> data) {
        String uri = getUrl();
        DealFilters filters = new DealFilters(makeKey(uri));
        filters.setLastModified(Clock.currentTimeMillis());
        // getBytes here and new String in local both use the platform default charset, so the
        // bytes round-trip to the same text.
        filters.setData(gson.toJson(data).getBytes());
        filters.setUri(uri);
        getDaoSession().getDealFiltersDao().insertOrReplace(filters);
    }
    

    @Override
    public HttpUriRequest getHttpUriRequest() {
        return new HttpGet(getUrl());
    }

    @Override
    public Uri getDataUri() {
        return null;
    }
 

    @Override
    public boolean isLocalValid() {
        String key = makeKey(getUrl());
        DealFilters filters = getDaoSession().getDealFiltersDao().load(key);
        // Valid while the row is at most 1,800,000 ms old; an absent row is never valid.
        return filters != null && Clock.currentTimeMillis() - filters.getLastModified() <= VALIDITY;
    }

}
