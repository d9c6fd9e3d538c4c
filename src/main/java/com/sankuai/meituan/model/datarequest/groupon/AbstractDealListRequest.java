/*
 * Base for paged deal lists that are cached in the local database per request URL. A subclass
 * supplies getBasicUrl, and getUrl adds offset, limit and a fixed field list. makeKey of that URL
 * keys a DealRequest record holding the comma-joined deal ids, stid and total. store writes that
 * record and the deals, merged into any existing rows; local rebuilds the list from the record's
 * ids; isLocalValid accepts a record up to 30 minutes old. All three derive the key from the
 * current offset and limit, so the paging setters must hold the same values across them.
 */
package com.sankuai.meituan.model.datarequest.groupon;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sankuai.meituan.model.Clock;
import com.sankuai.meituan.model.dao.Deal;
import com.sankuai.meituan.model.dao.DealDao;
import com.sankuai.meituan.model.dao.DealRequest;
import com.sankuai.meituan.model.datarequest.AiHotelRequestBase;
import com.sankuai.model.pager.ExtrasList;
import com.sankuai.model.pager.PageRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

import roboguice.util.Strings;

public abstract class AbstractDealListRequest extends AiHotelRequestBase<ExtrasList<Deal>> implements PageRequest<ExtrasList<Deal>> {

    /**
     * Stamped on every deal saved by store.
     */
    public static final int FLAG = 1;
    /**
     * Sent as the fields parameter on every list URL, so it is also part of the cache key.
     */
    public static final String FIELDS = "id,slug,cate,subcate,dtype,ctype,mlls,solds,status,range,start,end,imgurl,title,price,value,mname,brandname,rating,rate-count,satisfaction,mealcount,nobooking,attrJson,optionalattrs,couponbegintime,couponendtime,hotelroomname,bookinginfo,rdcount,rdploc";
    /**
     * 1000*60*30 = 1,800,000 ms, or 30 minutes, which fits in int.
     */
    private static final long VALIDITY = 1000 * 60 * 30;
    private int offset;
    private int limit;

    @Override
    public ExtrasList<Deal> convert(JsonElement rootElement) throws IOException {
        if(!rootElement.isJsonObject()){
            throw new JsonParseException("Root is not JsonObject");
        }
        JsonObject root = rootElement.getAsJsonObject();
        String dataElementName = dataElementName();
        // The data member only selects this branch; the whole root object is passed to
        // convertDataElement.
        if(root.has(dataElementName)){
            return convertDataElement(rootElement);
        }else if(root.has("error")){
            JsonElement error = root.get("error");
            convertErrorElement(error);
        }
        // Reached when neither data nor error exists, or when convertErrorElement returns without
        // throwing.
        throw new IOException("Fail to get data");
    }

    /**
     * Merge the new entity with a existing database entity by setting values from the new list entity in
     * the existing entity.
     *
     * @param entity      to be merged
     * @param localDeal   entity to merge into
     * @return the merged entity
     */
    static Deal merge(Deal entity, Deal localDeal) {
        // The list entity's values overwrite the stored row. Fields not copied here, such as id
        // and lastModified, keep their stored values, so a list refresh leaves the lastModified
        // that DealDetailRequest checks unchanged.
        if (localDeal != null) {
            localDeal.setCate(entity.getCate());
            localDeal.setSubcate(entity.getSubcate());
            localDeal.setDtype(entity.getDtype());
            localDeal.setCtype(entity.getCtype());
            localDeal.setMlls(entity.getMlls());
            localDeal.setSolds(entity.getSolds());
            localDeal.setStatus(entity.getStatus());
            localDeal.setRange(entity.getRange());
            localDeal.setStart(entity.getStart());
            localDeal.setEnd(entity.getEnd());
            localDeal.setImgurl(entity.getImgurl());
            localDeal.setTitle(entity.getTitle());
            localDeal.setPrice(entity.getPrice());
            localDeal.setValue(entity.getValue());
            localDeal.setMname(entity.getMname());
            localDeal.setBrandname(entity.getBrandname());
            localDeal.setRating(entity.getRating());
            localDeal.setRatecount(entity.getRatecount());
            localDeal.setSatisfaction(entity.getSatisfaction());
            localDeal.setMealcount(entity.getMealcount());
            localDeal.setNobooking(entity.getNobooking());
            localDeal.setAttrJson(entity.getAttrJson());
            localDeal.setStid(entity.getStid());
            localDeal.setOptionalattrs(entity.getOptionalattrs());
            localDeal.setHotelroomname(entity.getHotelroomname());
            localDeal.setCouponendtime(entity.getCouponendtime());
            localDeal.setBookinginfo(entity.getBookinginfo());
        } else {
            // With no stored row, the new entity is saved as received.
            localDeal = entity;
        }
        return localDeal;
    }

    /**
     * Ids 3 and 7 give "3,7"; an empty list gives "", which local reads back as an empty deal
     * list.
     */
    static String joinDealIds(List<Deal> deals) {
        return Strings.join(",", getDealIds(deals));
    }

    private static List<Long> getDealIds(List<Deal> deals) {
        List<Long> dealIds = new ArrayList<Long>();
        for (Deal deal : deals) {
            dealIds.add(deal.getId());
        }
        return dealIds;
    }

    @Override
    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    public void setStart(int start) {
        this.offset = start;
    }

    @Override

    public final HttpUriRequest getHttpUriRequest() {
        return new HttpGet(getUrl());
    }

    protected String getUrl() {
        String basicUrl = getBasicUrl();
        Uri.Builder builder = Uri.parse(basicUrl).buildUpon();
        //分页数据
        if(limit!=0) {
            builder.appendQueryParameter("offset", String.valueOf(offset));
            builder.appendQueryParameter("limit", String.valueOf(limit));
        }
        builder.appendQueryParameter("fields", FIELDS);
        return builder.build().toString();
    }

    protected abstract String getBasicUrl();

    @Override

    protected void store(ExtrasList<Deal> data) {
        String url = getUrl();
        DealRequest dealRequest = new DealRequest();
        // Both timestamps are set to the current time, and insertOrReplace under the same key
        // resets them on every store.
        dealRequest.setCreated(Clock.currentTimeMillis());
        dealRequest.setDealIds(joinDealIds(data.getData()));
        dealRequest.setLastModified(Clock.currentTimeMillis());
        dealRequest.setUri(url);
        dealRequest.setUriKey(makeKey(url));
        dealRequest.setStid(data.getStid());
        dealRequest.setTotal(data.getTotal());
        getDaoSession().getDealRequestDao().insertOrReplace(dealRequest);

        // Each deal takes the list's stid and FLAG before merging, so merge carries that stid onto
        // the stored rows.
        List<Deal> newList = data.getData();
        for (Deal deal : newList) {
            deal.setStid(data.getStid());
            deal.setFlag(FLAG);
        }
        getDaoSession().getDealDao().insertOrReplaceInTx(updateList(newList));


    }

    private List<Deal> updateList(List<Deal> newList) {
        List<Deal> updatedList = new ArrayList<Deal>();
        for (Deal deal : newList) {
            // Loads the deals one by one; merge writes into localDeal when it exists, so the
            // stored row object is what goes back to the table.
            Deal localDeal = getDaoSession().getDealDao().load(deal.getId());
            updatedList.add(merge(deal, localDeal));
        }
        return updatedList;
    }

    @Override

    protected ExtrasList<Deal> local() throws IOException {
        String uriKey = makeKey(getUrl());
        DealRequest dealRequest = getDaoSession().getDealRequestDao().load(uriKey);
        if (dealRequest != null) {
            ExtrasList<Deal> data = new ExtrasList<Deal>();
            List<Deal> deals = new ArrayList<Deal>();
            data.setStid(dealRequest.getStid());
            data.setTotal(dealRequest.getTotal());
            String ids = dealRequest.getDealIds();
            // An empty id string gives an empty list, not null; null comes only when no record
            // exists for the key.
            if (!TextUtils.isEmpty(ids)) {
                String[] idStrs = ids.split(",");
                DealDao dealDao = getDaoSession().getDealDao();
                for (String idStr : idStrs) {
                    // Ids are parsed with Long.valueOf and loaded in stored order, so the list
                    // order matches the order saved by store.
                    Deal deal = dealDao.load(Long.valueOf(idStr));
                    // Each deal gets the record's stid, replacing the one stored on the row.
                    deal.setStid(dealRequest.getStid());
                    deals.add(deal);
                }
            }
            data.setData(deals);
            return data;
        }
        return null;
    }

    @Override
    public boolean isLocalValid() {
        String uriKey = makeKey(getUrl());
        DealRequest dealRequest = getDaoSession().getDealRequestDao().load(uriKey);
        // The bound is inclusive: a record exactly 30 minutes old still counts as fresh.
        return dealRequest != null && Clock.currentTimeMillis() - dealRequest.getLastModified() <= VALIDITY;
    }
}
