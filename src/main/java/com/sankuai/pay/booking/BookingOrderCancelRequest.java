/*
 * Cancels a booking order with a signed POST to user/{userId}/order/{orderId}/cancel, passing the
 * token in the query string and no body fields. A reply is accepted only when its root object has
 * a status field, and that whole root is then mapped to BookingCancelResult.
 */
package com.sankuai.pay.booking;

import android.net.Uri;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

public class BookingOrderCancelRequest extends BookingRequestBase<BookingOrderCancelRequest.BookingCancelResult> {
    private static final String PATH = "user/%d/order/%d/cancel";

    private long orderId;

    public BookingOrderCancelRequest(long orderId) {
        this.orderId = orderId;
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
    protected HttpUriRequest genHttpRequest() {
        return new HttpPost(getUrl());
    }

    private String getUrl() {
        Uri.Builder builder = Uri.parse(BASE_URL).buildUpon();
        // Both %d slots take longs; for example, user 12 and order 345 give
        // user/12/order/345/cancel.
        builder.appendEncodedPath(String.format(PATH, accountProvider.getUserId(), orderId));
        builder.appendQueryParameter("token", accountProvider.getToken());
        return builder.build().toString();
    }

    @Override
    protected Set<BasicNameValuePair> getRequestParams() {
        // An empty set makes the signed key-value string empty even though the method is POST.
        return new HashSet<BasicNameValuePair>();
    }

    @Override
    protected BookingCancelResult local() throws IOException {
        return null;
    }


    @Override
    public BookingCancelResult convert(JsonElement rootElement) throws IOException {
        // A root that is not an object, such as an array, fails here before any field is read.
        if (!rootElement.isJsonObject()) {
            throw new JsonParseException("Root is not JsonObject");
        }
        JsonObject rootObject = rootElement.getAsJsonObject();
        if (!rootObject.has("status")) {
            JsonElement errorElement = rootObject.get("error");
            // The error element, null when the reply has none, goes to the base class first; the
            // IOException follows whenever that call returns normally.
            convertErrorElement(errorElement);
            throw new IOException("Fail to get data");
        }
        // The root itself, not a nested data element, is converted, so status is read from the top
        // level.
        return convertDataElement(rootObject);
    }

    @Override
    protected void store(BookingCancelResult data) {
    }

    public static class BookingCancelResult {
        private String status;

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Case-sensitive: only the exact string ok counts, and a missing status gives false.
         */
        public boolean isOk() {
            return "ok".equals(status);
        }
    }
}
