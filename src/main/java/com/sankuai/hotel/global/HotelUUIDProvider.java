/*
 * Subclasses MTCommonDataProvider without overriding anything, so it behaves exactly like its
 * parent.
 */
package com.sankuai.hotel.global;

import com.sankuai.common.uuid.MTCommonDataProvider;

public class HotelUUIDProvider extends MTCommonDataProvider {
}
