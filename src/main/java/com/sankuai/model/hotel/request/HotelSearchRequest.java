/*
 * Searches the hotels of one city by keyword through hotel/search/<cityId>/keywords?q=<key>.
 * convert unwraps the named data element or hands the error element on, and convertDataElement
 * builds an ExtrasList of hotels and a total, falling back to recommended hotels when nothing
 * matched. store saves the hotels through insertAll, but isLocalValid never reports the cache as
 * fresh.
 */
package com.sankuai.model.hotel.request;

import android.net.Uri;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sankuai.model.CollectionUtils;
import com.sankuai.model.hotel.dao.Hotel;
import com.sankuai.model.pager.ExtrasList;

import java.io.IOException;
import java.util.List;

/**
 *
 * 酒店搜索请求
 *
 */
public class HotelSearchRequest extends AbstractHotelListRequest {

  private static final String METHOD = "hotel/search/%d/keywords";

  private String key;

  public HotelSearchRequest(long cityId, String key) {
    super(cityId);
    this.key = key;
  }

  @Override
  protected String getBasicUrl() {
    Uri.Builder baseUri = Uri.parse("http://api.hotel.example/hotel/v2").buildUpon();
    baseUri.appendEncodedPath(String.format(METHOD, cityId));
    // appendQueryParameter encodes the keyword, unlike the path segment above, which is appended
    // already encoded.
    baseUri.appendQueryParameter("q", key);
    return baseUri.build().toString();
  }

  @Override
  public Uri getDataUri() {
    return super.getDataUri();
  }

  @Override
  protected void store(ExtrasList<Hotel> data) {
    // A null result or an empty hotel list stores nothing.
    if (data != null) {
      List<Hotel> hotelList = data.getData();
      if (!CollectionUtils.isEmpty(hotelList)) {
        insertAll(hotelList);
      }
    }
  }

  @Override
  public boolean isLocalValid() {
    // Always false, so a stored copy of search results never counts as fresh.
    return false;
  }

  @Override
  public ExtrasList<Hotel> convert(JsonElement rootElement) throws IOException {
    if (!rootElement.isJsonObject()) {
      throw new JsonParseException("Root is not JsonObject");
    }
    JsonObject root = rootElement.getAsJsonObject();
    String dataElementName = dataElementName();
    // The data element's name comes from dataElementName(); when it is present, any error element
    // is ignored.
    if (root.has(dataElementName)) {
      return convertDataElement(root.get(dataElementName));
    }

    // The error element goes to convertErrorElement, and if that call returns, the method falls
    // through to the IOException below.
    if (root.has("error")) {
      JsonElement error = root.get("error");
      convertErrorElement(error);
    }
    // Also reached when the root has neither the data element nor an error element.
    throw new IOException("Fail to get data");
  }

  @Override
  protected ExtrasList<Hotel> convertDataElement(JsonElement data) {
    // The data element must be a JSON object; Gson's getAsJsonObject throws on any other kind.
    JsonObject obj = data.getAsJsonObject();
    SearchResult result = null;
    ExtrasList<Hotel> extrasList = new ExtrasList<Hotel>();

    if (obj.has("result")) {
      result = gson.fromJson(obj.get("result"), SearchResult.class);
    }

    // No direct hits: fall back to the recommended hotels, reported with a total of 0
    if (result == null || result.getCount() == 0) {
      // With no recommend element the data stays unset and only the total of 0 is set; with count
      // 0 and three recommended hotels, the list holds those three hotels and still reports a
      // total of 0.
      if (obj.has("recommend")) {
        result = gson.fromJson(obj.get("recommend"), SearchResult.class);
        if (result != null) {
          extrasList.setData(result.getHotels());
        }
      }
      extrasList.setTotal(0L);
    } else {
      extrasList.setData(result.getHotels());
      // The int count is widened to the long total.
      extrasList.setTotal(result.getCount());
    }
    return extrasList;
  }

  /**
   * The shape Gson maps from the result and recommend elements: a count plus a list of hotels. Its
   * private accessors can still be called by the enclosing class.
   */
  private static class SearchResult {
    private int count;
    private List<Hotel> hotels;

    private List<Hotel> getHotels() {
      return hotels;
    }

    private void setHotels(List<Hotel> hotels) {
      this.hotels = hotels;
    }

    private int getCount() {
      return count;
    }

    private void setCount(int count) {
      this.count = count;
    }
  }
}
