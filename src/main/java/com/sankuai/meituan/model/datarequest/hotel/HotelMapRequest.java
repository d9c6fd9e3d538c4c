/*
 * Builds the URL for the hotel map data of one city on the "hotel" API host, with path
 * "hotel/map/<cityId>". The request is restricted to POIs with group deals and capped at 10000
 * results.
 */
package com.sankuai.meituan.model.datarequest.hotel;

import android.content.Context;
import android.net.Uri;

import com.sankuai.model.BlobRequestBase;
import com.sankuai.model.hotel.request.HotelMapBean;

import java.util.List;

public class HotelMapRequest extends BlobRequestBase<List<HotelMapBean>> {

    public static final String METHOD = "hotel/map/%d";
    private static final long VALID = 30 * 60 * 1000;
    private long cityId;
    private boolean isHourRoom;

    public HotelMapRequest(Context context, long cityId, boolean isHourRoom) {
        super(context);
        this.cityId = cityId;
        this.isHourRoom = isHourRoom;
    }

    @Override
    protected String getUrl() {
        String hotelHost = apiProvider.get("hotel");
        Uri.Builder builder = Uri.parse(hotelHost).buildUpon();
        builder.appendEncodedPath(String.format(METHOD, cityId));
        builder.appendQueryParameter("hasGroup", "1");
        // Hour rooms and day rooms exclude each other: exactly one of hasHourRoom or hasDayRoom is
        // sent, with value 1.
        if (isHourRoom) {
            builder.appendQueryParameter("hasHourRoom", "1");
        } else {
            builder.appendQueryParameter("hasDayRoom", "1");
        }
        builder.appendQueryParameter("limit", "10000");
        return builder.build().toString();
    }

}
