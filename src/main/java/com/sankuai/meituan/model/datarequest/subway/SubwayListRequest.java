/*
 * Fetches a city's subway lines from the group API and caches them on the device. convert reads
 * the optional summary counts into fields, and store saves those counts to preferences, stamps the
 * city in the city-subway relation table and inserts the lines and stations. local reads the lines
 * back by city. The relation's timestamp drives two freshness checks with different windows.
 * convert must run before store on the same instance; otherwise store saves the default count of
 * 0.
 */
package com.sankuai.meituan.model.datarequest.subway;

import android.net.Uri;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sankuai.meituan.model.Clock;
import com.sankuai.meituan.model.SharedPreferencesUtils;
import com.sankuai.meituan.model.dao.CitySubwayRelation;
import com.sankuai.meituan.model.dao.Station;
import com.sankuai.meituan.model.dao.Subway;
import com.sankuai.meituan.model.dao.SubwayDao;
import com.sankuai.meituan.model.datarequest.AiHotelRequestBase;

import java.io.IOException;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Loads a city's subway lines with their stations into the subway and station tables, the way
 * DistrictListRequest keeps districts; the hour and day POI totals are kept in preferences.
 */
public class SubwayListRequest extends AiHotelRequestBase<List<Subway>> {

    private static final String URL_PATH = "/subway/listline";
    /** Lines and stations stay valid for 30 days, their counts for 30 minutes. */
    static final long VALIDITY = 1000L * 60 * 60 * 24 * 30;
    static final long VALIDITY_NUM = 1000L * 60 * 30;
    /**
     * Keys are per city. String.format with cityId 10 gives "10_subway_day_total", so cities never
     * overwrite each other's totals.
     */
    private static final String PREFERENCE_SUBWAY_DAY = "%d_subway_day_total";
    private static final String PREFERENCE_SUBWAY_HOUR = "%d_subway_hour_total";

    private final long cityId;
    private int hourTotal;
    private int dayTotal;

    public SubwayListRequest(long cityId) {
        this.cityId = cityId;
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        // The base address comes from apiProvider under "group", and cityId is the only query
        // parameter, giving a request that ends in /subway/listline?cityId=10.
        return new HttpGet(Uri.parse(apiProvider.get("group") + URL_PATH).buildUpon()
                .appendQueryParameter("cityId", String.valueOf(cityId)).toString());
    }

    @Override
    public Uri getDataUri() {
        return null;
    }

    @Override
    protected List<Subway> local() throws IOException {
        // Matches only the rows whose CityId store set to this city. Lines cached for other cities
        // are never returned.
        return getDaoSession().getSubwayDao().queryBuilder().where(SubwayDao.Properties.CityId.eq(cityId)).list();
    }

    public List<Subway> localSubway() throws IOException {
        // Public entry to the protected local(), so lines can be read from the cache directly even
        // when isLocalValid is false.
        return local();
    }

    private long age() {
        CitySubwayRelation relation = getDaoSession().getCitySubwayRelationDao().load(cityId);
        // A city that was never stored has no relation row and counts as endlessly old, so both
        // checks fail. Stored 20 minutes ago gives 1,200,000 ms, which is under both 1,800,000 and
        // 2,592,000,000, so both checks pass.
        return relation == null ? Long.MAX_VALUE : Clock.currentTimeMillis() - relation.getLastModified();
    }

    @Override
    public boolean isLocalValid() {
        // Uses the 30-minute window, so the request path fetches again once the counts may be
        // stale, even though the lines themselves stay valid longer.
        return age() < VALIDITY_NUM;
    }

    public boolean isSubwayLocalValid() {
        // Uses the 30-day window, so cached lines count as usable long after the counts have gone
        // stale.
        return age() < VALIDITY;
    }

    @Override
    public List<Subway> convert(JsonElement rootElement) throws IOException {
        // summary is optional, as in DistrictListRequest
        if (rootElement.isJsonObject() && rootElement.getAsJsonObject().has("summary")) {
            // A root that is an array, or an object without summary, skips this block and leaves
            // both totals at their current values.
            JsonObject summary = rootElement.getAsJsonObject().getAsJsonObject("summary");
            hourTotal = summary.get("hourPoiCount").getAsInt();
            dayTotal = summary.get("dayPoiCount").getAsInt();
        }
        // The summary is only read on the side; the base class still builds the list from the full
        // root.
        return super.convert(rootElement);
    }

    @Override
    protected void store(List<Subway> data) {
        // A null list stores nothing and leaves the counts, the timestamp and the tables
        // untouched.
        if (data != null) {
            SharedPreferencesUtils.apply(preferences.edit().putInt(String.format(PREFERENCE_SUBWAY_HOUR, cityId), hourTotal));
            SharedPreferencesUtils.apply(preferences.edit().putInt(String.format(PREFERENCE_SUBWAY_DAY, cityId), dayTotal));
            // Writing the timestamp on every store restarts both validity windows for this city.
            getDaoSession().getCitySubwayRelationDao().insertOrReplace(new CitySubwayRelation(cityId, Clock.currentTimeMillis()));
            for (Subway subway : data) {
                subway.setCityId(cityId);
                for (Station station : subway.getStations()) {
                    // Each station takes its line's id before it is inserted. insertOrReplace
                    // overwrites a row that has the same key instead of adding a duplicate.
                    station.setLineId(subway.getLineId());
                }
                getDaoSession().getStationDao().insertOrReplaceInTx(subway.getStations());
            }
            getDaoSession().getSubwayDao().insertOrReplaceInTx(data);
        }
    }

    public int getHourTotal() {
        // Returns 0 for a city whose totals were never stored.
        return preferences.getInt(String.format(PREFERENCE_SUBWAY_HOUR, cityId), 0);
    }

    public int getDayTotal() {
        return preferences.getInt(String.format(PREFERENCE_SUBWAY_DAY, cityId), 0);
    }
}
