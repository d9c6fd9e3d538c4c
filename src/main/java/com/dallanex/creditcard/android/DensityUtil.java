/*
 * Converts dp to pixels with the display density, rounding to the nearest pixel, and holds two
 * static scale factors that other code reads.
 */
package com.dallanex.creditcard.android;

import android.content.Context;

/**
 * dp to pixels for the card form; scale and textScale size the form's rows and text (1 is the
 * design size).
 */
public class DensityUtil {
    public static float scale = 1.0f;
    public static float textScale = 1.0f;

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 10 dp at density 1.5
        // gives 15, and 0.3 dp gives 0.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
