/*
 * Supplies the hotel city list from the network API, from a local database table, or from a
 * bundled cities.json asset. Freshness is not kept in the table; it is a timestamp in shared
 * preferences that is written only after a network fetch returns. That timestamp keeps the local
 * table valid for seven days. Storing replaces the whole table. Either constructor ends with a
 * HotelApiProvider: the second one wraps a fixed base URL in one.
 */
package com.sankuai.meituan.model.dataset;

import android.content.Context;
import android.content.SharedPreferences;

import com.sankuai.meituan.model.Clock;
import com.sankuai.meituan.model.SharedPreferencesUtils;
import com.sankuai.meituan.model.dao.City;
import com.sankuai.meituan.model.dao.CityDao;
import com.sankuai.meituan.model.dao.DaoSession;
import com.sankuai.meituan.model.dataset.hotel.HotelApiProvider;
import com.sankuai.meituan.model.message.ContentObserver;
import com.sankuai.meituan.model.message.MessageCenter;
import com.sankuai.meituan.model.message.StatusObserver;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.client.HttpClient;

import de.greenrobot.dao.query.WhereCondition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class CityDataSet extends DataSet<City> {
    private static final String API_LIST = "/hotel/citylist";
    private static final Type LIST_TYPE = new TypeToken<List<City>>() {
    }.getType();
    private static final String PREFERENCE_LAST_MODIFIED = "city_last_modified";
    private final Context context;
    /**
     * listCities reads getApi() on every call, so a provider whose value changes is picked up per
     * request.
     */
    private HotelApiProvider api;
    private SharedPreferences preferences;

    public CityDataSet(HttpClient httpClient, DaoSession daoSession, MessageCenter messageCenter, Gson gson, Context context, HotelApiProvider api) {
        super(httpClient, daoSession, messageCenter, gson, api.getApi());
        this.preferences = SharedPreferencesUtils.getDataSharedPreferences(context);
        // Only used to open the bundled asset file.
        this.context = context.getApplicationContext();
        this.api = api;
    }

    public CityDataSet(final HttpClient httpClient, final DaoSession daoSession, final MessageCenter messageCenter, final Gson gson, final Context context, final String baseUrl) {
        super(httpClient, daoSession, messageCenter, gson, baseUrl);
        this.preferences = SharedPreferencesUtils.getDataSharedPreferences(context);
        this.context = context.getApplicationContext();
        // Returns the fixed baseUrl, so listCities builds the same "/hotel/citylist" URL as with a
        // real provider.
        this.api = new HotelApiProvider() {
            @Override
            public String getApi() {
                return baseUrl;
            }
        };
    }

    public City getCityByName(String name) {
        // Exact name match. When several cities share the name, the first row returned wins, and
        // no match gives null. The empty WhereCondition array only fills the varargs slot.
        List<City> list = this.daoSession.getCityDao().queryBuilder().where(CityDao.Properties.Name.eq(name), new WhereCondition[0]).list();
        if (list == null || list.isEmpty()) {
            return null;
        } else {
            return list.get(0);
        }
    }

    protected Type getListType() {
        return LIST_TYPE;
    }

    protected Type getType() {
        return City.class;
    }

    public boolean isLocalValid() {
        // The request argument is ignored by the override below, so passing null is fine.
        return isLocalValid(null);
    }

    protected boolean isLocalValid(Request request) {
        // 604800000 ms is seven days. A missing key defaults to 0, so before the first network
        // fetch the table is always stale.
        return Clock.currentTimeMillis() - this.preferences.getLong(PREFERENCE_LAST_MODIFIED, 0) < 604800000;
    }

    public List<City> listCities(DataSet.Origin origin, ContentObserver observer) throws IOException {
        // The URL is the provider's value with "/hotel/citylist" appended, for example
        // "<api>/hotel/citylist".
        return list(new BasicGetRequest(this.api.getApi() + API_LIST), origin, observer);
    }

    protected List<City> listFromLocal(Request request) {
        return this.daoSession.getCityDao().loadAll();
    }

    public List<City> listFromLocalFile() throws IOException {
        // Parses the packaged cities.json as UTF-8 through ResponseConvertor. It touches neither
        // the table nor the timestamp.
        return (List) new ResponseConvertor(getListType(), this.gson).convert(new InputStreamReader(this.context.getAssets().open("cities.json"), "UTF-8"));
    }

    protected List<City> listFromNet(Request request, ContentObserver observer) throws IOException {
        // If the inherited fetch throws, the timestamp below is not updated, so the local data
        // keeps its old age.
        List<City> list = super.listFromNet(request, observer);
        SharedPreferencesUtils.apply(this.preferences.edit().putLong(PREFERENCE_LAST_MODIFIED, Clock.currentTimeMillis()));
        return list;
    }

    protected void notify(City city, ContentObserver observer) {
        throw new UnsupportedOperationException();
    }

    protected void notify(Request request, List<City> list, ContentObserver observer) {
        this.messageCenter.notifyChange(MessageCenter.getBaseUriBuilder().appendPath("city").build(), observer);
    }

    protected void notifyStatusChange(long id, StatusObserver.StatusChangeEvent event) {
        throw new UnsupportedOperationException();
    }

    protected void notifyStatusChange(Request request, StatusObserver.StatusChangeEvent event) {
        this.messageCenter.notifyStatusChange(MessageCenter.getBaseUriBuilder().appendPath("city").build(), event);
    }

    protected void store(City city) {
        throw new UnsupportedOperationException();
    }

    protected void store(Request request, List<City> list) {
        // Clearing first drops cities that are absent from the new list; the upsert then writes
        // the new list in one transaction.
        this.daoSession.getCityDao().deleteAll();
        this.daoSession.getCityDao().insertOrReplaceInTx(list);
    }
}
