/*
 * Pager adapter over HotelAlbum items; the only behaviour it adds to AlbumPagerAdapter is
 * reporting each page's image URL, taken from the album at that position.
 */
package com.sankuai.hotel.hotel;

import android.app.Activity;
import android.view.View;

import com.sankuai.hotel.base.AlbumPagerAdapter;
import com.sankuai.model.hotel.dao.HotelAlbum;

import com.sankuai.common.imagepool.ImagePool;

final class HotelAlbumAdapter extends
        AlbumPagerAdapter<HotelAlbum>
{
    final HotelAlbumFragment fragment;

    HotelAlbumAdapter(HotelAlbumFragment hotelalbumfragment, Activity activity, View.OnClickListener onclicklistener, ImagePool.ImageListener imageLoadListener)
    {
        super(activity, onclicklistener, null);
        this.fragment = hotelalbumfragment;
    }

    @Override
    protected final String getItemUrl(int i)
    {
        return getItem(i).getImgUrl();
    }

}
