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
     * After the flip ends, the map fragment is loaded or updated first, then the options menu is rebuilt for the new
     * state.
     */
    @Override
    public final void onAnimationEnd(Animation animation)
    {
        MainFlipperActivity.loadMapFragment(this.activity);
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
