/*
 * Fetches the list of hot hotel cities over HTTP GET and caches the JSON in a BlobCached row. The
 * row is keyed by the MD5 of the request URL and expires after one week. getUrl feeds all four
 * methods: the GET request, the cache key in isLocalValid and local, and the key stored by store.
 * Because of that, any change to the URL also moves the cache entry.
 */
package com.sankuai.meituan.model.datarequest.city;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.sankuai.meituan.model.Clock;
import com.sankuai.meituan.model.dao.BlobCached;
import com.sankuai.meituan.model.dao.City;
import com.sankuai.meituan.model.datarequest.AiHotelRequestBase;

import java.io.IOException;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

import roboguice.util.Strings;

public class CityHotListRequest extends AiHotelRequestBase<List<City>> {


    protected static final String API_LIST = "/hotel/citylist";
    /**
     * Lifetime stored into each cache row: 7 × 86,400,000 ms = 604,800,000 ms, one week.
     * isLocalValid reads it back from the row, not from this constant, so changing it only affects
     * rows written afterwards.
     */
    public static final long VALID = 7 * 86400000L;//一星期过期

    @Override
    public HttpUriRequest getHttpUriRequest() {
        return new HttpGet(getUrl());
    }

    protected String getUrl() {
        String url = apiProvider.get("hotel") + API_LIST;
        Uri.Builder builder = Uri.parse(url).buildUpon();

        // The type=hotel_hot parameter is part of the URL and therefore part of the MD5 cache key.
        builder.appendQueryParameter("type","hotel_hot");
        return builder.toString();
    }

    @Override
    protected String makeKey(String url) {
        // The key is derived only from the URL string, so store, local and isLocalValid find the
        // same row only while getUrl returns exactly the same text.
        return Strings.md5(url);
    }

    @Override
    public Uri getDataUri() {
        return null;
    }

    @Override
    public boolean isLocalValid() {
        BlobCached cached = getDaoSession().getBlobCachedDao().load(makeKey(getUrl()));
        // The check is inclusive. A row stored at time T is still valid at T + 604,800,000 and
        // stale one millisecond later. A missing row counts as invalid.
        return cached != null && Clock.currentTimeMillis() - cached.getLastModified() <= cached.getValidity();
    }

    @Override
    protected List<City> local() throws IOException {
        BlobCached cached = getDaoSession().getBlobCachedDao().load(makeKey(getUrl()));
        List<City> cities = null;
        if (cached != null) {
            // Both this decode and getBytes in store use the platform default charset, so the two
            // must change together.
            String jsonData = new String(cached.getBlobData());
            cities = gson.fromJson(jsonData,new TypeToken<List<City>>(){}.getType());
        }
        return cities;
    }

    @Override
    protected void store(List<City> data) {
        // A null response writes nothing, so any earlier cache row stays in place.
        if (data != null) {
            BlobCached cached = new BlobCached();
            cached.setUrl(getUrl());
            cached.setUrlKey(makeKey(cached.getUrl()));
            cached.setBlobData(gson.toJson(data).getBytes());
            cached.setValidity(VALID);
            cached.setLastModified(Clock.currentTimeMillis());
            getDaoSession().getBlobCachedDao().insertOrReplace(cached);
        }
    }
}
