package com.sankuai.hotel.global;

import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.sankuai.meituan.model.AiHotelGsonProvider;

import java.io.Serializable;

public final class IntentBuilder {
    /**
     * One Gson from the shared provider serializes every putJsonExtra value.
     */
    private static final Gson gson = AiHotelGsonProvider.getInstance().get();
    private Uri.Builder uriBuilder;
    private Intent intent;

    public IntentBuilder(Uri uri) {
        super();
        intent = new Intent();
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setAction(Intent.ACTION_VIEW);
        // buildUpon keeps the original query, so parameters added later are appended after it.
        uriBuilder = uri.buildUpon();
    }

    public IntentBuilder(String host) {
        super();
        uriBuilder = new Uri.Builder();
        uriBuilder.scheme("ihotel");
        uriBuilder.authority("hotel.hotelapp.example");
        // The host is appended as already encoded, so a value such as "order/list/paid" becomes
        // three path segments, matching HotelUriMatcher routes.
        uriBuilder.appendEncodedPath(host);
        intent = new Intent();
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setAction(Intent.ACTION_VIEW);
    }

    public final Intent toIntent() {
        // Each call builds the Uri from the current builder state and sets it on the same Intent
        // instance.
        return intent.setData(uriBuilder.build());
    }

    public final IntentBuilder addIdParam(long id) {
        // Appending does not replace, so calling this twice adds two id parameters.
        uriBuilder.appendQueryParameter("id", String.valueOf(id));
        return this;
    }

    public final IntentBuilder putIntExtra(String name, int value) {
        intent.putExtra(name, value);
        return this;
    }

    public final IntentBuilder putSerializableExtra(String name, Serializable value) {
        intent.putExtra(name, value);
        return this;
    }

    public final IntentBuilder addQueryParam(String name, Object value) {
        // String.valueOf turns a null value into the literal text "null".
        uriBuilder.appendQueryParameter(name, String.valueOf(value));
        return this;
    }

    public final IntentBuilder putStringExtra(String name, String value) {
        intent.putExtra(name, value);
        return this;
    }

    @Override
    public final String toString() {
        return uriBuilder.toString();
    }

    public final Uri buildUri() {
        return this.uriBuilder.build();
    }

    public final IntentBuilder putJsonExtra(String name, Object value) {
        // Stores the value as a JSON string extra, not as a Parcelable or Serializable.
        return putStringExtra(name, gson.toJson(value));
    }
}
