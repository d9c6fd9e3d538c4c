/*
 * Turns a push-notification Uri into a JSON list holding one in-app page Uri string.
 * DeepLinkParser classifies the Uri into a match code, and resolveUrl switches on that code to
 * pick a page name. Only the "hotel" and "deal" pages read the numeric "id" query parameter. Any
 * code that is not listed falls back to "main".
 */
package com.sankuai.hotel.notification;

import android.net.Uri;

import com.sankuai.hotel.global.DeepLinkParser;
import com.sankuai.hotel.global.IntentBuilder;
import com.sankuai.hotel.global.JsonStringListBuilder;

public final class PushUriResolver {

    private Uri uri;
    private DeepLinkParser uriType;

    public PushUriResolver(Uri uri) {
        this.uri = uri;
        this.uriType = new DeepLinkParser(uri);
    }

    // An id of -1 means the page is opened without an id parameter
    private static String buildPageUrl(String pageUrl, long id) {
        // Because -1 is the marker, a real id of -1 would also produce a page Uri without an id.
        if (id == -1) {
            return new JsonStringListBuilder().add(new IntentBuilder(pageUrl).buildUri().toString()).toJson();
        }
        return new JsonStringListBuilder().add(new IntentBuilder(pageUrl).addIdParam(id).buildUri().toString()).toJson();
    }

    private long getIdParam() {
        // If "id" is absent, getQueryParameter returns null and parseLong throws
        // NumberFormatException, which resolveUrl does not catch.
        return Long.parseLong(uri.getQueryParameter("id"));
    }

    public final String resolveUrl() {
        // Every branch, including default, overwrites this empty value, so it is never returned.
        String pageUrl = "";
        switch (uriType.getMatchCode()) {
            case 2:
                pageUrl = buildPageUrl("main", -1);
                break;
            case 5:
            case 12:
            case 21:
                pageUrl = buildPageUrl("hotel/list", -1);
                break;
            case 22:
                // Only this case and case 13 call getIdParam, so only these two can throw on a
                // missing or non-numeric id.
                pageUrl = buildPageUrl("hotel", getIdParam());
                break;
            case 13:
                pageUrl = buildPageUrl("deal", getIdParam());
                break;
            case 41:
            case 42:
            case 43:
            case 45:
            case 61:
                pageUrl = buildPageUrl("mine", -1);
                break;
            default:
                pageUrl = buildPageUrl("main", -1);
                break;
        }
        return pageUrl;
    }
}
