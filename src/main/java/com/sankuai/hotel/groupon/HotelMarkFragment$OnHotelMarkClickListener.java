package com.sankuai.hotel.groupon;

import com.sankuai.hotel.map.abstracts.MtPoiItem;

/**
 * Implemented by a parent of HotelMarkFragment to receive the tapped hotel item.
 */
public interface HotelMarkFragment$OnHotelMarkClickListener {

	void onHotelMarkClick(MtPoiItem item);
}
