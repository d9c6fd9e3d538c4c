/*
 * On global layout, hands the view's background animation to the fragment and restarts it, but
 * only while the fragment holds none yet.
 */
package com.sankuai.hotel.base;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

final class ItemListLayoutListener
    implements android.view.ViewTreeObserver.OnGlobalLayoutListener
{

    final ItemListFragment fragment;
    final View view;

    ItemListLayoutListener(ItemListFragment itemlistfragment, View view1)
    {
        fragment = itemlistfragment;
        view = view1;
    }

    @Override
    public final void onGlobalLayout()
    {
        if(fragment.animationDrawable == null)
        {
            // The view's background must be an AnimationDrawable, or this cast throws
            // ClassCastException.
            fragment.animationDrawable = (AnimationDrawable)view.getBackground();
            // Stopped first because start has no effect on an animation that is already running,
            // so this restarts it.
            fragment.animationDrawable.stop();
            fragment.animationDrawable.start();
        }
    }
}
