/*
 * Requests map data for the hotels of one city, limited to hotels with group deals. The room time
 * type chooses which room filter goes into the query.
 */
package com.sankuai.model.hotel.request;

import android.content.Context;
import android.net.Uri;

import java.util.List;

/**
 *
 * 酒店地图数据请求
 *
 */
public class HotelMapRequest extends HotelBlobRequestBase<List<HotelMapBean>> {

  public static final String METHOD = "hotel/map/%d";

  private long cityId;
  private RoomTimeType roomTimeType;

  public HotelMapRequest(Context context, long cityId, RoomTimeType roomTimeType) {
    super(context);
    this.cityId = cityId;
    this.roomTimeType = roomTimeType;
  }

  @Override
  protected String getUrl() {
    Uri.Builder baseUri = Uri.parse("http://api.hotel.example/hotel/v2").buildUpon();
    baseUri.appendEncodedPath(String.format(METHOD, cityId));
    baseUri.appendQueryParameter("hasGroup", "1");
    // For city 1 and ALLDAY the URL ends in hotel/map/1?hasGroup=1&hasDayRoom=1&limit=10000; any
    // type other than ALLDAY or HOUR adds neither room filter.
    if (roomTimeType == RoomTimeType.ALLDAY) {
      baseUri.appendQueryParameter("hasDayRoom", "1");
    } else if (roomTimeType == RoomTimeType.HOUR) {
      baseUri.appendQueryParameter("hasHourRoom", "1");
    }
    baseUri.appendQueryParameter("limit", "10000");
    return baseUri.build().toString();
  }
}
