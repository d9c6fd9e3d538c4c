/*
 * Fetches a captcha picture for a given uuid by sending a GET to the base URL and decoding the
 * response body into a Bitmap. getCaptchaImage builds the request and hands the response to the
 * nested convertor, which reads and closes the stream.
 */
package com.sankuai.meituan.model.account;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;

import com.sankuai.meituan.model.dataset.BasicGetRequest;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;

public class CaptchaRequest {

    protected final HttpClient httpClient;

    protected final String baseUrl;

    public CaptchaRequest(HttpClient httpClient, String baseUrl) {
        this.httpClient = httpClient;
        this.baseUrl = baseUrl;
    }

    public Bitmap getCaptchaImage(String uuid) throws IOException {
        // The uuid is appended as a query parameter exactly as given: a base of /captcha and a
        // uuid of ab12 give /captcha?uuid=ab12.
        String url = String.format("%s?uuid=%s", baseUrl, uuid);
        BasicGetRequest request = new BasicGetRequest(url);
        HttpUriRequest uriRequest = request.getHttpUriRequest();
        return httpClient.execute(uriRequest, new CaptchaResponseConvertor());
    }

    private static class CaptchaResponseConvertor implements
            ResponseHandler<Bitmap> {

        /**
         * Upper bound on decode attempts. The loop stops at the first non-null bitmap, and null is
         * returned if all three attempts fail.
         */
        private final static int DECODE_TIMES = 3;

        @Override
        public Bitmap handleResponse(HttpResponse response) throws IOException {
            Bitmap bitmap = null;

            InputStream stream = null;

            try {
                stream = response.getEntity().getContent();
                final Options bmOptions = new Options();
                // A 32 KB scratch buffer for the decoder, reused across attempts.
                bmOptions.inTempStorage = new byte[32 * 1024];

                int times = 0;
                do {
                    bitmap = BitmapFactory
                            .decodeStream(stream, null, bmOptions);
                    times++;
                } while (bitmap == null && times < DECODE_TIMES);
            } finally {
                // The stream is closed whether decoding succeeds, returns null or throws.
                if (stream != null) {
                    stream.close();
                }
            }
            return bitmap;
        }

    }
}
