/*
 * Shared base for booking API requests that signs every outgoing HTTP request. getHttpUriRequest
 * lets the subclass build the request, records its method, then attaches Token, Date, Key and
 * Authorization headers. Authorization is an MD5 over a random key, the sorted request parameters,
 * the token, the method and a GMT date. Subclasses supply the request and its parameter set, and
 * execute() always uses origin NET.
 */
package com.sankuai.pay.booking;

import android.text.TextUtils;

import com.sankuai.model.Request;
import com.sankuai.model.RequestBase;

import java.io.IOException;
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

public abstract class BookingRequestBase<T> extends RequestBase<T> {
    protected static final String BASE_URL = "https://api.booking.example/hotel/v2/zl";
    private static final String MEITUAN_CODE = "API_SECRET_PLACEHOLDER";
    /**
     * Overwritten from the built request before the headers are made; GET keeps the parameters out
     * of the signature.
     */
    private String httpMethod = "GET";

    /**
     * Instance field, so each request has its own formatter; the time zone is set to GMT before
     * every use.
     */
    private final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.US);

    protected Header[] genHeaders() {
        String key = genRandKey();
        // For GET the key-value part is empty; any other method signs the sorted parameter string.
        String keyValues = "GET".equals(httpMethod) ? "" : getKeyValues();
        String token = getToken();
        DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = DATE_FORMAT.format(new Date());
        String authorization = genAuthorization(key, keyValues, token, date, httpMethod);
        Header[] headers = new Header[] {
                new BasicHeader("Token", token),
                new BasicHeader("Date", date),
                new BasicHeader("Authorization", authorization),
                new BasicHeader("Key", key)
        };
        return headers;
    }

    private String genAuthorization(String key, String keyEntry, String token, String date, String method) {
        /*
         Authorization=MD5(UPPERCASE(
         "Key"
         + "KeyEntry" + MEITUAN_CODE
         + "Token" + MEITUAN_CODE
         + "Method" + MEITUAN_CODE
         + "Date" + "Key"
         ))*/
        StringBuilder builder = new StringBuilder();
        builder.append(key);
        builder.append(keyEntry).append(MEITUAN_CODE);
        builder.append(token).append(MEITUAN_CODE);
        builder.append(method).append(MEITUAN_CODE);
        builder.append(date);
        builder.append(key);
        // The whole string, key and token included, is upper-cased before hashing, so the hash
        // ignores their letter case.
        return Strings.md5(builder.toString().toUpperCase());
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        HttpUriRequest httpUriRequest = genHttpRequest();
        // This must be set before genHeaders runs; otherwise a POST would be signed as the default
        // GET, with no parameters.
        httpMethod = httpUriRequest.getMethod();
        Header[] headers = genHeaders();
        for (Header hd : headers) {
            httpUriRequest.addHeader(hd);
        }
        return httpUriRequest;
    }

    protected abstract HttpUriRequest genHttpRequest();

    protected abstract Set<BasicNameValuePair> getRequestParams();

    public T execute() throws IOException {
        // Fixes the origin to NET for every call made through this overload.
        return this.execute(Request.Origin.NET);
    }

    private String genRandKey() {
        String baseString = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuffer buffer = new StringBuffer();
        // Eight characters, each drawn from the 36 lowercase letters and digits, make a fresh
        // per-request key.
        for (int i = 0; i < 8; i++) {
            int number = random.nextInt(baseString.length());
            buffer.append(baseString.charAt(number));
        }
        return buffer.toString();
    }

    protected String getKeyValues() {
        Set<BasicNameValuePair> pairs = getRequestParams();
        Map<String, String> paramsMap = new HashMap<String, String>();
        for (NameValuePair pair : pairs) {
            paramsMap.put(pair.getName(), pair.getValue());
        }
        List<String> keyList = new ArrayList<String>(paramsMap.keySet());
        // Names are sorted, and pairs with null or empty values are dropped, so {b=2, a=1,
        // comment=} yields a=1&b=2. Values are not URL-encoded, and a repeated name keeps only one
        // value.
        Collections.sort(keyList);
        List<String> params = new ArrayList<String>();
        for (String key : keyList) {
            if (!TextUtils.isEmpty(paramsMap.get(key))) {
                params.add(String.format("%s=%s", key, paramsMap.get(key)));
            }
        }
        return Strings.join("&", params);
    }

    protected String getToken() {
        return accountProvider.getToken();
    }
}
