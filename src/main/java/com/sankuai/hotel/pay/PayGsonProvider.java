/*
 * Provides one Gson per singleton instance that deserializes PayResult through
 * PayResultDeserializer and uses Gson's defaults for every other type.
 */
package com.sankuai.hotel.pay;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.inject.Singleton;
import com.sankuai.model.GsonProvider;
import com.sankuai.pay.model.bean.PayResult;

@Singleton
public class PayGsonProvider implements GsonProvider {

    private final Gson gson = new GsonBuilder().registerTypeAdapter(PayResult.class, new PayResultDeserializer()).create();

    @Override
    public Gson get() {
        return gson;
    }
}
