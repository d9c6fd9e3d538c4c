/*
 * Turns any object into JSON text.
 */
package com.meituan.android.common.analyse.mtanalyse.interfaces;

public interface JsonSerializer {
    String serialize(Object obj);
}
