/*
 * On layout, hands the view's background animation to the fragment and starts it once; later
 * layout passes find the stored drawable and skip.
 */
package com.sankuai.hotel.base;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewTreeObserver;

final class ProgressAnimationLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BaseProgressFragment fragment;
    final View view;

    ProgressAnimationLayoutListener(BaseProgressFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void onGlobalLayout() {
        if (this.fragment.animationDrawable == null) {
            // The background must be an AnimationDrawable, or the cast throws.
            this.fragment.animationDrawable = (AnimationDrawable) this.view.getBackground();
            this.fragment.animationDrawable.stop();
            this.fragment.animationDrawable.start();
        }
    }
}
