/*
 * Loads the hotel districts of one city, caches them in the local database, and keeps two per-city
 * point-of-interest counts in shared preferences. convert reads the counts from the response
 * summary into fields. store then writes those fields to preferences and records the save time in
 * a city-district relation, so convert must run on the same instance before store or zeros are
 * saved. Two freshness checks read that save time: isLocalValid allows 30 minutes and
 * isDistrictLocalValid allows 30 days.
 */
package com.sankuai.meituan.model.datarequest.district;

import android.net.Uri;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sankuai.meituan.model.Clock;
import com.sankuai.meituan.model.SharedPreferencesUtils;
import com.sankuai.meituan.model.dao.CityDistrictRelation;
import com.sankuai.meituan.model.dao.District;
import com.sankuai.meituan.model.dao.DistrictDao;
import com.sankuai.meituan.model.datarequest.AiHotelRequestBase;

import java.io.IOException;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class DistrictListRequest extends AiHotelRequestBase<List<District>> {

    static final String DISTRICT_LIST = "/hotel/%d/areas";
    /**
     * 1000L*60*60*24*30 = 2,592,000,000 ms, or 30 days; the L suffix keeps the product in long
     * arithmetic, because it exceeds the int maximum of 2,147,483,647.
     */
    static final long VALIDITY = 1000L * 60 * 60 * 24 * 30;
    /**
     * 1000L*60*30 = 1,800,000 ms, or 30 minutes.
     */
    static final long VALIDITY_NUM = 1000L * 60 * 30;

    private long cityId;
    /**
     * Filled by convert and persisted by store; getHourTotal and getDayTotal read preferences, not
     * these fields.
     */
    private int hourTotal;
    private int dayTotal;

    /**
     * Formatted with the city id, so city 10 uses the key "10_district_day_total".
     */
    private static final String PREFERENCE_DISTRICT_DAY = "%d_district_day_total";
    private static final String PREFERENCE_DISTRICT_HOUR = "%d_district_hour_total";

    public DistrictListRequest(long cityId) {
        this.cityId = cityId;
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        return new HttpGet(getUrl());
    }

    private String getUrl() {
        String realAPI = apiProvider.get("hotel");
        return String.format(realAPI + DISTRICT_LIST, cityId);
    }

    @Override
    public Uri getDataUri() {
        return null;
    }

    @Override
    protected List<District> local() throws IOException {
        return getDaoSession().getDistrictDao().queryBuilder().where(DistrictDao.Properties.CityId.eq(cityId)).list();
    }

    @Override
    public boolean isLocalValid()
    {
        CityDistrictRelation relation = getDaoSession().getCityDistrictRelationDao().load(cityId);
        // Fresh only while strictly less than 30 minutes have passed since the last store for this
        // city; with no relation row the cache is stale.
        return relation != null && Clock.currentTimeMillis() - relation.getLastModified() < VALIDITY_NUM;
    }

    /**
     * 仅仅【行政区】的数据有效期较长，（1个月）
     */
    public boolean isDistrictLocalValid()
    {
        CityDistrictRelation relation = getDaoSession().getCityDistrictRelationDao().load(cityId);
        return relation != null && Clock.currentTimeMillis() - relation.getLastModified() < VALIDITY;
    }

    public List<District> localDistrict() throws IOException
    {
        return local();
    }

    @Override
    protected void store(List<District> data) {
        if (data != null) {
            // The counts are saved before the rows; a null list skips every write and leaves the
            // earlier counts and timestamp in place.
            SharedPreferencesUtils.apply(preferences.edit().putInt(getHourTotalPre(), hourTotal));
            SharedPreferencesUtils.apply(preferences.edit().putInt(getDayTotalPre(), dayTotal));
            CityDistrictRelation districtRelation = new CityDistrictRelation();
            districtRelation.setCityId(cityId);
            districtRelation.setLastModified(Clock.currentTimeMillis());
            getDaoSession().getCityDistrictRelationDao().insertOrReplace(districtRelation);
            // insertOrReplace does not remove districts of this city that are missing from the new
            // list, so local still returns them.
            getDaoSession().getDistrictDao().insertOrReplaceInTx(data);
        }

    }

    private String getHourTotalPre() {
        return String.format(PREFERENCE_DISTRICT_HOUR, cityId);
    }

    private String getDayTotalPre() {
        return String.format(PREFERENCE_DISTRICT_DAY, cityId);
    }

    @Override
    public List<District> convert(JsonElement rootElement) throws IOException {
        if (!rootElement.isJsonObject()) {
            throw new JsonParseException("Root is not JsonObject");
        }
        JsonObject root = rootElement.getAsJsonObject();

        // When summary exists, both hourPoiCount and dayPoiCount are read; without it the fields
        // keep their previous values.
        if (root.has("summary")) {
            JsonObject summary = root.getAsJsonObject("summary");
            hourTotal = summary.get("hourPoiCount").getAsInt();
            dayTotal = summary.get("dayPoiCount").getAsInt();
        }

        String dataElementName = dataElementName();
        if (root.has(dataElementName)) {
            JsonElement data = root.get(dataElementName);
            return convertDataElement(data);
        } else if (root.has("error")) {
            JsonElement error = root.get("error");
            convertErrorElement(error);
        }

        // Reached when neither the data member nor error exists, or when convertErrorElement
        // returns without throwing.
        throw new IOException("Fail to get data");

    }

    public int getHourTotal() {
        // 0 when nothing has been stored for this city.
        return preferences.getInt(getHourTotalPre(), 0);
    }

    public int getDayTotal() {
        return preferences.getInt(getDayTotalPre(), 0);
    }
}
