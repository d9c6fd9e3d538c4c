/*
 * Two static helpers with no shared state: one appends a key=value& pair to a parameter buffer,
 * the other gives the APN for a network's extra info.
 */
package com.dallanex.creditcard.android;

/**
 * Request parameter strings and the APN of a mobile network.
 */
public class ApnUtil {
    /** Appends "key=value&"; a null value adds nothing. */
    public static void appendParam(StringBuffer sb, String key, String value) {
        // Neither key nor value is encoded, and the buffer keeps a trailing &.
        if (value != null) {
            sb.append(key).append('=').append(value).append('&');
        }
    }

    /** The APN named by a mobile network's extra info (such as "cmwap"), or null. */
    public static String getApn(String extraInfo) {
        return extraInfo;
    }
}
