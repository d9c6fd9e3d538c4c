/*
 * Builds a GET for one hotel's room status for one deal, with an optional start and end, and
 * caches the parsed RoomInfo as JSON in the blob table. store writes the entry with a half-hour
 * validity and the current time, isLocalValid compares those two against the clock, and local
 * reads the entry back without checking its age. All three find the entry through
 * makeKey(getUrl()), so they hit the same row only while the four fields stay unchanged.
 */
package com.sankuai.meituan.model.datarequest.reservation;

import android.net.Uri;

import com.sankuai.meituan.model.Clock;
import com.sankuai.meituan.model.dao.BlobCached;
import com.sankuai.meituan.model.dao.BlobCachedDao;
import com.sankuai.meituan.model.datarequest.AiHotelRequestBase;

import java.io.IOException;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

import roboguice.util.Strings;

public class RoomInfoRequest extends AiHotelRequestBase<RoomInfo> {

    /**
     * The %d takes hotelId, and the result is appended as an already-encoded path after the
     * "roomstatus" base URL.
     */
    public static final String API_LIST = "hotel/%d/roomstatus";

    private long hotelId;
    private long dealId;
    private long start;
    private long end;

    /**
     * 房型信息以半小时为缓存粒度
     */
    public static final long VALID = 30 * 60000;

    private final BlobCachedDao cachedDao;

    public RoomInfoRequest(long hotelId, long dealId, long start, long end) {
        this.hotelId = hotelId;
        this.dealId = dealId;
        this.start = start;
        this.end = end;
        // The DAO is taken once at construction and used by local, store and isLocalValid.
        cachedDao = getDaoSession().getBlobCachedDao();
    }

    public RoomInfoRequest(long hotelId, long dealId) {
        this(hotelId, dealId, 0, 0);
    }

    public String getUrl() {
        String url = apiProvider.get("roomstatus");
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // For example, hotelId 12 and dealId 34 with start and end at 0 give
        // ".../hotel/12/roomstatus?sourceId=34".
        builder.appendEncodedPath(String.format(API_LIST, hotelId));
        builder.appendQueryParameter("sourceId", String.valueOf(dealId));
        if (start > 0) {
            builder.appendQueryParameter("start", String.valueOf(start));
        }
        // end is sent only when it is positive and after start; for example, start 100 and end 50
        // send only start=100.
        if (end > 0 && end > start) {
            builder.appendQueryParameter("end", String.valueOf(end));
        }
        return builder.build().toString();
    }

    @Override
    protected RoomInfo local() throws IOException {
        BlobCached cached = cachedDao.load(makeKey(getUrl()));
        // A missing row gives null, and a stale row is still returned. The bytes are decoded with
        // the same default charset that store's getBytes used.
        return cached != null ? gson.fromJson(new String(cached.getBlobData()), RoomInfo.class) : null;
    }

    @Override
    protected void store(RoomInfo data) {
        if (data != null) {
            BlobCached cached = new BlobCached();
            cached.setUrl(getUrl());
            cached.setUrlKey(makeKey(cached.getUrl()));
            cached.setBlobData(gson.toJson(data).getBytes());
            cached.setValidity(VALID);
            cached.setLastModified(Clock.currentTimeMillis());
            cachedDao.insertOrReplace(cached);
        }
    }

    @Override
    protected String makeKey(String url) {
        // The whole URL is hashed, query included, so each hotel, deal, start and end combination
        // has its own cache row.
        return Strings.md5(url);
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
        BlobCached cached = cachedDao.load(makeKey(getUrl()));
        // An entry stored at time T stays valid up to and including T + 1,800,000 ms.
        return cached != null && cached.getLastModified() + cached.getValidity() >= Clock.currentTimeMillis();
    }

}
