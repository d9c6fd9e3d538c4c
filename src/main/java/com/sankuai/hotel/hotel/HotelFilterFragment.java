/*
 * Configures the shared FilterFragment for the hotel list. It supplies the key, the origin label
 * and the sort list from SortController, turns the filter tab on, and starts with category "0" and
 * price ascending.
 */
package com.sankuai.hotel.hotel;

import com.sankuai.hotel.FilterFragment;
import com.sankuai.hotel.controller.SortController;
import com.sankuai.hotel.groupon.SortEnum;

import java.util.List;

public class HotelFilterFragment extends FilterFragment
{
    @Override
    protected String getFilterKey()
    {
        return "key_hotel_filter";
    }

    @Override
    protected String getOrigin()
    {
        return "酒店列表";
    }

    @Override
    protected List<SortEnum> getSorts()
    {
        return SortController.getHotelSorts();
    }

    @Override
    protected boolean hasFilterTab()
    {
        return true;
    }

    @Override
    protected String initCategoryId()
    {
        return "0";
    }

    @Override
    protected SortEnum initSort()
    {
        return SortEnum.PRICE_ASC;
    }
}
