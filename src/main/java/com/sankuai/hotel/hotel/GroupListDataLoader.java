/*
 * Loads the deals for the fragment's hotel in the background. It fetches them only when the
 * fragment's groupInfoList is null or empty, then wraps each GroupInfo and passes the wrapped list
 * to the fragment's formatWeekDays. Whatever formatWeekDays returns becomes the loader's result.
 */
package com.sankuai.hotel.hotel;

import android.content.Context;

import com.sankuai.hotel.base.ExceptionCapturingLoader;
import com.sankuai.model.CollectionUtils;
import com.sankuai.model.Request;
import com.sankuai.model.hotel.dao.GroupInfo;
import com.sankuai.model.hotel.request.GroupInfoWrapper;
import com.sankuai.model.hotel.request.HotelDealListRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class GroupListDataLoader extends ExceptionCapturingLoader
{
    final HotelGroupListFragment fragment;

    GroupListDataLoader(HotelGroupListFragment hotelgrouplistfragment, Context context)
    {
        super(context);
        fragment = hotelgrouplistfragment;
    }

    @Override
    protected final Object loadData()
    {
        // The fetched list is written back into the fragment, so a later load with a non-empty
        // list skips the request.
        if(CollectionUtils.isEmpty(fragment.groupInfoList))
            fragment.groupInfoList = (List)(new HotelDealListRequest(fragment.hotelId)).execute(Request.Origin.UNSPECIFIED);
        // A null or empty response makes the loader return null instead of a list.
        if(!CollectionUtils.isEmpty(fragment.groupInfoList))
        {
            ArrayList arraylist = new ArrayList();
            Iterator iterator = fragment.groupInfoList.iterator();
            // Builds one wrapper per GroupInfo, in the order of the list.
            do
            {
                if(!iterator.hasNext())
                    break;
                GroupInfo groupinfo = (GroupInfo)iterator.next();
                arraylist.add(new GroupInfoWrapper(groupinfo));
            } while(true);
            return fragment.formatWeekDays(arraylist);
        } else
        {
            return null;
        }
    }
}
