/*
 * Fetches a city's business areas and landmarks from the area list endpoint and reshapes them into
 * a tree of Area entries. The reshaped list is cached in the BlobCached table under a per-city key
 * for half an hour. convertDataElement links each area to its subareas by id, then puts synthetic
 * group entries with negative ids in front of the list. onDataGot removes each group whose
 * constructor flag is off, so the flags decide which groups the caller sees.
 */
package com.sankuai.meituan.model.datarequest.area;

import android.net.Uri;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.sankuai.meituan.model.Clock;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.dao.BlobCached;
import com.sankuai.meituan.model.dao.BlobCachedDao;
import com.sankuai.meituan.model.datarequest.AiHotelRequestBase;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * 商区、地标列表
 */
public class AreaListRequest extends AiHotelRequestBase<List<Area>> {

    /**
     * Ids of the synthetic group entries built in convertDataElement; onDataGot matches on these
     * same ids to drop groups.
     */
    public static final long ALL_ID = -1;
    public static final long HOT_ID = -2;
    public static final long LANDMARK_ID = -3;
    public static final long HOTEL_LANDMARK_ID = -4;

    // 本地缓存有效期半个小时
    private static final long VALIDITY = 1000 * 60 * 30;

    // 接口路径
    private static final String PATH = "/area/list";

    /**
     * Gson target type for reading the raw response in convertDataElement.
     */
    private static final Type TYPE = new TypeToken<AreaResult>() {}.getType();

    /**
     * Looked up once in the constructor and used for every cache read and write.
     */
    private final BlobCachedDao cachedDao;

    // 城市id
    private final long cityId;

    // 结果包含全部商区
    private final boolean needAll;

    // 结果包含热门商区
    private final boolean needHot;
    // 结果包含地标
    private final boolean needHotLandmark;
    // 结果包含酒店地标
    private final boolean needHotelLandmarks;

    public AreaListRequest(long cityId) {
        // Drops the all-areas and hot-areas groups; through the next constructor it keeps hot
        // landmarks and drops hotel landmarks.
        this(cityId, false, false);
    }

    public AreaListRequest(long cityId, boolean needAll, boolean needHot) {
        // Keeps the hot landmark group and drops the hotel landmark group.
        this(cityId, needAll, needHot, true, false);
    }

    public AreaListRequest(long cityId, boolean needAll, boolean needHot, boolean needHotLandmark,
            boolean needHotelLandmarks) {
        this.cityId = cityId;
        this.needAll = needAll;
        this.needHot = needHot;
        this.needHotLandmark = needHotLandmark;
        this.needHotelLandmarks = needHotelLandmarks;
        this.cachedDao = getDaoSession().getBlobCachedDao();
    }

    protected String getUrl() {
        // Voucher API base plus /area/list, with the city id and spatialFields=center; the same
        // string is saved as the cache row's url.
        Uri.Builder uriBuilder = Uri.parse(apiProvider.get("voucher") + PATH)
                .buildUpon()
                .appendQueryParameter("cityId", cityId + "")
                .appendQueryParameter("spatialFields", "center");

        return uriBuilder.toString();
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        return new HttpGet(getUrl());
    }

    private String getKey() {
        // Only the city id is in the key, so requests for one city with different flags read and
        // write the same row.
        return "area_list_" + cityId;
    }

    @Override
    protected void store(List<Area> result) {

        BlobCached cached = new BlobCached();
        cached.setUrl(getUrl());
        cached.setUrlKey(getKey());
        // Stores the already-built Area list, synthetic groups included, as JSON bytes.
        cached.setBlobData(gson.toJson(result).getBytes());
        cached.setValidity(VALIDITY);
        cached.setLastModified((Clock.currentTimeMillis()));
        cachedDao.insertOrReplace(cached);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected List<Area> local() throws IOException {
        BlobCached baseBlob = cachedDao.load(getKey());

        List<Area> result = null;
        if (baseBlob != null) {
            String data = new String(baseBlob.getBlobData());
            // Uses the base class conversion rather than the override below, because the stored
            // JSON is an Area list, not an AreaResult response.
            result = super.convertDataElement(parser.parse(data));
        }
        return result;
    }

    @Override
    public Uri getDataUri() {
        return null;
    }

    @Override
    public boolean isLocalValid() {
        BlobCached baseBlob = cachedDao.load(getKey());
        // Valid only when a row exists and it was written less than VALIDITY (30 minutes) ago.
        return (baseBlob != null) &&
                Clock.currentTimeMillis() - baseBlob.getLastModified() < VALIDITY;
    }

    @Override
    protected List<Area> convertDataElement(JsonElement data) {
        AreaResult responseBean = gson.fromJson(data, TYPE);
        List<Area> result;

        // A missing or empty areas list gives an empty result, and then no group entries are built
        // even if subareas are present.
        if (responseBean != null && !CollectionUtils.isEmpty(responseBean.getAreas())) {
            Map<Long, Area> subAreaMap = new HashMap<Long, Area>();

            if (responseBean.getSubareas() != null) {
                // Sorting first fixes the order of the all-areas group, which reuses this same
                // list; the children of each area follow that area's own subAreaIds order instead.
                sortByLetter(responseBean.getSubareas());
                for (Area subArea : responseBean.getSubareas()) {
                    // If two subareas share an id, the later one replaces the earlier one in the
                    // map.
                    subAreaMap.put(subArea.getId(), subArea);
                }
            }

            for (Area area : responseBean.getAreas()) {
                if (!CollectionUtils.isEmpty(area.getSubAreaIds())) {
                    List<Area> children = new ArrayList<Area>();
                    // Ids with no matching subarea are skipped, so an area can end up with fewer
                    // children than ids.
                    for (Long id : area.getSubAreaIds()) {
                        Area child = subAreaMap.get(id);
                        if (child != null) {
                            children.add(child);
                        }
                    }
                    area.setChildren(children);
                }
            }

            // 添加酒店地标到Area
            if (!CollectionUtils.isEmpty(responseBean.getHotelLandmarks())) {
                Area hotelLandmarks = new Area();
                hotelLandmarks.setName("酒店地标");
                hotelLandmarks.setId(HOTEL_LANDMARK_ID);
                List<Area> children = new ArrayList<Area>();
                // Hotel landmarks keep id, name, slug and type, while hot landmarks below keep
                // only id and name.
                for (HotelLandmark landmark : responseBean.getHotelLandmarks()) {
                    Area subLandmark = new Area();
                    subLandmark.setId(landmark.getId());
                    subLandmark.setName(landmark.getName());
                    subLandmark.setSlug(landmark.getSlug());
                    subLandmark.setType(landmark.getType());
                    children.add(subLandmark);
                }
                hotelLandmarks.setChildren(children);
                // Each group is inserted at index 0, so the last one added comes first. The final
                // order is all areas, hot areas, hot landmarks, hotel landmarks, then the original
                // areas.
                responseBean.getAreas().add(0, hotelLandmarks);
            }

            if (!CollectionUtils.isEmpty(responseBean.getHotLandmarks())) {
                Area hotLandmark = new Area();
                hotLandmark.setName("热门地标");
                hotLandmark.setId(LANDMARK_ID);

                List<Area> children = new ArrayList<Area>();
                for (Landmark landmark : responseBean.getHotLandmarks()) {
                    Area subHotLandmark = new Area();
                    subHotLandmark.setId(landmark.getId());
                    subHotLandmark.setName(landmark.getName());
                    children.add(subHotLandmark);
                }

                hotLandmark.setChildren(children);
                responseBean.getAreas().add(0, hotLandmark);
            }

            if (!CollectionUtils.isEmpty(responseBean.getHotAreas())) {
                Area hotArea = new Area();
                hotArea.setName("热门商区");
                hotArea.setId(HOT_ID);

                List<Area> children = new ArrayList<Area>();
                // Hot areas are ids looked up in the subarea map, so the same Area objects appear
                // here, under their parent area and in the all-areas group.
                for (Long id : responseBean.getHotAreas()) {
                    Area child = subAreaMap.get(id);
                    if (child != null) {
                        children.add(child);
                    }
                }

                hotArea.setChildren(children);
                responseBean.getAreas().add(0, hotArea);
            }

            if (!CollectionUtils.isEmpty(responseBean.getSubareas())) {
                Area allArea = new Area();
                allArea.setName("全部商区");
                allArea.setId(ALL_ID);
                // The children are the sorted subareas list itself, not a copy.
                allArea.setChildren(responseBean.getSubareas());
                responseBean.getAreas().add(0, allArea);
            }
            result = responseBean.getAreas();

        } else {
            result = new ArrayList<Area>();
        }
        return result;
    }

    private void sortByLetter(List<Area> list) {
        Collections.sort(list, new Comparator<Area>() {
            @Override
            public int compare(Area object1, Area object2) {
                // A null slug sorts as the empty string, ahead of all others. Upper-casing makes
                // the order ignore case, so "b" sorts after "A".
                String p1 = object1.getSlug() == null ? "" : object1.getSlug().toUpperCase();
                String p2 = object2.getSlug() == null ? "" : object2.getSlug().toUpperCase();
                return p1.compareTo(p2);
            }
        });
    }

    @Override
    public void onDataGot(List<Area> data) {
        // The four ids are distinct constants, so at most one check matches an entry and
        // iterator.remove() runs at most once per step.
        if (data != null) {
            Iterator<Area> iterator = data.iterator();
            while (iterator.hasNext()) {
                Area area = iterator.next();
                if (area.getId() == ALL_ID && !needAll) {
                    iterator.remove();
                }

                if (area.getId() == HOT_ID && !needHot) {
                    iterator.remove();
                }

                if (area.getId() == LANDMARK_ID && !needHotLandmark) {
                    iterator.remove();
                }
                if (area.getId() == HOTEL_LANDMARK_ID && !needHotelLandmarks) {
                    iterator.remove();
                }

            }
        }
    }
}
