/*
 * HotelListAdapter variant whose target view id is the main_hotel_list_item layout; the
 * constructor forwards every argument unchanged to the base class.
 */
package com.sankuai.hotel.hotel;

import android.content.Context;

import com.sankuai.hotel.R;

import com.sankuai.common.imagepool.ImagePool;

final class HotelListItemAdapter extends HotelListAdapter {

    public HotelListItemAdapter(Context context, Boolean browserMode,
            ImagePool imagePool, boolean hasPager) {
        super(context, browserMode, imagePool, hasPager);
    }

    @Override
    protected final int getTargetViewId() {
        return R.layout.main_hotel_list_item;
    }
}
