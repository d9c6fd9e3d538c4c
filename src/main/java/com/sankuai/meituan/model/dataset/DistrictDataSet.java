/*
 * Loads a city's districts through the DataSet flow and caches them in the DAO database, with a
 * per-city timestamp. The city id is read back from the request URL path, not kept separately.
 * After a network fetch, the local table is queried again. Single-item store, notify and status
 * calls throw; list-level notifications go to one shared areas URI.
 */
package com.sankuai.meituan.model.dataset;

import android.net.Uri;

import com.sankuai.meituan.model.Clock;
import com.sankuai.meituan.model.dao.CityDistrictRelation;
import com.sankuai.meituan.model.dao.CityDistrictRelationDao;
import com.sankuai.meituan.model.dao.DaoSession;
import com.sankuai.meituan.model.dao.District;
import com.sankuai.meituan.model.dao.DistrictDao;
import com.sankuai.meituan.model.message.ContentObserver;
import com.sankuai.meituan.model.message.MessageCenter;
import com.sankuai.meituan.model.message.StatusObserver;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.client.HttpClient;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class DistrictDataSet extends DataSet<District> {
    static final String METHOD_LIST = "/hotel/%d/areas";

    private static final Type LIST_TYPE = new TypeToken<List<District>>() {
    }.getType();

    public DistrictDataSet(HttpClient client, DaoSession daoSession, MessageCenter messageCenter, Gson cache) {
        super(client, daoSession, messageCenter, cache, "http://api.mobile.example/hotel/v2");
    }

    /**
     * The request must be a BasicGetRequest, or the cast fails.
     */
    long getCityId(Request request) {
        return getCityId(((BasicGetRequest) request).genFullUrl());
    }

    /**
     * For .../hotel/v2/hotel/5/areas the path segments are hotel, v2, hotel, 5, areas, so index 3
     * yields 5. A URL with fewer segments throws.
     */
    long getCityId(String url) {
        Uri uri = Uri.parse(url);
        return Long.valueOf(uri.getPathSegments().get(3));
    }

    @Override
    protected Type getListType() {
        return LIST_TYPE;
    }

    @Override
    protected Type getType() {
        return District.class;
    }

    @Override
    protected boolean isLocalValid(Request request) {
        final CityDistrictRelation relation = daoSession.getCityDistrictRelationDao().load(getCityId(request));
        // A missing relation row means the city was never stored, which forces a reload; otherwise
        // its timestamp must be younger than the limit.
        return relation != null && Clock.currentTimeMillis() - relation.getLastModified() < 2592000000L;// expired in 30 days
    }

    public List<District> listDistrictsOfCity(Long cityId, DataSet.Origin origin, ContentObserver observer) throws IOException {
        return list(new BasicGetRequest(baseUrl + String.format(METHOD_LIST, cityId)), origin, observer);
    }

    @Override
    protected List<District> listFromLocal(Request request) {
        // Only rows of this city with type 0 are returned.
        return daoSession.getDistrictDao().queryBuilder().where(DistrictDao.Properties.CityId.eq(getCityId(request)), DistrictDao.Properties.Type.eq(0)).list();
    }

    @Override
    protected List<District> listFromNet(Request request, ContentObserver observer) throws IOException {
        super.listFromNet(request, observer);
        // The base result is discarded, and the local query is returned instead, so network
        // results pass through the same city and type filter.
        return listFromLocal(request);
    }

    @Override
    protected void notify(District data, ContentObserver observer) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected void notify(Request request, List<District> datas, ContentObserver observer) {
        // The URI is the same for every city.
        messageCenter.notifyChange(MessageCenter.getBaseUriBuilder().appendPath("areas").build(), observer);
    }

    @Override
    protected void notifyStatusChange(long id, StatusObserver.StatusChangeEvent event) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected void notifyStatusChange(Request request, StatusObserver.StatusChangeEvent event) {
        messageCenter.notifyStatusChange(MessageCenter.getBaseUriBuilder().appendPath("areas").build(), event);
    }

    @Override
    protected void store(District data) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected void store(Request request, List<District> datas) {
        final CityDistrictRelationDao dao = daoSession.getCityDistrictRelationDao();
        // The relation is keyed by city id and replaced, so each reload resets the timestamp that
        // isLocalValid checks.
        CityDistrictRelation relation = new CityDistrictRelation();
        relation.setCityId(getCityId(request));
        relation.setLastModified(Clock.currentTimeMillis());
        dao.insertOrReplace(relation);
        // Rows are inserted or replaced in one transaction, and stored rows absent from the list
        // are left in place.
        daoSession.getDistrictDao().insertOrReplaceInTx(datas);
    }
}
