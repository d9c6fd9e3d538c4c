/*
 * Loads one page of hotel POIs for a city from the "newhotel" host, shaped by a Query. getUrl
 * turns the query, paging and field choice into query parameters, and that URL also serves as the
 * cache key. convert reads the per-POI stid values and the extTags block into the stid and extTag
 * fields and stamps them onto each POI. store then writes the POI rows plus a request row holding
 * the id list and those two fields as JSON. local rebuilds the list from that row and reapplies
 * the stored stid and sales tags.
 */
package com.sankuai.meituan.model.datarequest.hotel;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sankuai.meituan.model.Clock;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.dao.HotelPoi;
import com.sankuai.meituan.model.dao.HotelPoiDao;
import com.sankuai.meituan.model.dao.HotelPoiRequest;
import com.sankuai.meituan.model.datarequest.AiHotelRequestBase;
import com.sankuai.model.pager.PageRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

import roboguice.util.Strings;

public class HotelPoiListRequest extends AiHotelRequestBase<List<HotelPoi>> implements PageRequest<List<HotelPoi>> {
    /**
     * Area type codes compared against query.getAreaType() in getUrl; only HOT, AREA, TRANSPORT,
     * MECCA and COLLEGE add an area parameter, the others add none.
     */
    public static final int AREA_TYPE_NEAR = 0;
    public static final int AREA_TYPE_HOT = 1;
    public static final int AREA_TYPE_AREA = 2;
    public static final int AREA_TYPE_TRANSPORT = 3;
    public static final int AREA_TYPE_SUBWAY = 4;
    public static final int AREA_TYPE_COLLEGE = 5;
    public static final int AREA_TYPE_MECCA = 6;
    public static final int AREA_TYPE_NOLIMIT = 7;

    private static final long VALIDITY = 30 * 60 * 1000L;

    private static final String URL = "poi/select/hotel";
    private long cityId;
    private HotelExtTag extTag;
    private String fields;
    /**
     * Page size; a value of 0 drops both offset and limit from the URL.
     */
    private long limit = 25;
    private long start = 0;
    private Query query;
    
    /**
     * Rebuilt by each convert call and restored by local; store saves whatever it holds at that
     * moment.
     */
    protected StidRequestExtra stid;

    public HotelPoiListRequest(long cityId, Query query) {
        this.cityId = cityId;
        this.query = query;
    }

    public void setFields(String fields) {
        this.fields = fields;
    }
    
    @SuppressWarnings("unchecked")
    @Override
    protected List<HotelPoi> local() throws IOException {
        // The key derives from the full URL, so each distinct query, page or fields value has its
        // own cache row.
        String key = makeKey(getUrl());
        HotelPoiRequest request = getDaoSession().getHotelPoiRequestDao().load(key);
        HotelPoiDao poiDao = getDaoSession().getHotelPoiDao();
        List<HotelPoi> list = null;
        // No row, or a row with an empty id string, gives null rather than an empty list.
        if (request != null && !TextUtils.isEmpty(request.getPoiIds())) {
            stid = gson.fromJson(request.getExtras(), StidRequestExtra.class);
            extTag = gson.fromJson(request.getExtTags(), HotelExtTag.class);
            list = new ArrayList<HotelPoi>();
            // Ids come back in stored order; an id whose POI row cannot be loaded is skipped.
            String[] poiIds = request.getPoiIds().split(",");
            for (String id : poiIds) {
                HotelPoi poi = poiDao.load(Long.valueOf(id));
                if (poi != null) {
                    // Stid and sales fields are only applied when stid extras were stored; with no
                    // stored extTag the sales flag is false and the title null.
                    if (stid != null) {
                        String poiStid = null;
                        if (stid.getStidMap().containsKey(poi.getId())) {
                            poiStid =  stid.getStidMap().get(poi.getId());
                        } else {
                            poiStid = stid.getDefaultStid();
                        }

                        poi.setStid(poiStid);
                        poi.setOpenSales(extTag != null && extTag.isOpenSales());
                        poi.setSalesTitle(extTag == null ? null : extTag.getSalesTitle());
                    }
                    list.add(poi);
                }
            }
        }
        return list;
    }


    protected String getUrl() {
        
        String apiHost = apiProvider.get("newhotel");
        
        Uri.Builder builder = Uri.parse(apiHost).buildUpon();
        builder.appendEncodedPath(URL);
        builder.appendQueryParameter("cityId", String.valueOf(cityId));
        // An area takes precedence: when one is set, the subway line and station are ignored, and
        // a line wins over a station. A set area whose type is near, subway or no-limit adds no
        // parameter here.
        if (query.getArea() != null) {
            if (query.getAreaType() == AREA_TYPE_AREA || query.getAreaType() == AREA_TYPE_HOT) { // 行政区
                builder.appendQueryParameter("areaId", query.getArea().toString());
            } else if (query.getAreaType() == AREA_TYPE_TRANSPORT) { // 交通枢纽
                builder.appendQueryParameter("airportRailway", query.getArea().toString());
            } else if (query.getAreaType() == AREA_TYPE_MECCA) { //景点名胜
                builder.appendQueryParameter("scenicSpot", query.getArea().toString());
            } else if (query.getAreaType() == AREA_TYPE_COLLEGE) { // 学校
                builder.appendQueryParameter("college", query.getArea().toString());
            }
            
        } else {
            if (query.getSubwayline() != null) { //地铁线
                builder.appendQueryParameter("lineId", query.getSubwayline().toString());
            } else if (query.getSubwaystation() != null) {
                builder.appendQueryParameter("stationId", query.getSubwaystation().toString());
            }
            
        }
        
        if (query.getSort() != null) {
            builder.appendQueryParameter("sort", query.getSort().name());
        }
        if (!TextUtils.isEmpty(query.getLatlng())) {
            builder.appendQueryParameter("mypos", query.getLatlng());
        }
        if (query.getFilter() != null) {
            query.getFilter().appendQueryParameter(builder);
        }
        // The query's category is only sent when the filter has not already appended a cateId, so
        // the parameter is never sent twice.
        if ((query.getFilter() == null || !query.getFilter().containsSelectKey("cateId"))
                && query.getCate() != null) { //Filter中应该有一个Cate分类
            builder.appendQueryParameter("cateId", String.valueOf(query.getCate()));
        }
        if (query.getRange() != null) {
            builder.appendQueryParameter("distance", query.getRange().getKey());
        }
        if(!TextUtils.isEmpty(fields)) {
        	builder.appendQueryParameter("fields", fields);
        }
        // start is sent as offset, e.g. start 50 with limit 25 sends offset=50&limit=25.
        if(limit != 0) {
        	builder.appendQueryParameter("offset", String.valueOf(start));
        	builder.appendQueryParameter("limit", String.valueOf(limit));
        }
        // Accommodation type 2 for hour rooms, 1 otherwise; one of the two is always sent.
        if (query.isHourRoom()) {
        	builder.appendQueryParameter("poiAccommodationType", String.valueOf(2));
        }else {
        	builder.appendQueryParameter("poiAccommodationType", String.valueOf(1));
        }
        if (query.getPriceRange() != null) {
            builder.appendQueryParameter("price", query.getPriceRange());
        }
        if (query.getStartendday() != null) {
            builder.appendQueryParameter("startendday", query.getStartendday());
        }
        
        builder.appendQueryParameter("client", "android");
        return builder.build().toString();
    }

    @Override
    protected void store(List<HotelPoi> data) {
        // Uses the stid and extTag left by the latest convert or local call on this instance.
        HotelPoiRequest request = new HotelPoiRequest();
        request.setUriKey(makeKey(getUrl()));
        List<Long> ids = new ArrayList<Long>();
        if (!CollectionUtils.isEmpty(data)) {
            for (HotelPoi item : data) {
                item.setLastModified(Clock.currentTimeMillis());
                ids.add(item.getId());
            }
        }

        // Comma-joined ids, the format local splits apart again.
        request.setPoiIds(Strings.join(",", ids));
        request.setLastModified(Clock.currentTimeMillis());

        // Saved as JSON so local can reapply the stid and sales tags to cached POIs.
        request.setExtras(gson.toJson(stid));
        request.setExtTags(gson.toJson(extTag));
        getDaoSession().getHotelPoiRequestDao().insertOrReplace(request);

        // The request row is always written, even for an empty page; POI rows are written only
        // when there are some.
        if (!CollectionUtils.isEmpty(data)) {
            getDaoSession().getHotelPoiDao().insertOrReplaceInTx(data);
        }
    }

    @Override
    public List<HotelPoi> convert(JsonElement rootElement) throws IOException {
        JsonObject rootObj = rootElement.getAsJsonObject();

        // A fresh StidRequestExtra per response, so stids from an earlier page do not carry into
        // this one.
        stid = new StidRequestExtra();
        String defaultStid = null;
        if (rootObj.has("ct_poi")) {
            // As in the sample below, ct_poi "35_i0" in city 1 gives the stid "35_i0_f1"; without
            // ct_poi the default stays null.
            defaultStid = rootObj.get("ct_poi").getAsString() + "_f" + cityId;
        }
        stid.setDefaultStid(defaultStid);

        int count = 0;
        if (rootObj.has("count")) {
            count = rootObj.get("count").getAsInt();
        }
        stid.setCount(count);
        Map<Long, String> stidMap = new HashMap<Long, String>();
        stid.setStidMap(stidMap);

        JsonElement stidsElement = rootObj.get("ct_pois");
        // A non-array ct_pois or a non-object entry is skipped; each entry maps its poiid to its
        // ct_poi with the same city suffix.
        if (stidsElement != null && stidsElement.isJsonArray()) {
            JsonArray stidsArrays = stidsElement.getAsJsonArray();
            for (JsonElement e : stidsArrays) {
                if (e != null && e.isJsonObject()) {
                    JsonObject jo = e.getAsJsonObject();
                    //{"ct_poi":"35_i0","poiid":12648427},...
                    stidMap.put(jo.get("poiid").getAsLong(), jo.get("ct_poi").getAsString()
                            + "_f" + cityId);
                }
            }
        }
        // extTag is only replaced when extTags is an object; otherwise it keeps its value from an
        // earlier convert or local call on this instance.
        JsonElement extTagElement = (rootObj.has("extTags"))? rootObj.get("extTags"):null;
        if (extTagElement != null && extTagElement.isJsonObject()) {
            extTag = gson.fromJson(extTagElement, HotelExtTag.class);
        }
        // The POI list itself comes from the base conversion of the same root element.
        List<HotelPoi> list = super.convert(rootElement);

        if (!CollectionUtils.isEmpty(list)) {
            for (HotelPoi item : list) {
                String poiStid = null;
                // An id without its own entry falls back to the default stid, which may be null.
                if (stidMap.containsKey(item.getId())) {
                    poiStid =  stidMap.get(item.getId());
                } else {
                    poiStid = defaultStid;
                }
                item.setStid(poiStid);
                item.setOpenSales(extTag != null && extTag.isOpenSales());
                item.setSalesTitle(extTag == null ? null : extTag.getSalesTitle());
            }
        }

        return list;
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
        HotelPoiRequest request = getDaoSession().getHotelPoiRequestDao().load(makeKey(getUrl()));
        // Valid while the request row is at most 30 minutes old: a row saved 29 minutes ago is
        // valid, one saved 31 minutes ago is not. Only the request row's age is checked.
        return request != null && Clock.currentTimeMillis() - request.getLastModified() <= VALIDITY;
    }

	@Override
	public void setStart(int start) {
		this.start = start;
	}

	@Override
	public void setLimit(int limit) {
		this.limit = limit;
	}
}
