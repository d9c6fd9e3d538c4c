/*
 * Converts dp to whole pixels with the display density of the given context.
 */
package com.sankuai.hotel.common.utils;

import android.content.Context;

public class UiUtils {
    /**
     * Rounded to the nearest pixel with the context's display density: 12 dp at density 3 gives
     * 36.
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
