package com.sankuai.hotel.global;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonCodec;

public final class JsonStringListBuilder {
    private final List<String> values = new ArrayList<String>();

    /**
     * Skips null and empty strings, and keeps order and duplicates.
     */
    public final JsonStringListBuilder add(String value) {
        if (!TextUtils.isEmpty(value))
            values.add(value);
        return this;
    }

    public final String toJson() {
        return new JsonCodec().toJson(values);
    }
}
