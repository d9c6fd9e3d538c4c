/*
 * Creates a hotel booking order with a signed form POST to user/{userId}/order/create, with the
 * token in the query string. A caller starts with the hotel id and chains the setters, each adding
 * form pairs to one set. The user id and an empty comment are added whenever the parameters are
 * read, and gson turns the detail and guest lists into JSON strings.
 */
package com.sankuai.pay.booking;

import android.net.Uri;

import com.sankuai.model.RequestUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

public class CreateBookingOrderRequest extends BookingRequestBase<BookingOrderInfo> {
    private static final String PATH = "user/%d/order/create";
    /**
     * HashSet drops only pairs equal in both name and value, so calling a setter twice with
     * different values sends both; call each setter once.
     */
    private final Set<BasicNameValuePair> params = new HashSet<BasicNameValuePair>();

    public CreateBookingOrderRequest(long hotelId) {
        params.add(new BasicNameValuePair("poiId", String.valueOf(hotelId)));
    }

    public CreateBookingOrderRequest setOrderId(long orderId) {
        params.add(new BasicNameValuePair("id", String.valueOf(orderId)));
        return this;
    }

    public CreateBookingOrderRequest setRoomInfo(String roomType, String roomName, int roomCount) {
        params.add(new BasicNameValuePair("roomType", roomType));
        params.add(new BasicNameValuePair("roomName", roomName));
        params.add(new BasicNameValuePair("roomCount", String.valueOf(roomCount)));
        return this;
    }

    public CreateBookingOrderRequest setDate(long checkinDate, long checkoutDate) {
        // Both times are sent as their decimal text, unchanged.
        params.add(new BasicNameValuePair("checkinTime", String.valueOf(checkinDate)));
        params.add(new BasicNameValuePair("checkoutTime", String.valueOf(checkoutDate)));
        return this;
    }

    public CreateBookingOrderRequest setBookinger(String name, String mobile) {
        params.add(new BasicNameValuePair("name", name));
        params.add(new BasicNameValuePair("phone", mobile));
        return this;
    }

    public CreateBookingOrderRequest setPrice(long total, List<BookingOrderInfo.Detail> details) {
        params.add(new BasicNameValuePair("totalMoney", String.valueOf(total)));
        // details is sent as a single JSON array string, not as separate fields.
        params.add(new BasicNameValuePair("details", gson.toJson(details)));
        return this;
    }


    public CreateBookingOrderRequest setGuests(List<BookingOrderInfo.Guest> guests) {
        params.add(new BasicNameValuePair("guests", gson.toJson(guests)));
        return this;
    }

    @Override
    protected HttpUriRequest genHttpRequest() {
        return RequestUtils.buildFormEntityRequest(getUrl(), new ArrayList<BasicNameValuePair>(getRequestParams()));
    }

    private String getUrl() {
        Uri.Builder builder = Uri.parse(BASE_URL).buildUpon();
        // One %d slot: user 12 gives user/12/order/create.
        builder.appendEncodedPath(String.format(PATH, accountProvider.getUserId()));
        builder.appendQueryParameter("token", accountProvider.getToken());
        return builder.build().toString();
    }

    @Override
    protected Set<BasicNameValuePair> getRequestParams() {
        // This runs on every read, from genHttpRequest and again while signing, and the equal
        // pairs are not duplicated. The empty comment is posted but left out of the signature
        // string.
        params.add(new BasicNameValuePair("mtUserId", String.valueOf(accountProvider.getUserId())));
        params.add(new BasicNameValuePair("comment", ""));
        return params;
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
    protected BookingOrderInfo local() throws IOException {
        return null;
    }

    @Override
    protected void store(BookingOrderInfo data) {

    }


}
