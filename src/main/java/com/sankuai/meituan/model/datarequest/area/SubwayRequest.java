/*
 * Fetches a city's subway lines with a GET to the group API's /subway/listline path, passing the
 * city id. It keeps nothing locally: local() returns null, store() does nothing, and
 * isLocalValid() is always false, so the local copy is never reported valid. onDataGot leaves the
 * fetched data unchanged.
 */
package com.sankuai.meituan.model.datarequest.area;

import android.net.Uri;

import com.sankuai.meituan.model.datarequest.AiHotelRequestBase;

import java.io.IOException;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class SubwayRequest extends AiHotelRequestBase<List<SubwayLine>> {

    public static final String PATH = "subway";
    private static final String URL_PATH = "/subway/listline";
    /**
     * 1000 * 60 * 60 * 24 * 7 = 604,800,000 ms, seven days, which still fits in an int before
     * widening to long.
     */
    private static final long VALIDTIME = 1000 * 60 * 60 * 24 * 7;
    private final Long cityId;

    public SubwayRequest(Long cityId) {
        this.cityId = cityId;
    }

    @Override
    protected List<SubwayLine> local() throws IOException {
        return null;
    }

    @Override
    protected void store(List<SubwayLine> result) {

    }

    protected String getUrl() {
        Uri.Builder uriBuilder = Uri.parse(apiProvider.get("group") + URL_PATH)
                .buildUpon()
                .appendQueryParameter("cityId", cityId.toString());
        return uriBuilder.toString();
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
        return false;
    }

    @Override
    public void onDataGot(List<SubwayLine> data) {

    }

}
