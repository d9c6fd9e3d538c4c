/*
 * Requests a single page of hotels for a city, starting at 0 with limit 26, with filters copied
 * from the given search parameters.
 */
package com.sankuai.hotel.hotel;

import com.sankuai.model.hotel.dao.Hotel;
import com.sankuai.model.pager.ExtrasList;

final class HotelListPageRequest extends
        HotelSearchRequest2
{

    public HotelListPageRequest(long l, SearchParams searchparams)
    {
        super(l);
        setStart(0);
        setLimit(26);
        applyFilter(searchparams);
    }

    /**
     * Map pages are not stored.
     */
    @Override
    protected final void store(ExtrasList<Hotel> extraslist)
    {
    }
}
