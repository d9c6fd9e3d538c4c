/*
 * Turns a drawable name into its resource id in the app's own package; getIdentifier returns 0
 * when no drawable has that name.
 */
package com.dallanex.creditcard.android;

import android.content.Context;

/**
 * Looks up the card form's drawables by name.
 */
public class ResourceUtil {
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
