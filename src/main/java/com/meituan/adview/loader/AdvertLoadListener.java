/*
 * Callback for the loaders: success receives a usable result, destroy signals that none arrived.
 */
package com.meituan.adview.loader;

public interface AdvertLoadListener<T> {
    void success(T t);

    void destroy();
}
