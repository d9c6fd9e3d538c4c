/*
 * Holds the app's host and URL constants, each built by appending DEFAULT_MAIN to a subdomain
 * prefix, plus client identifiers and the shared GSON. DEFAULT_MAIN can be used above its
 * declaration because it is a compile-time constant whose value is inlined; the first read of GSON
 * creates the AiHotelGsonProvider singleton.
 */
package com.sankuai.meituan.model;

import com.google.gson.Gson;

public interface Consts {
    String BASE_HOTEL_API_URL = "http://api.mobile" + Consts.DEFAULT_MAIN + "/hotel/v2";

    String BASE_API_URL = "http://api.mobile" + Consts.DEFAULT_MAIN + "/group";

    String BASE_OPEN_URL = "http://open" + Consts.DEFAULT_MAIN;

    String BASE_RPC_URL = "http://www" + Consts.DEFAULT_MAIN + "/api/mobilerpc";

    String HTTPS_OPEN_URL = "https://open" + Consts.DEFAULT_MAIN;

    String HTTPS_PASSPORT_URL = "https://passport" + Consts.DEFAULT_MAIN;

    String HTTPS_WWW_URL = "https://www" + Consts.DEFAULT_MAIN;

    String HTTP_WWW_URL = "http://www" + Consts.DEFAULT_MAIN;

    String APPNAME = "hotel";

    String CLIENT = "android";

    String DEFAULT_APIVERSION = "/api/v3";

    long CATEGORY_HOTEL_ID = 20;

    Gson GSON = AiHotelGsonProvider.getInstance().get();

    String ENABLE_MGE_TOAST = "enable_mge_toast";
    
    String ENABLE_VIEW_DEPTH_TOAST = "enable_view_depth_toast";
    
    String DEFAULT_MAIN = ".travelhub.example";
    
    String AUTHORITY = "hotel" + DEFAULT_MAIN;
}
