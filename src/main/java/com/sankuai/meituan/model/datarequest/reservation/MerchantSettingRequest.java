/*
 * Fetches a hotel's merchant settings with a GET on the "roomstatus" base and caches the JSON in
 * BlobCached rows keyed by the MD5 of the request URL. store() saves the URL, key, bytes, a
 * 30-minute validity and the write time; isLocalValid() checks the row's age against that stored
 * validity; local() decodes the saved bytes back into a MerchantSetting. The URL holds only the
 * hotel id, with no user or token, so there is one cache entry per hotel.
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

// 商家预留设置接口
public class MerchantSettingRequest extends AiHotelRequestBase<MerchantSetting> {
    public static final String API_SETTINGS = "hotel/%d/settings";
    /**
     * A field initializer runs before the constructor body, so getDaoSession() must already work
     * at that point.
     */
    private final BlobCachedDao cachedDao = getDaoSession().getBlobCachedDao();
    /**
     * 30 * 60 * 1000 = 1,800,000 ms, thirty minutes.
     */
    public static final long VALID = 30 * 60 * 1000;
    private long hotelId;
    public MerchantSettingRequest(long hotelId) {
        this.hotelId = hotelId;
    }

    @Override
    protected MerchantSetting local() throws IOException {
        BlobCached cached = cachedDao.load(makeKey(getUrl()));
        // new String(bytes) uses the platform default charset, the same one getBytes() uses in
        // store(), so a value round-trips on the same device.
        return cached != null ? gson.fromJson(new String(cached.getBlobData()), MerchantSetting.class) : null;
    }

    @Override
    protected void store(MerchantSetting data) {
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
        // The full URL, including the hotel id, is hashed into a fixed-length key, so different
        // hotels map to different rows.
        return Strings.md5(url);
    }

    protected String getUrl() {
        String basicUrl = apiProvider.get("roomstatus");
        Uri.Builder builder = Uri.parse(basicUrl).buildUpon();
        builder.appendEncodedPath(String.format(API_SETTINGS, hotelId));
        return builder.build().toString();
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
        // The bound is inclusive and read from the row: a row written at time t is valid up to t +
        // 1,800,000 ms, and a row stored with a different validity keeps its own window.
        return cached != null && Clock.currentTimeMillis() - cached.getLastModified() <= cached.getValidity();
    }
}
