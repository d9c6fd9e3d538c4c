/*
 * Base class for booking requests that adds signed headers to every HTTP request.
 * getHttpUriRequest asks the subclass for its request, records the request's method, and then adds
 * Token, Date, Authorization and Key headers. Authorization is a hash of a random key, the sorted
 * parameters (for non-GET requests only), the token, the method and the date, joined with a
 * signing constant. Requests must be obtained through getHttpUriRequest so that httpMethod matches
 * the request before the headers are built.
 */
package com.sankuai.model.hotel.request.booking;

import android.text.TextUtils;

import com.sankuai.model.hotel.request.HotelRequestBase;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

import roboguice.util.Strings;

public abstract class BookingRequestBase<T> extends HotelRequestBase<T> {

    /**
     * 30 * 60 * 1000 = 1,800,000 ms, the cache freshness window that subclasses use.
     */
    protected static final long VALID = 30 * 60 * 1000;
    private static final String MEITUAN_CODE = "YOUR_SIGNING_CODE";
    /**
     * Holds "GET" until getHttpUriRequest overwrites it with the real request's method.
     */
    private String httpMethod = "GET";

    /**
     * Each instance has its own formatter because SimpleDateFormat keeps mutable state; the
     * pattern gives an English weekday, day, month, year, time and zone.
     */
    private final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
            "EEE, d MMM yyyy HH:mm:ss z", Locale.US);

    protected Header[] genHeaders() {
        String randKey = genRandKey();
        // GET requests sign an empty parameter string, so their query parameters are not part of
        // the signature.
        String s = "GET".equals(httpMethod) ? "" : getKeyValues();
        String token = getToken();
        DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = DATE_FORMAT.format(new Date());
        // The same date string and random key go into both the headers and the signature, so the
        // receiver can rebuild the hash.
        String authorization = genAuthorization(randKey, s, token, date, httpMethod);
        Header[] headers = {
                new BasicHeader("Token", token),
                new BasicHeader("Date", date),
                new BasicHeader("Authorization", authorization),
                new BasicHeader("Key", randKey)
        };
        return headers;
    }

    protected abstract HttpUriRequest genHttpRequest();

    private String genAuthorization(String randKey, String keyValues, String token, String date, String httpMethod) {
        // Concatenates randKey + keyValues + C + token + C + method + C + date + randKey, where C
        // is the signing constant.
        StringBuilder sb = new StringBuilder();
        sb.append(randKey);
        sb.append(keyValues).append(MEITUAN_CODE);
        sb.append(token).append(MEITUAN_CODE);
        sb.append(httpMethod).append(MEITUAN_CODE);
        sb.append(date);
        sb.append(randKey);
        // The whole string is uppercased before hashing, so letter case in the token or parameters
        // does not change the result.
        return Strings.md5(sb.toString().toUpperCase());
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        HttpUriRequest request = genHttpRequest();
        // This must run before genHeaders, which reads httpMethod.
        httpMethod = request.getMethod();
        Header[] headers = genHeaders();
        for (Header header : headers) {
            request.addHeader(header);
        }

        return request;
    }

    /**
     * Draws 8 characters from a 36-character alphabet with SecureRandom, giving 36^8 (about 2.8 ×
     * 10^12) possible keys.
     */
    private String genRandKey() {
        String base = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 8; i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }

    protected String getKeyValues() {
        Set<BasicNameValuePair> paramPairs = getRequestParams();
        // With duplicate names the map keeps the last value; names are then sorted ascending and
        // empty values are dropped, so {b=2, a=1, c=""} becomes "a=1&b=2".
        Map<String, String> map = new HashMap<String, String>();
        for (NameValuePair pair : paramPairs) {
            map.put(pair.getName(), pair.getValue());
        }
        List<String> names = new ArrayList<String>(map.keySet());
        Collections.sort(names);
        List<String> result = new ArrayList<String>();
        for (String name : names) {
            if (!TextUtils.isEmpty(map.get(name))) {
                result.add(String.format("%s=%s", name, map.get(name)));
            }
        }
        return Strings.join("&", result);
    }

    protected String getToken() {
        return accountProvider.getToken();
    }

    protected abstract Set<BasicNameValuePair> getRequestParams();

}
