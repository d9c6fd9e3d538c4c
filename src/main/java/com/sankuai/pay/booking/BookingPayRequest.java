/*
 * Requests payment for a booking order with a form POST to user/{userId}/order/{orderId}/pay. The
 * form carries the pay type and the fixed callback page, and the token rides in the query string.
 * The reply maps to BookingPayResult, where a non-empty url marks success.
 */
package com.sankuai.pay.booking;

import android.net.Uri;
import android.text.TextUtils;

import com.sankuai.model.RequestUtils;
import com.sankuai.pay.PayConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

public class BookingPayRequest extends BookingRequestBase<BookingPayRequest.BookingPayResult> {
    private static final String PATH = "user/%d/order/%d/pay";
    private long orderId;
    /**
     * Filled once in the constructor; the same set is posted as the form body and signed by the
     * base class.
     */
    private final Set<BasicNameValuePair> params = new HashSet<BasicNameValuePair>();

    public BookingPayRequest(long orderId, String payType) {
        this.orderId = orderId;
        this.params.add(new BasicNameValuePair("payType", payType));
        this.params.add(new BasicNameValuePair("callbackUrl", PayConfig.BOOKING_CALLBACK));
    }

    public BookingPayRequest(long orderId, String payType, String bankType) {
        // A non-empty bank type is appended after a colon, so ("BANKCARD", "abc") gives payType
        // BANKCARD:abc; a null or empty bank type keeps the plain type.
        this(orderId, !TextUtils.isEmpty(bankType) ? String.format("%s:%s", payType, bankType) : payType);
    }

    @Override
    protected HttpUriRequest genHttpRequest() {
        // Copied into a list for the form builder. HashSet order is unspecified, but the signature
        // sorts the names itself.
        return RequestUtils.buildFormEntityRequest(getUrl(), new ArrayList<BasicNameValuePair>(getRequestParams()));
    }

    private String getUrl() {
        Uri.Builder builder = Uri.parse(BASE_URL).buildUpon();
        builder.appendEncodedPath(String.format(PATH, accountProvider.getUserId(), orderId));
        builder.appendQueryParameter("token", accountProvider.getToken());
        return builder.build().toString();
    }

    @Override
    protected Set<BasicNameValuePair> getRequestParams() {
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
    protected BookingPayResult local() throws IOException {
        return null;
    }

    @Override
    protected void store(BookingPayResult data) {

    }

    public static class BookingPayResult {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public boolean isOk() {
            // True for any non-empty url; null or empty means the pay call returned nothing
            // usable.
            return !TextUtils.isEmpty(url);
        }
    }
}
