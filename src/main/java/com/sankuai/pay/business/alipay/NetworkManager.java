/*
 * Sends a form-encoded POST to the given URL and returns the reply body as text. Any failure, a
 * non-200 status included, gives null instead of an exception, so every caller must check for
 * null.
 */
package com.sankuai.pay.business.alipay;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 向安全支付服务器发送请求
 */
public class NetworkManager {
    private final Context context;

    public NetworkManager(Context context) {
        this.context = context;
    }

    /**
     * Posts content to url and returns the answer, or null when the request fails.
     */
    public String sendAndWaitResponse(String content, String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
            OutputStream out = connection.getOutputStream();
            // The content is sent as the value of one requestData field and is not URL-encoded
            // here.
            out.write(("requestData=" + content).getBytes("UTF-8"));
            out.close();
            // The body of an error reply is never read; only a 200 status goes on to the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // Reads 1 KB at a time until the end of the stream and gathers all the bytes before
            // decoding, so a UTF-8 character split across two reads stays whole.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
