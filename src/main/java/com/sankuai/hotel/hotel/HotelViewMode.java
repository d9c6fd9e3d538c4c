/*
 * Two view modes, list and map.
 */
package com.sankuai.hotel.hotel;

enum HotelViewMode {
    LIST, MAP
}
