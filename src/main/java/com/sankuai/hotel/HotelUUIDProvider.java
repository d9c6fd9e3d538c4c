/*
 * An MTCommonDataProvider subclass that adds no behavior of its own.
 */
package com.sankuai.hotel;

import com.sankuai.common.uuid.MTCommonDataProvider;

public class HotelUUIDProvider
  extends MTCommonDataProvider
{}
