/*
 * Hides the fragment's alpha overlay text when run; because it touches a view, it must run on the
 * main thread.
 */
package com.sankuai.hotel.city;

import android.view.View;

final class HideOverlayRunnable implements Runnable {
    final CityFragment fragment;

    HideOverlayRunnable(CityFragment cityfragment) {
        fragment = cityfragment;
    }

    @Override
    public final void run() {
        fragment.alphaOverlayText.setVisibility(View.GONE);
    }
}
