/*
 * Loads a city's subway lines and keeps the JSON of the lines in the blob table under makeKey of
 * the list URL. The cache counts as fresh for seven days after the last store, measured against
 * the row's lastModified. local parses the stored blob through the same convertDataElement used
 * for network data, so both paths yield the same list. getDataUri gives a content URI per city.
 */
package com.sankuai.meituan.model.datarequest.subway;

import android.net.Uri;

import com.sankuai.meituan.model.Clock;
import com.sankuai.meituan.model.dao.BlobCached;
import com.sankuai.meituan.model.datarequest.AiHotelRequestBase;
import com.sankuai.meituan.model.datarequest.area.SubwayLine;

import java.io.IOException;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class SubwayRequest extends AiHotelRequestBase<List<SubwayLine>> {

    /**
     * Must not be null, because getUrl and getDataUri call toString on it.
     */
    private final Long cityId;
    public static final String PATH = "subway";
    private static final String URL_PATH = "/subway/listline";
    /**
     * 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, which fits in an int before it is widened to long.
     */
    private static final long VALIDTIME = 7 * 24 * 60 * 60 * 1000;

    public SubwayRequest(Long cityId) {
        this.cityId = cityId;
    }

    @Override
    protected List<SubwayLine> local() throws IOException {
        BlobCached subway = getDaoSession().getBlobCachedDao().load(makeKey(getUrl()));
        if (subway != null) {
            String s = new String(subway.getBlobData());
            // The stored blob is parsed back into a JsonElement so the network conversion can be
            // reused.
            return convertDataElement(parser.parse(s));
        }
        return null;
    }

    protected String getUrl() {
        String url = apiProvider.get("group") + URL_PATH;
        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        uriBuilder.appendQueryParameter("cityId", cityId.toString());
        return uriBuilder.toString();
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        return new HttpGet(getUrl());
    }

    @Override
    public Uri getDataUri() {
        Uri.Builder uriBuilder = new Uri.Builder().scheme("content").authority("hotel.meituan.com").build().buildUpon();
        uriBuilder.appendPath(PATH).appendPath("city").appendPath(cityId.toString());
        return uriBuilder.build();
    }

    @Override
    public boolean isLocalValid() {
        // A missing row gives a last-modified time of 0, so it is always stale. The validity saved
        // in the row is not read here; the constant is used instead.
        return Clock.currentTimeMillis() - getLastModifiedTime() < VALIDTIME;
    }

    @Override
    public void onDataGot(List<SubwayLine> data) {
    }

    private long getLastModifiedTime() {
        BlobCached subway = getDaoSession().getBlobCachedDao().load(makeKey(getUrl()));
        return subway != null ? subway.getLastModified() : 0;
    }

    @Override
    protected void store(List<SubwayLine> subwayLines) {
        // Each store replaces the whole blob of the city's lines, kept under the list's url, and
        // resets lastModified to now.
        BlobCached subway = new BlobCached(makeKey(getUrl()), getUrl(), gson.toJson(subwayLines).getBytes(),
                VALIDTIME, Clock.currentTimeMillis());
        getDaoSession().getBlobCachedDao().insertOrReplace(subway);
    }
}
