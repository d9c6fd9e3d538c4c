/*
 * Animation listener that calls MainFragment's access$2400 with the held fragment once an
 * animation ends; start and repeat events are ignored.
 */
package com.sankuai.hotel;

import android.view.animation.Animation;

final class MainFragmentAnimationListener implements Animation.AnimationListener {
    final MainFragment fragment;

    MainFragmentAnimationListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        MainFragment.access$2400(fragment);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
