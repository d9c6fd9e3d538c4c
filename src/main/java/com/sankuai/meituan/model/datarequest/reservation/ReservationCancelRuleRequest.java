/*
 * Fetches the cancellation rule for a hotel, an optional appointment and a deal, caching the JSON
 * in BlobCached rows keyed by a hash of the full URL. Unlike MerchantSettingRequest, the freshness
 * check compares age with the VALID constant using a strict less-than and ignores the validity
 * stored on the row.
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

public class ReservationCancelRuleRequest extends AiHotelRequestBase<CancelRule> {
    public static final long VALID = 30 * 60 * 1000;
    /**
     * This path is joined to the base by string concatenation, not appendEncodedPath, so it is
     * placed right after the base string as written.
     */
    private static final String API_CANCEL = "/hotel/%d/cancelrules";
    private final BlobCachedDao cachedDao;
    private long hotelId;
    private long aptId;
    private long dealId;
    public ReservationCancelRuleRequest(long hotelId, long aptId, long dealId) {
        this.hotelId = hotelId;
        this.aptId = aptId;
        this.dealId = dealId;
        this.cachedDao = getDaoSession().getBlobCachedDao();
    }

    @Override
    protected CancelRule local() throws IOException {
        BlobCached cached = cachedDao.load(makeKey(getUrl()));
        // The cast is needed because getType() returns a Type, so Gson's result is not typed as
        // CancelRule.
        return cached != null ? (CancelRule) gson.fromJson(new String(cached.getBlobData()), getType()) : null;
    }

    protected String getUrl() {
        String basicUrl = apiProvider.get("hotel");
        String resUrl = String.format(API_CANCEL, hotelId);
        basicUrl += resUrl;
        Uri.Builder builder = Uri.parse(basicUrl).buildUpon();
        // aptId is sent only when it is positive; with aptId 0 the query holds just dealId, so
        // that URL, and therefore its cache key, differs from one that includes an aptId.
        if (aptId > 0) {
            builder.appendQueryParameter("aptId", String.valueOf(aptId));
        }

        // dealId is always appended, even when it is 0 or negative.
        builder.appendQueryParameter("dealId", String.valueOf(dealId));
        return builder.build().toString();
    }

    @Override
    protected void store(CancelRule data) {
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
        // The bound is strict: a row exactly 1,800,000 ms old counts as stale.
        return cached != null && Clock.currentTimeMillis() - cached.getLastModified() < VALID;
    }
}
