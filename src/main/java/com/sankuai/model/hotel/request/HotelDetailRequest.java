/*
 * Fetches one hotel by id from hotel/detail/<id> and caches it in the Hotel table. store stamps
 * lastModified before saving, local loads the row by id, and isLocalValid treats the row as fresh
 * for 30 minutes after that stamp.
 */
package com.sankuai.model.hotel.request;

import android.net.Uri;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.sankuai.model.Clock;
import com.sankuai.model.hotel.dao.Hotel;
import com.sankuai.model.hotel.dao.HotelDao;

import java.io.IOException;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

/**
 *
 * 酒店详情请求
 *
 */
public class HotelDetailRequest extends HotelRequestBase<Hotel> {
  public static final String API_ITEM = "hotel/detail";

  private static final long VALIDITY = 1800000L;

  private long id;

  private final HotelDao dao;

  public HotelDetailRequest(long id) {
    this.id = id;
    this.dao = getDaoSession().getHotelDao();
  }

  @Override
  protected Hotel local() throws IOException {
    // Returns null when no row for this id has been stored.
    return dao.load(id);
  }

  @Override
  protected void store(Hotel data) {
    if (data != null) {
      // The stamp is set before the insert so that isLocalValid can later measure the row's age.
      data.setLastModified(Clock.currentTimeMillis());
      getDaoSession().getHotelDao().insertOrReplace(data);
    }
  }

  @Override
  protected Hotel convertDataElement(JsonElement data) {
    // The response is a JSON array of hotels, and only its first element is kept.
    List<Hotel> hotelList = gson.fromJson(data, new TypeToken<List<Hotel>>(){}.getType());
    return hotelList.get(0);
  }

  @Override
  public HttpUriRequest getHttpUriRequest() {
    Uri.Builder baseUri = Uri.parse("http://api.hotel.example/hotel/v2").buildUpon();
    baseUri.appendEncodedPath(API_ITEM);
    baseUri.appendEncodedPath(String.valueOf(id));
    return new HttpGet(baseUri.build().toString());
  }

  @Override
  public Uri getDataUri() {
    return null;
  }

  @Override
  public boolean isLocalValid() {
    Hotel hotel = dao.load(id);
    // A row without lastModified counts as stale; the null check comes before the subtraction
    // unboxes the value.
    return hotel != null && hotel.getLastModified() != null
      && Clock.currentTimeMillis() - hotel.getLastModified() <= VALIDITY;
  }
}
