/*
 * Requests the hotel list of a city; only the base URL is defined here, as the path
 * hotel/search/<cityId>, so cityId 10 gives hotel/search/10.
 */
package com.sankuai.model.hotel.request;

import android.net.Uri;

/**
 *
 * 酒店列表请求
 *
 */
public class HotelListRequest extends AbstractHotelListRequest {

  private static final String METHOD = "hotel/search/%d";

  public HotelListRequest(long cityId) {
    super(cityId);
  }

  @Override
  protected String getBasicUrl() {
    Uri.Builder baseUri = Uri.parse("http://api.hotel.example/hotel/v2").buildUpon();
    baseUri.appendEncodedPath(String.format(METHOD, cityId));
    return baseUri.build().toString();
  }
}
