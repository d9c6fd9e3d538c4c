/*
 * A Gson TypeToken subclass that captures List<GroupInfo>, so JSON can be read into a typed list;
 * it also holds the fragment.
 */
package com.sankuai.hotel.hotel;

import com.sankuai.model.hotel.dao.GroupInfo;

import java.util.List;

import com.google.gson.reflect.TypeToken;

final class GroupListLoaderCallbacks extends TypeToken<List<GroupInfo>>
{
    final HotelGroupListFragment fragment;

    GroupListLoaderCallbacks(HotelGroupListFragment hotelgrouplistfragment)
    {
        super();
        fragment = hotelgrouplistfragment;
    }
}
