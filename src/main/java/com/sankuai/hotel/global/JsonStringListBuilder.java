/*
 * Collects non-empty strings in insertion order and turns them into a JSON array.
 */
package com.sankuai.hotel.global;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public final class JsonStringListBuilder {
    private final List<String> values = new ArrayList<String>();

    public final JsonStringListBuilder add(String value) {
        // Null and empty strings are skipped. For example, add("a").add("").add(null) gives ["a"].
        if (!TextUtils.isEmpty(value))
            values.add(value);
        return this;
    }

    public final String toJson() {
        return new Gson().toJson(values);
    }
}
