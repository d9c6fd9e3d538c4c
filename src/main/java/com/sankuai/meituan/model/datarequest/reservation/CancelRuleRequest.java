/*
 * Fetches a hotel's cancellation rules with an HTTP GET and caches each parsed result on the
 * device for thirty minutes. getUrl builds the request address from the hotel, apartment and deal
 * ids. isLocalValid, local and store each rebuild that URL and look up its MD5 key in the shared
 * blob table. Because the ids are fixed at construction, all three agree on one cache row. The
 * cached result is stored as Gson JSON bytes.
 */
package com.sankuai.meituan.model.datarequest.reservation;

import android.net.Uri;

import com.sankuai.meituan.model.Clock;
import com.sankuai.meituan.model.dao.BlobCached;
import com.sankuai.meituan.model.dao.BlobCachedDao;
import com.sankuai.meituan.model.datarequest.AiHotelRequestBase;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

import roboguice.util.Strings;

public class CancelRuleRequest extends AiHotelRequestBase<CancelRule> {

    private static final String API_CANCEL = "hotel/%d/cancelrules";
    /**
     * Cache lifetime in milliseconds: 1,800,000 ms is 30 minutes.
     */
    public static final long VALID = 1800000;

    /**
     * Field initializer, so the DAO is fetched once per request object when it is constructed.
     */
    private final BlobCachedDao cachedDao = getDaoSession().getBlobCachedDao();

    private long hotelId;
    private long aptId;
    private long dealId;

    public CancelRuleRequest(long hotelId, long aptId, long dealId) {
        this.hotelId = hotelId;
        this.aptId = aptId;
        this.dealId = dealId;
    }

    @Override
    public Uri getDataUri() {
        return null;
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        return new HttpGet(getUrl());
    }

    public String getUrl() {
        // For hotelId 12, aptId 0 and dealId 5, the URL is the "roomstatus" base plus
        // hotel/12/cancelrules?dealId=5.
        Uri.Builder uri = Uri.parse(apiProvider.get("roomstatus")).buildUpon();
        uri.appendEncodedPath(String.format(API_CANCEL, hotelId));
        // A zero or negative aptId leaves the parameter out, while dealId is always sent, even
        // when it is 0.
        if (aptId > 0) {
            uri.appendQueryParameter("aptId", String.valueOf(aptId));
        }
        uri.appendQueryParameter("dealId", String.valueOf(dealId));
        String url = uri.build().toString();
        return url;
    }

    @Override
    public boolean isLocalValid() {
        BlobCached cached = cachedDao.load(makeKey(getUrl()));
        // This is fresh only while the age is strictly below the validity, so an entry stored at
        // time t expires at t + 1,800,000 ms.
        return (null != cached) && ((Clock.currentTimeMillis() - cached.getLastModified() < cached.getValidity()));
    }

    @Override
    protected CancelRule local() {
        BlobCached blobCached = cachedDao.load(makeKey(getUrl()));
        CancelRule result = null;
        if (null != blobCached) {
            // This uses the platform default charset, matching the bare getBytes() in store.
            final String content = new String(blobCached.getBlobData());
            result = gson.fromJson(content, CancelRule.class);
        }
        return result;
    }

    @Override
    protected String makeKey(String url) {
        // Hashing the full URL gives each query-parameter combination its own cache row.
        return Strings.md5(url);
    }

    @Override
    protected void store(CancelRule result) {
        if (null != result) {
            BlobCached blobCached = new BlobCached();
            blobCached.setUrl(getUrl());
            blobCached.setUrlKey(makeKey(blobCached.getUrl()));
            blobCached.setBlobData(gson.toJson(result).getBytes());
            blobCached.setValidity(VALID);
            blobCached.setLastModified(Clock.currentTimeMillis());
            // This overwrites any earlier row with the same key and restarts its thirty-minute
            // window.
            cachedDao.insertOrReplace(blobCached);
        }
    }
}
