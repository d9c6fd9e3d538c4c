/*
 * Builds the room-status URL for a hotel and a deal, with an optional date range. Loading and
 * decoding RoomInfo are left to HotelBlobRequestBase.
 */
package com.sankuai.model.hotel.request.reservation;

import android.content.Context;
import android.net.Uri;

import com.sankuai.model.FileCache;
import com.sankuai.model.hotel.request.HotelBlobRequestBase;

public class RoomInfoRequest extends HotelBlobRequestBase<RoomInfo> {

    public static final String API_LIST = "hotel/%d/roomstatus";

    private FileCache cache;
    private long hotelId;
    private long dealId;

    private long start;
    private long end;

    public RoomInfoRequest(Context context, long hotelId, long dealId) {
        // Zero for start and end means no range; both are then left out of the URL.
        this(context, hotelId, dealId, 0l, 0l);
    }

    public RoomInfoRequest(Context context, long hotelId, long dealId, long start, long end) {
        super(context);
        this.cache = new FileCache(context);
        this.hotelId = hotelId;
        this.dealId = dealId;
        this.start = start;
        this.end = end;
    }

    protected String getUrl() {
        Uri.Builder builder = Uri.parse("http://api.mobile.example/hotel/v2").buildUpon();
        builder.appendEncodedPath(String.format(API_LIST, hotelId));
        builder.appendQueryParameter("sourceId", String.valueOf(dealId));
        // start is sent only when positive, and end only when positive and greater than start.
        // Start 100 with end 50 sends start only; start 0 with end 50 sends end only.
        if (start > 0)
            builder.appendQueryParameter("start", String.valueOf(start));
        if (end > 0 && end > start)
            builder.appendQueryParameter("end", String.valueOf(end));
        return builder.build().toString();
    }

}
