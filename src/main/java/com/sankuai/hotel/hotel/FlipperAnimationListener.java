package com.sankuai.hotel.hotel;

import android.view.animation.Animation;

final class FlipperAnimationListener  implements Animation.AnimationListener
{
    final MainFlipperActivity activity;

    FlipperAnimationListener(MainFlipperActivity mainflipperactivity)
    {
        this.activity = mainflipperactivity;
    }

    /**
     * After the flip ends, access$2400 runs first, then the options menu is rebuilt for the new
     * state.
     */
    @Override
    public final void onAnimationEnd(Animation animation)
    {
        MainFlipperActivity.access$2400(this.activity);
        this.activity.invalidateOptionsMenu();
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
    }
}
