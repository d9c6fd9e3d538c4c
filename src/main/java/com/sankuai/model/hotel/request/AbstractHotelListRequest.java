/*
 * Builds a paged hotel-list query from chainable setters, sends it as an HTTP GET and caches the
 * result in two local tables. getUrl() is the single source for both the request URL and the cache
 * key, so any setter or paging change made after a load points the request at a different cached
 * entry. store() saves one HotelRequest row per URL, holding the comma-joined hotel ids, total and
 * stid, and saves the Hotel rows themselves separately; local() joins the two back together, and
 * isLocalValid() accepts the row for 30 minutes. Subclasses supply only the base URL through
 * getBasicUrl().
 */
package com.sankuai.model.hotel.request;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sankuai.model.Clock;
import com.sankuai.model.CollectionUtils;
import com.sankuai.model.hotel.dao.Hotel;
import com.sankuai.model.hotel.dao.HotelDao;
import com.sankuai.model.hotel.dao.HotelRequest;
import com.sankuai.model.pager.ExtrasList;
import com.sankuai.model.pager.PageRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

import roboguice.util.Strings;

public abstract class AbstractHotelListRequest extends HotelRequestBase<ExtrasList<Hotel>> implements PageRequest<ExtrasList<Hotel>> {
    /**
     * Bit flags combined into filter, where each set bit adds its own query parameter; for
     * example, WIFI | GROUP (value 5) sends hasWifi=1 and hasGroup=1 but no hasBreakfast.
     */
    public static final int WIFI = 1 ;
    public static final int BREAKFAST = 1 << 1 ;
    public static final int GROUP = 1 << 2 ;
    /**
     * Cache lifetime in milliseconds, 30 * 60 * 1000 = 1,800,000, measured from the stored
     * lastModified.
     */
    private static final long VALID = 30 * 60 * 1000;

    /**
     * Sent as hotelTp on every request.
     */
    private String category = "0";
    private String areaId;
    private String subwayLineIds;
    private String subwayStationIds;
    private int filter;
    /**
     * A low-high range string; the default "0-" has no upper bound, which is the same form
     * setPrice builds when high is -1.
     */
    private String price = "0-" ;
    /**
     * Sent as isGoodHotel, as 1 or 0, on every request.
     */
    private int chosen = 1;
    private long brandId;
    private String sort = "dft";
    private String position;
    private int radius;
    private String fields ;
    private RoomTimeType roomTimeType = RoomTimeType.ALL ;
    protected long start;
    protected long limit = 25;
    protected long cityId;

    public AbstractHotelListRequest(long cityId){
        super();
        this.cityId = cityId;
    }

    public AbstractHotelListRequest setCategory(String category) {
        this.category = category;
        return this;
    }

    public AbstractHotelListRequest setAreaId(String areaId) {
        this.areaId = areaId;
        return this;
    }

    public AbstractHotelListRequest setSubway(String lineIds , String stationIds){
        subwayLineIds = lineIds ;
        subwayStationIds = stationIds ;
        return this;
    }

    /**
     * 过滤wifi,早餐,团购等条件
     *
     * @param filter WIFI、BREAKFAST、GROUP 的组合
     */
    public AbstractHotelListRequest setFilter(int filter) {
        this.filter = filter;
        return this;
    }

    /**
     * 设定酒店房间的价格
     *
     * @param low  小于0时按0处理
     * @param high -1 表示不限上限
     */
    public AbstractHotelListRequest setPrice(int low, int high) {
        low = low < 0 ? 0 : low;
        // Example: setPrice(-20, -1) gives "0-", and setPrice(100, 300) gives "100-300".
        price = String.format("%d-%s", low, high == -1 ? "" : String.valueOf(high));
        return this;
    }

    /**
     * 是否只请求优选酒店
     *
     * @param chosen true为优选酒店, false为全部酒店
     */
    public AbstractHotelListRequest isChosen(boolean chosen) {
        this.chosen = chosen ? 1 : 0;
        return this;
    }

    /**
     * 特定品牌Id,一般指连锁品牌
     */
    public AbstractHotelListRequest setBrandId(long brandId) {
        this.brandId = brandId;
        return this;
    }

    /**
     * 排序
     *
     * @param sort 默认为dft
     */
    public AbstractHotelListRequest sortBy(String sort) {
        this.sort = sort;
        return this;
    }

    public AbstractHotelListRequest setRoomTimeType(RoomTimeType roomTimeType){
        this.roomTimeType = roomTimeType ;
        return this;
    }
    public AbstractHotelListRequest setPosition(String position){
        this.position = position ;
        return this;
    }

    public AbstractHotelListRequest setRadius(int radius){
        this.radius = radius ;
        return this;
    }

    public AbstractHotelListRequest setFields(String fields){
        this.fields = fields ;
        return this;
    }

    @Override
    protected ExtrasList<Hotel> local() throws IOException {
        // 本地取值
        ExtrasList<Hotel> hotelList = null;
        // The key is derived from the full URL, offset and limit included, so each page has its
        // own HotelRequest row.
        HotelRequest hotelRequest = findByUrlKey(makeKey(getUrl()));
        HotelDao hotelDao = getDaoSession().getHotelDao();


        // With no row, null is returned as "nothing cached". With a row but an empty id string,
        // the list carries stid and total but no data is set.
        if(hotelRequest != null){
            hotelList = new ExtrasList<Hotel>() ;

            hotelList.setStid(hotelRequest.getStid());
            hotelList.setTotal(hotelRequest.getTotal());

            String dIds = hotelRequest.getHotelIds();
            if (!TextUtils.isEmpty(dIds)) {

                List<Hotel> deals = new ArrayList<Hotel>();

                String[] HotelIds = dIds.split(",");
                for (String hotelId : HotelIds) {
                    // Ids are loaded one by one in the stored order; an id whose Hotel row no
                    // longer exists is skipped, so the list can be shorter than the id string.
                    Hotel hotel = hotelDao.load(Long.valueOf(hotelId));
                    if(hotel!=null)
                    deals.add(hotel);
                }
                hotelList.setData(deals);
            }
        }
        return hotelList;
    }

    @Override
    protected void store(ExtrasList<Hotel> data) {
        final String url = getUrl();

        if (data != null) {
            List<Hotel> list = data.getData();
            String stid = data.getStid();
            long total = data.getTotal();

            // 储存url-hotelIds的映射到本地
            HotelRequest hotelRequest = new HotelRequest();
            // Created and lastModified are both set to now; isLocalValid() measures age from
            // lastModified.
            hotelRequest.setCreated(Clock.currentTimeMillis());
            // Example: hotels with ids 12 and 34 are stored as "12,34", which local() later splits
            // back on commas.
            hotelRequest.setHotelIds(joinHotelIds(getHotelIds(list)));
            hotelRequest.setTotal(total);
            hotelRequest.setStid(stid);
            hotelRequest.setLastModified(Clock.currentTimeMillis());
            hotelRequest.setUri(url);
            hotelRequest.setUriKey(makeKey(url));

            // Replaces any earlier row under the same URL key, so refetching a page overwrites its
            // mapping instead of adding a second row.
            getDaoSession().getHotelRequestDao().insertOrReplace(hotelRequest);

            // 同时保存酒店详情
            insertAll(list);
        }
    }

    /**
     * Stamps every hotel with the current time, then writes the batch in one transaction; an empty
     * list writes nothing.
     */
    protected void insertAll(List<Hotel> entities) {
        if (!CollectionUtils.isEmpty(entities)) {
            HotelDao dao = getDaoSession().getHotelDao();
            for (Hotel hotel : entities) {
                hotel.setLastModified(Clock.currentTimeMillis());
            }
            dao.insertOrReplaceInTx(entities);
        }
    }

    @Override
    public ExtrasList<Hotel> convert(JsonElement rootElement) throws IOException {

        // When the root holds the data element, the whole root, not only that element, is passed
        // to convertDataElement. Otherwise an "error" element goes to convertErrorElement, and if
        // that returns, an IOException follows. A root that is not an object raises
        // JsonParseException.
        if (rootElement.isJsonObject()) {
            JsonObject root = rootElement.getAsJsonObject();
            String dataElementName = dataElementName();
            if (root.has(dataElementName)) {
                return convertDataElement(rootElement);
            }
            if (root.has("error")) {
            	JsonElement error = root.get("error");
                convertErrorElement(error);
            }
            throw new IOException("Fail to get data");
        }
        throw new JsonParseException("Root is not JsonObject");
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        return new HttpGet(getUrl());
    }

    protected abstract String getBasicUrl();

    protected String getUrl() {
        final Uri.Builder builder = Uri.parse(getBasicUrl()).buildUpon() ;
        builder.appendQueryParameter("hotelTp", category) ;

        // At most one location filter is sent, in priority order: area, then subway lines, then
        // subway stations. For example, with both areaId and subwayLineIds set, only areaId is
        // used.
        if(!TextUtils.isEmpty(areaId)){
            builder.appendQueryParameter("areaId", areaId);
        }else if(!TextUtils.isEmpty(subwayLineIds)){
            builder.appendQueryParameter("subwayLineIds", subwayLineIds);
        }else if(!TextUtils.isEmpty(subwayStationIds)){
            builder.appendQueryParameter("subwayStationIds", subwayStationIds);
        }

        if((filter & WIFI) == WIFI)
            builder.appendQueryParameter("hasWifi", "1") ;
        if((filter & BREAKFAST) == BREAKFAST)
            builder.appendQueryParameter("hasBreakfast", "1") ;
        if((filter & GROUP) == GROUP)
            builder.appendQueryParameter("hasGroup", "1") ;

        // ALL adds neither room parameter.
        if(roomTimeType == RoomTimeType.ALLDAY)
            builder.appendQueryParameter("hasDayRoom", "1");
        else if(roomTimeType == RoomTimeType.HOUR)
            builder.appendQueryParameter("hasHourRoom", "1") ;
        builder.appendQueryParameter("isGoodHotel", String.valueOf(chosen));

        // The default brandId of 0 is left out.
        if(brandId > 0)
            builder.appendQueryParameter("brandId",String.valueOf(brandId));

        if(!TextUtils.isEmpty(price))
            builder.appendQueryParameter("price", price);

        if(!TextUtils.isEmpty(position))
            builder.appendQueryParameter("myPos",position) ;

        if(radius > 0)
            builder.appendQueryParameter("radius", String.valueOf(radius)) ;

        if(!TextUtils.isEmpty(sort))
            builder.appendQueryParameter("sort", sort);

        // With a limit of 0 or less, neither offset nor limit is sent, so the URL, and with it the
        // cache key, carries no paging.
        if (limit > 0) {
            builder.appendQueryParameter("offset", String.valueOf(start))
                    .appendQueryParameter("limit", String.valueOf(limit));
        }
        if(!TextUtils.isEmpty(fields))
            builder.appendQueryParameter("fields",fields) ;

        return builder.build().toString();
    }

    @Override
    public Uri getDataUri() {
        return null;
    }

    @Override
    public boolean isLocalValid() {

        // The age check is inclusive: a row saved exactly 1,800,000 ms ago still counts as valid.
        HotelRequest hotelRequest = findByUrlKey(makeKey(getUrl()));
        return (hotelRequest != null && Clock.currentTimeMillis() - hotelRequest.getLastModified() <= VALID);
    }

    @Override
    public void setStart(int start) {
        // Changing start or limit changes getUrl(), so the next local() or isLocalValid() call
        // looks up that page's own cache row.
        this.start = start;
    }

    @Override
    public void setLimit(int limit) {
        this.limit = limit;
    }


    private HotelRequest findByUrlKey(String urlKey) {
        return getDaoSession().getHotelRequestDao().load(urlKey);
    }

    private String joinHotelIds(Long[] HotelIds) {
        return Strings.join(",", HotelIds);
    }

    /**
     * Collects the ids in list order, so the joined string keeps the server's ordering for
     * local().
     */
    private Long[] getHotelIds(List<Hotel> hotels) {
        int size = hotels.size();
        Long[] hotelIds = new Long[size];
        for (int i = 0; i < size; i++) {
            Hotel hotel = hotels.get(i);
            hotelIds[i] = hotel.getId();
        }
        return hotelIds;
    }
}
