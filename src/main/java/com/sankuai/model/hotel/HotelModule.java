/*
 * A Guice module for the hotel model whose configure adds no bindings, so Guice builds what it
 * needs just in time. It keeps the Context it is given.
 */
package com.sankuai.model.hotel;

import android.content.Context;

import com.google.inject.AbstractModule;

/**
 * The hotel model's module, installed by DataModule. Its objects (HotelDaoSessionProvider and
 * the request factory) are built just in time, so it binds nothing of its own.
 */
public class HotelModule extends AbstractModule {
    private final Context context;

    public HotelModule(Context context) {
        this.context = context;
    }

    @Override
    protected void configure() {
    }
}
