/*
 * Supplies a HotelApiProvider whose get ignores the name and always returns sDeveloperCustomerUrl
 * plus HOTEL_V2, read at call time.
 */
package com.sankuai.hotel.global;

import com.google.inject.Provider;

public class ApiProvider implements Provider<HotelApiProvider> {
    @Override
    public HotelApiProvider get() {
        return new HotelApiProvider() {
            @Override
            public String get(String name) {
                return ApiConsts.sDeveloperCustomerUrl + ApiConsts.HOTEL_V2;
            }
        };
    }
}
