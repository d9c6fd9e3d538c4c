/*
 * Callback for a touch-driven letter index.
 */
package com.meituan.android.widget;

/**
 * Told which letter of an {@link AlphabetView} is touched; null when the touch ends.
 */
public interface OnAlphabetChangeListener {
    void onAlphabetChanged(String character);
}
