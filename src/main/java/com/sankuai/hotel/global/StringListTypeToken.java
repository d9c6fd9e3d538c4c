package com.sankuai.hotel.global;

import java.util.List;

import unnamed.TypeReference;

/**
 * Subclassing TypeReference keeps List<String> available at runtime for deserialization.
 */
final class StringListTypeToken extends TypeReference<List<String>> {
    final TaskStackIntent owner;

    StringListTypeToken(TaskStackIntent obj) {
        super();
        owner = obj;
    }
}
