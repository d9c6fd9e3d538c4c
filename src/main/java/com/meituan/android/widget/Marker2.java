/*
 * Declares an empty public interface with no methods.
 */
package com.meituan.android.widget;

public interface Marker2 {

    }
