/*
 * Runs a keyword search for hotels in one city and returns a page of them with a total count. The
 * GET URL carries the query, position, group flag and, when paging is set through setLimit and
 * setStart, limit and offset. The JSON reply is read from "result", with a fallback to "recommend"
 * when there are no hits. Hotels from non-empty pages are upserted into the hotel table. Local
 * reads are disabled: isLocalValid is false and local() returns null.
 */
package com.sankuai.meituan.model.datarequest.search;

import android.net.Uri;
import android.text.TextUtils;

import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.model.hotel.dao.Hotel;
import com.sankuai.model.pager.PageRequest;
import com.sankuai.meituan.model.datarequest.AiHotelRequestBase;
import com.sankuai.model.pager.ExtrasList;

import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class SearchRequest extends AiHotelRequestBase<ExtrasList<Hotel>>
        implements PageRequest<ExtrasList<Hotel>> {
    public static final String API = "/hotel/search/%d/keywords";
    private long cityId;
    private boolean hasGroup;
    private String key;
    private int limit;
    private String myPos;
    private int offset;

    public SearchRequest(long cityId, String key, String myPos) {
        this(cityId, key, myPos, false);
    }

    public SearchRequest(long cityId, String key, String myPos, boolean hasGroup) {
        this.cityId = cityId;
        this.key = key;
        this.myPos = myPos;
        this.hasGroup = hasGroup;
    }

    // Uses "result" when it has hits, otherwise falls back to "recommend" with a total of 0.
    @Override
    protected ExtrasList<Hotel> convertDataElement(JsonElement element) {
        JsonObject jsonObject = element.getAsJsonObject();
        SearchResult result = null;
        ExtrasList extrasList = new ExtrasList();
        if (jsonObject.has("result"))
            result = this.gson.fromJson(jsonObject.get("result"), SearchResult.class);
        // A missing "result" key or a count of 0 both take the fallback branch.
        if ((result != null) && (result.getCount() != 0)) {
            extrasList.setData(result.getHotels());
            extrasList.setTotal(result.getCount());
        } else {
            // If "recommend" is also absent, the list's data is never set and only the zero total
            // is returned.
            if (jsonObject.has("recommend"))
                extrasList.setData(this.gson.fromJson(jsonObject.get("recommend"), SearchResult.class).getHotels());
            // A total of 0 marks recommended hotels as suggestions rather than search hits, even
            // when the data is non-empty.
            extrasList.setTotal(0L);
        }
        return extrasList;
    }

    @Override
    public Uri getDataUri() {
        return null;
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        // City id 1 yields the hotel base URL followed by "/hotel/search/1/keywords"; the
        // remaining parameters are appended as query pairs.
        Uri.Builder builder = Uri.parse(this.apiProvider.get("hotel") + String.format("/hotel/search/%d/keywords", new Object[]{Long.valueOf(this.cityId)})).buildUpon();
        // Empty or null key and position are omitted rather than sent blank.
        if (!TextUtils.isEmpty(this.key))
            builder.appendQueryParameter("q", this.key);
        if (!TextUtils.isEmpty(this.myPos))
            builder.appendQueryParameter("myPos", this.myPos);
        if (this.hasGroup)
            builder.appendQueryParameter("hasGroup", "1");
        // Offset is sent only alongside a positive limit. With the default limit of 0, neither is
        // added and the server picks the page.
        if (this.limit > 0) {
            builder.appendQueryParameter("limit", String.valueOf(this.limit));
            builder.appendQueryParameter("offset", String.valueOf(this.offset));
        }
        return new HttpGet(builder.build().toString());
    }

    @Override
    public boolean isLocalValid() {
        // Returns false for every search, so no cached results are ever treated as current.
        return false;
    }

    @Override
    protected ExtrasList<Hotel> local() {
        return null;
    }

    @Override
    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    public void setStart(int offset) {
        this.offset = offset;
    }

    @Override
    protected void store(ExtrasList<Hotel> extrasList) {
        List data;
        // Stores only when the page has at least one hotel; null lists and empty data are skipped.
        if ((extrasList != null) && (!CollectionUtils.isEmpty(data = extrasList.getData())))
            getDaoSession().getHotelDao().insertOrReplaceInTx(data);
    }

    /**
     * Holds the shape of the "result" and "recommend" objects. Gson fills count and hotels from
     * the matching JSON names.
     */
    public static class SearchResult {
      private int count;
      private List<Hotel> hotels;

      private SearchResult() {
      }

      final int getCount() {
        return this.count;
      }

      final List<Hotel> getHotels() {
        return this.hotels;
      }

      private void setCount(int count) {
        this.count = count;
      }

      private void setHotels(List<Hotel> hotels) {
        this.hotels = hotels;
      }
    }
}
