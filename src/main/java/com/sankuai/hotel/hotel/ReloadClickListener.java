/*
 * Click listener that calls HotelAlbumFragment.access$2400 on its fragment each time the view is
 * clicked.
 */
package com.sankuai.hotel.hotel;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener
{
    final HotelAlbumFragment fragment;

    ReloadClickListener(HotelAlbumFragment hotelalbumfragment)
    {
        this.fragment = hotelalbumfragment;
    }

    @Override
    public final void onClick(View view)
    {
        HotelAlbumFragment.access$2400(fragment);
    }
}
