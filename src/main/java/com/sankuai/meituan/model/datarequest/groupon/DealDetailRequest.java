/*
 * Loads one deal's details by id, using the local deal table as a cache that stays valid for 30
 * minutes. store stamps lastModified only when the response deal has the requested id, and
 * isLocalValid reads that stamp. Rows saved by the list requests keep their existing lastModified
 * through merge, so a list refresh does not renew this cache.
 */
package com.sankuai.meituan.model.datarequest.groupon;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.sankuai.meituan.model.Clock;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.dao.Deal;
import com.sankuai.meituan.model.datarequest.AiHotelRequestBase;

import java.io.IOException;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class DealDetailRequest extends AiHotelRequestBase<Deal> {

    private static final String API = "deal/list/id/%d";
    private static final long VALID = 1000 * 60 * 30;

    private long dealId;
    private String fields;

    public DealDetailRequest(long dealId) {
        this.dealId = dealId;
    }

    /**
     * Returns this for chaining; a null or empty value sends no fields parameter.
     */
    public DealDetailRequest setFields(String fields) {
        this.fields = fields;
        return this;
    }

    @Override
    protected Deal local() throws IOException {
        return getDaoSession().getDealDao().load(dealId);
    }

    @Override
    protected void store(Deal data) {
        // Saves nothing when the response is null or holds a deal with a different id than the one
        // requested.
        if (data != null && data.getId() == dealId) {
            data.setLastModified(Clock.currentTimeMillis());
            getDaoSession().getDealDao().insertOrReplace(data);
        }
    }

    @Override

    public HttpUriRequest getHttpUriRequest() {
        return new HttpGet(getUrl());
    }

    @Override
    protected Deal convertDataElement(JsonElement data) {
        // Keeps only the first deal of the response array; a non-array or an empty array gives
        // null.
        if (data != null && data.isJsonArray()) {
            List<Deal> deals = gson.fromJson(data, new TypeToken<List<Deal>>() {
            }.getType());
            if (!CollectionUtils.isEmpty(deals)) {
                return deals.get(0);
            }
        }
        return null;
    }

    private String getUrl() {
        Uri.Builder builder = Uri.parse(apiProvider.get("group")).buildUpon();
        builder.appendEncodedPath(String.format(API, dealId));
        if (!TextUtils.isEmpty(fields)) {
            builder.appendQueryParameter("fields", fields);
        }
        return builder.build().toString();
    }

    @Override
    public Uri getDataUri() {
        return null;
    }

    @Override
    public boolean isLocalValid() {
        Deal local = getDaoSession().getDealDao().load(dealId);
        // A row without lastModified counts as stale; otherwise freshness lasts 30 minutes,
        // inclusive.
        return local != null && local.getLastModified() != null && Clock.currentTimeMillis() - local.getLastModified() <= VALID;
    }
}
