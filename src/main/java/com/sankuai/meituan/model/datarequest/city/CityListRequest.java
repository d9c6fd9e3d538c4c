/*
 * Loads the full list of cities. It prefers the City table in the DAO session and falls back to
 * the bundled cities.json asset when that table is empty. Freshness is a single shared-preferences
 * timestamp written by store, not a per-row validity. A network result replaces the whole table
 * and then stamps the time, and isLocalValid treats the table as fresh for seven days after that
 * stamp.
 */
package com.sankuai.meituan.model.datarequest.city;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.sankuai.meituan.model.Clock;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.SharedPreferencesUtils;
import com.sankuai.meituan.model.dao.City;
import com.sankuai.meituan.model.datarequest.AiHotelRequestBase;
import com.sankuai.meituan.model.dataset.ResponseConvertor;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class CityListRequest extends AiHotelRequestBase<List<City>> {


    protected static final String API_LIST = "/city/list?show=all";
    /**
     * Preference key holding the time of the last successful store, in milliseconds.
     */
    private static final String PREFERENCE_LAST_MODIFIED = "city_last_modified";
    /**
     * Used only to reach the app's assets for the fallback file.
     */
    private final Context context;

    public CityListRequest(Context context) {

        this.context = context;
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        String url = apiProvider.get("group") + API_LIST;
        Uri.Builder builder = Uri.parse(url).buildUpon();
        return new HttpGet(builder.toString());
    }

    @Override
    public Uri getDataUri() {
        return null;
    }

    @Override
    public boolean isLocalValid() {
        // The default 0 makes the first run, before any store, count as stale.
        long lastModified = preferences.getLong(PREFERENCE_LAST_MODIFIED, 0);
        // 7 * 86400000 = 604,800,000, which fits in an int. The comparison is strict, so exactly
        // seven days counts as stale.
        return Clock.currentTimeMillis() - lastModified < 7 * 86400000;
    }

    @Override
    protected List<City> local() throws IOException {
        List<City> cities = getDaoSession().getCityDao().loadAll();

        // A null or empty table, as on a fresh install, switches to the asset copy.
        if (CollectionUtils.isEmpty(cities)) {
            cities = localFromFile();
        }
        return cities;
    }

    protected List<City> localFromFile() throws IOException {
        AssetManager assetManager = context.getAssets();

        // The asset is read explicitly as UTF-8, so the result does not depend on the platform
        // charset.
        Reader reader = new InputStreamReader(assetManager.open("cities.json"), "UTF-8");
        final Type type = new TypeToken<List<City>>() {}.getType();
        ResponseConvertor<List<City>> convertor = new ResponseConvertor<List<City>>(type, gson);
        List<City> cities = convertor.convert(reader);
        return cities;
    }

    @Override
    protected void store(List<City> data) {
        if (data != null) {
            // Clearing first removes cities that are missing from the new response. The timestamp
            // is written only after the rows are inserted.
            getDaoSession().getCityDao().deleteAll();
            getDaoSession().getCityDao().insertOrReplaceInTx(data);
            SharedPreferencesUtils.apply(preferences.edit().putLong(PREFERENCE_LAST_MODIFIED, Clock.currentTimeMillis()));
        }
    }
}
