// Stand-in for a class of the Baidu location SDK: encodes a request string for sending
// (URL-safe Base64 of its UTF-8 bytes).
package com.baidu.location;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

final class RequestEncoder {
    static String encode(String request) {
        try {
            return Base64.encodeToString(request.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
