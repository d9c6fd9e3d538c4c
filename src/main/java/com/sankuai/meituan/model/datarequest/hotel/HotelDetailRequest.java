/*
 * Requests the details of one hotel POI by id from the "group" API host. The URL is the host plus
 * "poi/<id>", with a fields parameter that lists the properties to return. The response is parsed
 * as a list, and only its first POI is kept. Nothing is cached: local reading yields null, storing
 * does nothing and the local copy is never reported valid.
 */
package com.sankuai.meituan.model.datarequest.hotel;

import android.net.Uri;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.dao.HotelPoi;
import com.sankuai.meituan.model.datarequest.AiHotelRequestBase;

import java.io.IOException;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class HotelDetailRequest extends AiHotelRequestBase<HotelPoi> {

    public static final String API_ITEM = "poi/%d";
    private static final long VALIDITY = 30 * 60 * 1000L;

    public static final String FIELDS_KEY = "fields";

    public static final String FIELDS = "phone,markNumbers,cityId,addr,lng,hasGroup,subwayStationId,cates,frontImg,chooseSitting,wifi,avgPrice,style,featureMenus,avgScore,name,parkingInfo,lat,cateId,introduction,showType,areaId,districtId,preferent,lowestPrice,cateName,areaName,zlSourceType,campaignTag,mallName,mallId,brandId,ktv";
    public static final String SIMPLE_FIELDS = "phone,markNumbers,cityId,addr,lng,hasGroup,subwayStationId,cates,frontImg,wifi,avgPrice,style,avgScore,name,parkingInfo,lat,cateId,showType,areaId,districtId,preferent,lowestPrice,cateName,areaName,zlSourceType,campaignTag,brandId";
    private long id;

    public HotelDetailRequest(long id) {
        this.id = id;
    }

    private String getUrl() {
        Uri.Builder builder = Uri.parse(apiProvider.get("group")).buildUpon();
        // With id 42 the path becomes "poi/42"; %d takes the long id unchanged.
        builder.appendEncodedPath(String.format(API_ITEM, id));
        // Sends the shorter SIMPLE_FIELDS set, not FIELDS.
        builder.appendQueryParameter(FIELDS_KEY, SIMPLE_FIELDS);
        return builder.build().toString();
    }

    @Override
    protected HotelPoi local() throws IOException {
        return null;
    }

    @Override
    protected void store(HotelPoi data) {
    }

    @SuppressWarnings("serial")
    @Override
    protected HotelPoi convertDataElement(final JsonElement data) {
        // The anonymous TypeToken subclass carries the generic List<HotelPoi> type to Gson at
        // runtime.
        List<HotelPoi> poiList = gson.fromJson(data, new TypeToken<List<HotelPoi>>() {
        }.getType());

        // A null or empty list gives null rather than an exception from get(0).
        if (CollectionUtils.isEmpty(poiList)) {
            return null;
        }
        return poiList.get(0);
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
        return false;
    }

}
