/*
 * Guice module that keeps the Android Context it is constructed with.
 */
package com.sankuai.pay;

import android.content.Context;

import com.google.inject.AbstractModule;

public class PayModule extends AbstractModule {
    private final Context context;

    public PayModule(Context context) {
        this.context = context;
    }

    @Override
    protected void configure() {
    }
}
