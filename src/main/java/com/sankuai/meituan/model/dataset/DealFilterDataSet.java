/*
 * Fetches deal filter options for a city, category and area, and caches each returned list whole
 * as JSON bytes in one DealFilters row keyed by the MD5 of the full request URL. listFilters
 * builds a DealFilterGetRequest and passes it to the inherited list method; isLocalValid,
 * listFromLocal, store and the list-level notify methods back that method with the cache row and
 * the filters path. Single-filter operations throw UnsupportedOperationException. A cached list
 * stays valid for 30 minutes.
 */
package com.sankuai.meituan.model.dataset;

import android.net.Uri;

import com.sankuai.meituan.model.Clock;
import com.sankuai.meituan.model.dao.DaoSession;
import com.sankuai.meituan.model.dao.DealFilters;
import com.sankuai.meituan.model.message.ContentObserver;
import com.sankuai.meituan.model.message.MessageCenter;
import com.sankuai.meituan.model.message.StatusObserver.StatusChangeEvent;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.client.HttpClient;

import roboguice.util.Strings;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class DealFilterDataSet extends DataSet<DealFilter> {

    /**
     * 30*60*1000 = 1,800,000 ms, compared with <=, so an entry exactly that old still counts as
     * fresh.
     */
    private static final long VALIDITY = 30 * 60 * 1000l; // in millis

    /**
     * Built once; listFromLocal decodes cached bytes with it through getListType.
     */
    private static final Type LIST_TYPE = new TypeToken<List<DealFilter>>() {
    }.getType();

    private static final String PATH = "filters";

    public DealFilterDataSet(HttpClient httpClient, DaoSession daoSession, MessageCenter messageCenter,
            Gson baseUrl) {
        super(httpClient, daoSession, messageCenter, baseUrl, "/v1/deal/select/list");
    }
    
    @Override
    protected Type getListType() {
        return LIST_TYPE;
    }

    @Override
    protected Type getType() {
        return DealFilter.class;
    }

    /**
     * Only the presence and age of the cached row are checked, not its contents. The request must
     * be a BasicGetRequest.
     */
    @Override
    protected boolean isLocalValid(Request request) {
        final BasicGetRequest getRequest = (BasicGetRequest) request;
        final String url = getRequest.genFullUrl();
        final String uriKey = makeKey(url);

        boolean isValid = false;
        final DealFilters dealFilters = daoSession.getDealFiltersDao().load(uriKey);
        if (dealFilters != null) {
            final long lastModified = dealFilters.getLastModified();
            isValid = Clock.currentTimeMillis() - lastModified <= VALIDITY;
        }
        return isValid;
    }

    /**
     * All three ids are set before the URL is built; genFullUrl turns them into path segments and
     * a query parameter.
     */
    public List<DealFilter> listFilters(Long cityId, Long cateId, Long areaId, ContentObserver observer) throws IOException {
        final Request request = new DealFilterGetRequest(baseUrl);
        request.set("cityId", cityId);
        request.set("cateId", cateId);
        request.set("areaId", areaId);
        return list(request, Origin.UNSPECIFIED, observer);
    }

    @Override
    protected List<DealFilter> listFromLocal(Request request) {
        final String uriString = ((BasicGetRequest) request).genFullUrl();
        final DealFilters dealFilters = daoSession.getDealFiltersDao().load(makeKey(uriString));

        List<DealFilter> result = null;
        // Returns null when nothing is cached or the row has no data, so a miss is null rather
        // than an empty list.
        if (dealFilters != null && dealFilters.getData() != null) {
            result = gson.fromJson(new String(dealFilters.getData()), getListType());
        }
        return result;
    }
    
    String makeKey(String uri) {
        return Strings.md5(uri);
    }

    /**
     * Filters are handled only as whole lists, so the per-item notify, status and store hooks
     * throw.
     */
    @Override
    protected void notify(DealFilter t, ContentObserver observer) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected void notify(Request t, List<DealFilter> s, ContentObserver observer) {
        messageCenter.notifyChange(MessageCenter.getBaseUriBuilder().appendPath(PATH).build(), observer);
    }

    @Override
    protected void notifyStatusChange(long id, StatusChangeEvent statusChangeEvent) {
        throw new UnsupportedOperationException();

    }

    @Override
    protected void notifyStatusChange(Request t, StatusChangeEvent statusChangeEvent) {
        messageCenter.notifyStatusChange(MessageCenter.getBaseUriBuilder().appendPath(PATH).build(), statusChangeEvent);
    }

    @Override
    protected void store(DealFilter t) {
        throw new UnsupportedOperationException();
    }

    /**
     * Overwrites any row with the same key and resets its timestamp; an empty list is stored as
     * well.
     */
    @Override
    public void store(Request request, List<DealFilter> s) {
        final String uriString = ((BasicGetRequest) request).genFullUrl();
        final DealFilters dealFilters = new DealFilters(makeKey(uriString));
        dealFilters.setLastModified(Clock.currentTimeMillis());
        dealFilters.setData(gson.toJson(s).getBytes());
        dealFilters.setUri(uriString);
        daoSession.getDealFiltersDao().insertOrReplace(dealFilters);
    }

    /**
     * Builds the URL from the base: for cityId 1, cateId 2 and areaId 3 it yields
     * <base>/city/1/cate/2?areaId=3. Keys not set are left out, and the fixed order of appends
     * keeps cache keys stable for the same ids.
     */
    public static class DealFilterGetRequest extends BasicGetRequest {

        public DealFilterGetRequest(String url) {
            super(url);
        }

        @Override
        public String genFullUrl() {
            final Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
            if (map.containsKey("cityId")) {
                uriBuilder.appendEncodedPath("city/" + map.get("cityId"));
            }

            if (map.containsKey("cateId")) {
                uriBuilder.appendEncodedPath("cate/" + map.get("cateId"));
            }

            if (map.containsKey("areaId")) {
                uriBuilder.appendQueryParameter("areaId", String.valueOf(map.get("areaId")));
            }
            return uriBuilder.build().toString();
        }
    }
}
