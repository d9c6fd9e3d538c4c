/*
 * Supplies RequestBase's Gson; with no provider, RequestBase builds a plain one.
 */
package com.sankuai.model;

import com.google.gson.Gson;

/**
 * Hands the requests the Gson that knows the model's own deserializers.
 */
public interface GsonProvider {
    Gson get();
}
