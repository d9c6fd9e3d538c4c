/*
 * Holds base URLs that ApiUrlProvider reads. The fields are mutable, non-final statics.
 */
package com.sankuai.hotel.global;

public final class ApiUrls {
    public static String API_BASE_URL = "http://api.mobile.hotelapp.example";
    public static String COMBO_URL = "http://api.mobile.hotelapp.example/combo/v2/combo.json";
}
