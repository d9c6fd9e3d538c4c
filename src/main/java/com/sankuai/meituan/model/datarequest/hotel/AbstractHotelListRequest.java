/*
 * Base for paged hotel list requests that fetch from the network and keep results in the local
 * database for thirty minutes. Subclasses supply getUrl. That URL, built from a Query plus limit
 * and offset, is both the GET target and, hashed with MD5, the key of a HotelRequest row. store
 * saves that row with the list's hotel ids, stid and total, and writes the hotels themselves to
 * the Hotel table. local rebuilds the list by loading each id back, and isLocalValid decides
 * whether the row is still fresh.
 */
package com.sankuai.meituan.model.datarequest.hotel;

import android.net.Uri;
import android.text.TextUtils;

import com.sankuai.meituan.model.Clock;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.model.hotel.dao.Hotel;
import com.sankuai.model.hotel.dao.HotelDao;
import com.sankuai.meituan.model.dao.HotelRequest;
import com.sankuai.meituan.model.dao.HotelRequestDao;
import com.sankuai.model.pager.PageRequest;
import com.sankuai.meituan.model.datarequest.AiHotelRequestBase;
import com.sankuai.model.pager.ExtrasList;
import com.sankuai.meituan.model.dataset.Query;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

import roboguice.util.Strings;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

/**
 * 查询结果默认缓存半个小时。
 */
public abstract class AbstractHotelListRequest extends AiHotelRequestBase<ExtrasList<Hotel>>
        implements PageRequest<ExtrasList<Hotel>> {

    /**
     * Set by setStart; it reaches the URL only when limit is positive.
     */
    protected int offset = 0;
    /**
     * Zero means no paging: appendPageInfo then leaves the URL as it is, so neither limit nor
     * offset is sent.
     */
    protected int limit = 0;

    /**
     * Assigned by subclasses; when it is null, appendQuery returns the API template unchanged,
     * with its format placeholder still in it.
     */
    protected Query query;

    @Override
    public void setStart(int start) {
        offset = start;
    }

    @Override
    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    public Uri getDataUri() {
        return null;
    }

    protected abstract String getUrl();

    @Override
    public HttpUriRequest getHttpUriRequest() {
        // getUrl is also used to build the cache key in isLocalValid, local and store, so it must
        // return the same string for the same state or cached rows will not be found.
        return new HttpGet(getUrl());
    }

    /**
     * Uri.Builder appends to any existing query; for example, limit 20 and offset 40 add
     * "&limit=20&offset=40" after the filters.
     */
    protected String appendPageInfo(String url) {
        String newUrl = url;
        if (limit > 0) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            builder.appendQueryParameter("limit", String.valueOf(limit));
            builder.appendQueryParameter("offset", String.valueOf(offset));
            newUrl = builder.build().toString();
        }

        return newUrl;
    }

    protected String appendQuery(final String api, final Query query) {
        String str = api;
        if (query != null) {
            // The api string is a format template whose %d receives the city id; for example,
            // "/hotel/search/%d" with city 1 becomes "/hotel/search/1".
            Uri uri = Uri.parse(String.format(str, query.getCityId()));
            Uri.Builder builder = uri.buildUpon();
            builder.appendQueryParameter("sort", query.getSort());
            // A school with a positive id takes precedence, and the district is sent as "areaId"
            // only when no such school is set.
            if (query.getSchool() != null && query.getSchool().getId() > 0L) {
                builder.appendQueryParameter("schoolId", String.valueOf(query.getSchool().getId()));
            } else if (!TextUtils.isEmpty(query.getDistrict())) {
                builder.appendQueryParameter("areaId", query.getDistrict());
            }
            // sort, hotelTp and client are always appended; the remaining filters are appended
            // only when they hold a value.
            builder.appendQueryParameter("hotelTp", String.valueOf(query.getCate()));
            if (!TextUtils.isEmpty(query.getLatlng())) {
                builder.appendQueryParameter("myPos", query.getLatlng());
            }
            if (query.getRadius() > 0) {
                builder.appendQueryParameter("radius", String.valueOf(query.getRadius()));
            }
            if (query.getBrandId() > 0) {
                builder.appendQueryParameter("brandId", String.valueOf(query.getBrandId()));
            }
            if (!TextUtils.isEmpty(query.getQ())) {
                builder.appendQueryParameter("q", query.getQ());
            }
            // The wifi filter is sent as "hasWifi=1" only when it is set; false sends nothing.
            if (query.isHasWifi()) {
                builder.appendQueryParameter("hasWifi", String.valueOf(1));
            }
            if (!TextUtils.isEmpty(query.getPrice())) {
                builder.appendQueryParameter("price", query.getPrice());
            }
            builder.appendQueryParameter("client", query.getClient());
            str = builder.toString();
        }
        return str;
    }

    /**
     * 1800000 ms is thirty minutes; subclasses can override this to change how long a cached list
     * counts as fresh.
     */
    protected long getCachedTime() {
        return 1800000L;
    }

    @Override
    public boolean isLocalValid() {
        // The row is found by the MD5 of the current URL, so any change to the query, paging or
        // extra parameters misses the cache.
        HotelRequest hotelRequest = findByUrlKey(makeKey(getUrl()));
        if (hotelRequest != null) {
            long lastModified = hotelRequest.getLastModified();
            // Age is measured from lastModified, and the bound is inclusive: a row stored 29
            // minutes ago is valid, one stored exactly 30 minutes ago is still valid, and one
            // stored 31 minutes ago is not.
            if ((Clock.currentTimeMillis() - lastModified) <= getCachedTime()) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    protected ExtrasList<Hotel> local() {
        // Stays null when no row exists for this URL, so callers can tell "no cache" from an empty
        // cached list.
        ExtrasList<Hotel> extrasList = null;
        HotelRequest hotelRequest = findByUrlKey(makeKey(getUrl()));
        if (hotelRequest != null) {
            extrasList = new ExtrasList<Hotel>();
            List<Hotel> hotels = new ArrayList<Hotel>();
            // stid and total are copied from the stored row rather than recomputed, so total can
            // differ from the number of hotels loaded.
            extrasList.setStid(hotelRequest.getStid());
            extrasList.setTotal(hotelRequest.getTotal());
            String hotelIds = hotelRequest.getHotelIds();
            // Hotels are loaded in their stored id order, and any id whose Hotel row no longer
            // exists is skipped.
            if (!TextUtils.isEmpty(hotelIds)) {
                String[] ids = hotelIds.split(",");
                HotelDao hotelDao = getDaoSession().getHotelDao();
                for (String id : ids) {
                    Hotel hotel = hotelDao.load(Long.valueOf(id));
                    if (hotel != null) {
                        hotels.add(hotel);
                    }
                }
            }
            extrasList.setData(hotels);
        }
        return extrasList;
    }

    @Override
    protected void store(ExtrasList<Hotel> extrasList) {
        String url = getUrl();
        // A null list stores nothing and leaves any earlier row for this URL in place.
        if (extrasList != null) {
            List<Hotel> hotels = extrasList.getData();
            String stid = extrasList.getStid();
            long total = extrasList.getTotal();
            HotelRequest hotelRequest = new HotelRequest();
            hotelRequest.setCreated(Clock.currentTimeMillis());
            // Only the ids go into the HotelRequest row; the hotel objects are written separately
            // by insert below, and local needs both to rebuild the list.
            hotelRequest.setHotelIds(joinHotelIds(getHotelIds(hotels)));
            hotelRequest.setTotal(total);
            hotelRequest.setStid(stid);
            hotelRequest.setLastModified(Clock.currentTimeMillis());
            hotelRequest.setUri(url);
            hotelRequest.setUriKey(makeKey(url));
            HotelRequestDao hotelRequestDao = getDaoSession().getHotelRequestDao();
            // Replacing keeps one row per URL key, so a new fetch overwrites the previous ids and
            // timestamp.
            hotelRequestDao.insertOrReplace(hotelRequest);

            insert(hotels);
        }
    }

    private void insert(List<Hotel> hotels) {
        // Null or empty lists are skipped; otherwise every hotel is stamped with the current time
        // and all of them are written in one transactional insert-or-replace.
        if (!CollectionUtils.isEmpty(hotels)) {
            HotelDao hotelDao = getDaoSession().getHotelDao();
            for (Hotel hotel : hotels) {
                hotel.setLastModified(Clock.currentTimeMillis());
            }
            hotelDao.insertOrReplaceInTx(hotels);
        }
    }

    private String joinHotelIds(Long[] ids) {
        // Joins the ids with commas; for example, [3, 7] becomes "3,7", which local later splits
        // back apart.
        return Strings.join(",", ids);
    }

    /**
     * Preserves list order, so local returns hotels in the order the server sent them.
     */
    private Long[] getHotelIds(List<Hotel> hotels) {
        Long[] ids = new Long[hotels.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = hotels.get(i).getId();
        }
        return ids;
    }

    @Override
    @SneakyThrows
    public ExtrasList<Hotel> convert(JsonElement jsonRoot) {
        if (jsonRoot.isJsonObject()) {
            JsonObject root = jsonRoot.getAsJsonObject();
            String dataKey = dataElementName();
            // When the data key is present, convertDataElement receives the whole root object, not
            // just the child element.
            if (root.has(dataKey)) {
                return convertDataElement(jsonRoot);
            }
            // If convertErrorElement returns without throwing, the generic IOException below is
            // thrown.
            if (root.has("error")) {
                convertErrorElement(root.get("error"));
            }
            throw new IOException("Fail to get data");
        }
        throw new JsonParseException("Root is not JsonObject");
    }

    protected String makeKey(String url) {
        // MD5 gives a fixed-length key however long the URL grows.
        return Strings.md5(url);
    }

    private HotelRequest findByUrlKey(String key) {
        HotelRequestDao hotelRequestDao = getDaoSession().getHotelRequestDao();
        HotelRequest hotelRequest = hotelRequestDao.load(key);
        return hotelRequest;
    }
}
