package com.sankuai.hotel.global;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Subclassing TypeToken keeps List<String> available at runtime for deserialization.
 */
final class StringListTypeToken extends TypeToken<List<String>> {
    final TaskStackIntent owner;

    StringListTypeToken(TaskStackIntent obj) {
        super();
        owner = obj;
    }
}
