/*
 * Maps an action name to the base URL of the matching backend service. Most results are fixed
 * strings, while the hotel, roomstatus and combo actions read the mutable statics in ApiUrls, so
 * changes to those fields show up in later calls.
 */
package com.sankuai.hotel.global;

import com.google.inject.Singleton;
import com.sankuai.meituan.model.AiHotelApiProvider;

@Singleton
public class ApiUrlProvider implements AiHotelApiProvider {
    @Override
    public String get(String action) {
        // A null action throws NullPointerException here. Matching is exact and case-sensitive, so
        // "Hotel" matches nothing.
        if (action.equals("hotel")) {
            return ApiUrls.API_BASE_URL + "/hotel/v2";
        } else if (action.equals("group")) {
            return "http://api.mobile.hotelapp.example/group/v1";
        } else if (action.equals("feedback")) {
            return "http://api.mobile.hotelapp.example/feedback/v1";
        } else if (action.equals("search")) {
            // search returns the same URL as group, just as roomstatus returns the same URL as
            // hotel.
            return "http://api.mobile.hotelapp.example/group/v1";
        } else if (action.equals("roomstatus")) {
            return ApiUrls.API_BASE_URL + "/hotel/v2";
        } else if (action.equals("combo")) {
            return ApiUrls.COMBO_URL;
        } else if (action.equals("rpc")) {
            return "http://www.hotelapp.example/api/mobilerpc";
        } else if (action.equals("open")) {
            return "http://open.hotelapp.example";
        } else if (action.equals("config")) {
            return "http://config.mobile.hotelapp.example/api";
        } else if (action.equals("dealalbum")) {
            return "http://www.hotelapp.example/api/v2";
        } else if (action.equals("voucher")) {
            return "http://api.mobile.hotelapp.example/group/v2";
        }
        // Any action not listed above falls through to an empty string, not null.
        return "";
    }
}
