/*
 * Handles a tap on a deal row in the hotel's group list. It logs an analytics event, then opens
 * the deal screen for the GroupInfo stored in the row's view tag. The intent carries the
 * fragment's hotel id as a query parameter and an extra flag marking that the navigation started
 * from hotel detail.
 */
package com.sankuai.hotel.hotel;

import android.content.Intent;
import android.view.View;

import com.google.analytics.tracking.android.EasyTracker;
import com.sankuai.hotel.R;
import com.sankuai.hotel.global.IntentBuilder;
import com.sankuai.model.hotel.dao.GroupInfo;

final class DealItemClickListener
    implements View.OnClickListener
{

    final HotelGroupListFragment fragment;

    DealItemClickListener(HotelGroupListFragment hotelgrouplistfragment)
    {
        super();
        fragment = hotelgrouplistfragment;
    }

    @Override
    public final void onClick(View view)
    {
        // The event is sent before the tag check, so it is logged even for rows that open nothing.
        EasyTracker.getTracker().sendEvent(fragment.getString(R.string.ct_hotel_detail), fragment.getString(R.string.act_deal), "", Long.valueOf(1L));
        Object obj = view.getTag();
        // A row without a tag starts no activity.
        if(obj != null)
        {
            obj = (GroupInfo)obj;
            obj = (new IntentBuilder("deal")).addIdParam(((GroupInfo) (obj)).getId().longValue()).addQueryParam("hotel_id", Long.valueOf(fragment.hotelId));
            Intent intent = ((IntentBuilder) (obj)).toIntent();
            intent.putExtra("from_hotel_detail", true);
            fragment.startActivity(intent);
        }
    }
}
