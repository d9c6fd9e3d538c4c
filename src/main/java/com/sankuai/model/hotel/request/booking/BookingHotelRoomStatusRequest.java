/*
 * Builds a GET request for the room status of one hotel over a check-in/check-out range, with
 * optional room type, field list and exclusion list. The URL is the hotel id followed by
 * "roomstatus", and getRequestParams supplies the query string in insertion order. Nothing is
 * cached: local returns null, store does nothing and isLocalValid is always false. After the
 * inherited parse, convertDataElement copies the response's hotel id onto every room so each room
 * carries its hotel.
 */
package com.sankuai.model.hotel.request.booking;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.sankuai.hotel.common.utils.DateTimeUtils;
import com.sankuai.model.CollectionUtils;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

public class BookingHotelRoomStatusRequest extends BookingRequestBase<BookingHotelRoomStatus> {

    private static final String PATH = "roomstatus";

    private long hotelId;
    /**
     * Epoch milliseconds; both dates go on the wire as their decimal millisecond values, not as
     * formatted dates.
     */
    private long checkInDate;
    private long checkoutDate;
    private String roomType;
    private String fields;
    private String exclusionFields;

    /**
     * Defaults to a one-night stay starting at DateTimeUtils.getToday(); checkout is a fixed 24 *
     * 3600 * 1000 = 86,400,000 ms after check-in.
     */
    public BookingHotelRoomStatusRequest(long hotelId) {
        this.hotelId = hotelId;
        // 取当天 明天
        this.checkInDate = DateTimeUtils.getToday().getTimeInMillis();
        // 24小时
        this.checkoutDate = checkInDate + 24 * 3600 * 1000;
    }

    public BookingHotelRoomStatusRequest(long hotelId, long checkInDate, long checkoutDate) {
        this.hotelId = hotelId;
        this.checkInDate = checkInDate;
        this.checkoutDate = checkoutDate;
    }

    /**
     * Setters return this so calls can be chained; no check is made that checkout follows
     * check-in.
     */
    public BookingHotelRoomStatusRequest setDate(long checkInDate, long checkoutDate) {
        this.checkInDate = checkInDate;
        this.checkoutDate = checkoutDate;
        return this;
    }

    public BookingHotelRoomStatusRequest setRoomType(String roomType) {
        this.roomType = roomType;
        return this;
    }

    public BookingHotelRoomStatusRequest setFields(String fields) {
        this.fields = fields;
        return this;
    }

    public BookingHotelRoomStatusRequest exclusions(String exclusionFields) {
        this.exclusionFields = exclusionFields;
        return this;
    }

    @Override
    protected BookingHotelRoomStatus local() throws IOException {
        return null;
    }

    @Override
    protected void store(BookingHotelRoomStatus data) {
    }

    @Override
    protected HttpUriRequest genHttpRequest() {
        return new HttpGet(getUrl());
    }

    @Override
    protected Set<BasicNameValuePair> getRequestParams() {
        // LinkedHashSet keeps insertion order, so the two dates always come first and each
        // optional value follows only when it is neither null nor "".
        Set<BasicNameValuePair> result = new LinkedHashSet<BasicNameValuePair>();
        result.add(new BasicNameValuePair("checkinDate", String.valueOf(checkInDate)));
        result.add(new BasicNameValuePair("checkoutDate", String.valueOf(checkoutDate)));
        if (!TextUtils.isEmpty(roomType)) {
            result.add(new BasicNameValuePair("roomType", roomType));
        }
        if (!TextUtils.isEmpty(fields)) {
            result.add(new BasicNameValuePair("fields", fields));
        }
        if (!TextUtils.isEmpty(exclusionFields)) {
            // The exclusion list is sent under the name "exclusion", not the setter's name.
            result.add(new BasicNameValuePair("exclusion", exclusionFields));
        }
        return result;
    }

    @Override
    public Uri getDataUri() {
        return null;
    }

    @Override
    public boolean isLocalValid() {
        return false;
    }

    @Override
    protected BookingHotelRoomStatus convertDataElement(JsonElement data) {
        // A null result or one with no rooms is returned unchanged.
        BookingHotelRoomStatus roomStatus = super.convertDataElement(data);
        if (roomStatus != null && !CollectionUtils.isEmpty(roomStatus.getRooms())) {
            // Uses the id from the response, not the id this request was built with; the local
            // variable shadows the field.
            long hotelId = roomStatus.getId();
            List<BookingHotelRoom> rooms = roomStatus.getRooms();
            for (BookingHotelRoom room : rooms) {
                room.setHotelId(hotelId);
            }
        }
        return roomStatus;
    }

    protected String getUrl() {
        Uri.Builder builder = Uri.parse("http://api.hotel-app.example/hotel/v2/zl/hotel").buildUpon();
        builder.appendEncodedPath(String.valueOf(this.hotelId));
        builder.appendEncodedPath(PATH);
        // appendQueryParameter encodes each value, whereas the path segments above are appended
        // already encoded.
        Set<BasicNameValuePair> parameters = getRequestParams();
        for (BasicNameValuePair pair : parameters) {
            builder.appendQueryParameter(pair.getName(), pair.getValue());
        }

        return builder.build().toString();
    }
}
