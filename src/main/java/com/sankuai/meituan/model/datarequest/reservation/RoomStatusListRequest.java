/*
 * Builds an uncached GET for room status across the given sources of one hotel, applying the same
 * optional start and end rules as the single-deal request. The "deals" array of the response is
 * turned into a DealRoom list. local returns null, store does nothing and isLocalValid is false,
 * so no local copy is ever used.
 */
package com.sankuai.meituan.model.datarequest.reservation;

import android.net.Uri;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sankuai.meituan.model.datarequest.AiHotelRequestBase;

import java.io.IOException;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class RoomStatusListRequest extends AiHotelRequestBase<List<DealRoom>> {
    private long hotelId;
    /**
     * Passed through unchanged as one sourceId parameter; String.valueOf turns a null into the
     * text "null".
     */
    private String sourceIds;
    private long start;
    private long end;
    private static final String URL_PATH = "/hotel/%d/roomstatuslist";

    public RoomStatusListRequest(long hotelId, String sourceId) {
        this(hotelId, sourceId, 0, 0);
    }

    public RoomStatusListRequest(long hotelId, String sourceId, long start, long end) {
        this.hotelId = hotelId;
        this.sourceIds = sourceId;
        this.start = start;
        this.end = end;
    }

    @Override
    protected List<DealRoom> local() throws IOException {
        return null;
    }

    @Override
    protected void store(List<DealRoom> data) {
    }

    protected String getUrl() {
        // The path is joined to the "hotel" base by string concatenation, and the format already
        // begins with a slash.
        String url = apiProvider.get("hotel") + String.format(URL_PATH, hotelId);
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("sourceId", String.valueOf(sourceIds));
        if (start > 0) {
            builder.appendQueryParameter("start", String.valueOf(start));
        }
        // As with start, end is dropped unless it is positive and later than start.
        if (end > 0 && end > start) {
            builder.appendQueryParameter("end", String.valueOf(end));
        }
        return builder.build().toString();
    }

    @Override
    protected List<DealRoom> convertDataElement(JsonElement data) {
        // getAsJsonObject throws if the payload is not a JSON object.
        JsonObject o = data.getAsJsonObject();
        if (o.has("deals")) {
            JsonElement e = o.get("deals");
            // Returns null when "deals" is missing or is not an array; otherwise the array is
            // parsed with the type from getType().
            if (e != null && e.isJsonArray()) return gson.fromJson(e, getType());
        }
        return null;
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
