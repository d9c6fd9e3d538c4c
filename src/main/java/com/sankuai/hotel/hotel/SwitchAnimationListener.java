/*
 * When the switch animation ends, the activity's fragments are refreshed first and the options
 * menu is invalidated afterwards, so the rebuilt menu sees the refreshed fragments; the start and
 * repeat callbacks do nothing.
 */
package com.sankuai.hotel.hotel;

import android.view.animation.Animation;

final class SwitchAnimationListener  implements Animation.AnimationListener
{
    final MainFlipperActivity activity;

    SwitchAnimationListener(MainFlipperActivity mainflipperactivity)
    {
        this.activity = mainflipperactivity;

    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        this.activity.refreshFragments();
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
