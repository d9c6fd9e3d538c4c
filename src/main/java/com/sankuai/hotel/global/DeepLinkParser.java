/*
 * Wraps a possibly null deep-link Uri and answers questions about it. It looks up the route code
 * in HotelUriMatcher and reads trimmed query parameters, so a missing uri gives -1, "" or 0
 * instead of throwing.
 */
package com.sankuai.hotel.global;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public final class DeepLinkParser {
    private Uri uri;

    public DeepLinkParser(Intent i) {
        super();
        // A null intent, or one with no data, leaves uri null.
        this.uri = i == null ? null : i.getData();
    }

    public DeepLinkParser(Uri uri) {
        super();
        this.uri = uri;
    }

    private boolean hasUri() {
        return uri != null;
    }

    public final Uri getUri() {
        return uri;
    }

    public final boolean hasQueryParam(String queryName) {
        return hasUri() && !TextUtils.isEmpty(uri.getQueryParameter(queryName));
    }

    public final int getMatchCode() {
        // -1 covers both a missing uri and a path HotelUriMatcher does not know, since the matcher
        // was built with -1 as its no-match code.
        return hasUri() ? HotelUriMatcher.uriMatcher.match(uri) : -1;
    }

    public final String getQueryParam(String queryName) {
        return hasQueryParam(queryName) ? uri.getQueryParameter(queryName).trim() : "";
    }

    public final long getId() {
        try {
            // For example, "?id= 42 " gives 42 after the trim, and "?id=abc" throws
            // NumberFormatException, which is caught below and gives 0.
            return TextUtils.isEmpty(getQueryParam("id")) ? 0L : Long
                    .valueOf(getQueryParam("id")).longValue();
        } catch (Exception e) {
            e.printStackTrace();

        }

        return 0;
    }
}
