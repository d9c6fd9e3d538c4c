/*
 * Adds no members; it only passes the context to ExceptionCapturingLoader, whose behaviour it
 * keeps unchanged.
 */
package com.sankuai.hotel.base;

import android.content.Context;

/**
 * Loader whose loadData failure is kept for getException and clearException.
 */
public abstract class AsyncListLoader<D> extends ExceptionCapturingLoader<D> {

    public AsyncListLoader(Context context) {
        super(context);
    }
}
