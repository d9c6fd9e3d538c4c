/*
 * Callback interface reporting a click on a given view.
 */
package com.handmark.pulltorefresh.library.internal;

import android.view.View;

public interface ViewCallback {
    void onViewClick(View view);
}
