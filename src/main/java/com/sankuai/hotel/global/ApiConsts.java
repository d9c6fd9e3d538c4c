/*
 * Holds the base URLs the app builds its requests from, most as constants composed from a few
 * roots. Two fields stay mutable: sDeveloperCustomerUrl starts at ONLINE and comboUrl at COMBO.
 * HotelApiProvider reads them on every lookup, so reassigning either redirects later hotel,
 * roomstatus or combo requests.
 */
package com.sankuai.hotel.global;

public class ApiConsts {
    public static final String ONLINE = "http://api.mobile.example";

    //测试服务器
    public static final String DEVELOPER = "http://apitest.mobile.example";

    public static String sDeveloperCustomerUrl = ONLINE;

    //开发环境
    public static final String DEVELOPER_COMBO = "http://192.168.2.228/combo/v2/combo.json";

 public static String comboUrl = ApiConsts.COMBO;



    public static final String BASE_RPC_URL = "http://www.site.example/api/mobilerpc";

    public static final String BASE_API_URL = "http://api.mobile.example";

    // ai hotel
    public static final String HOTEL_V1 = "/hotel/v1";
    public static final String HOTEL_V2 = "/hotel/v2";

    public static final String HOTEL_API_URL_V1 = "http://api.mobile.example/hotel/v1";
    public static final String HOTEL_API_URL_V2 = "http://api.mobile.example/hotel/v2";


    public static final String BASE_OPEN_URL = "http://open.site.example";

    public static final String URL_USER_INFO = BASE_OPEN_URL + "/user/info";



    //广告接口
    public static final String ADVERT = BASE_API_URL + "/advert";

    public static final String COMBO = BASE_API_URL + "/combo/v2/combo.json";
 public static final String BASE_GROUP_API_URL = ONLINE + "/group";

    /**
     * Resolves to ONLINE + "/group/v1", the same string HotelApiProvider builds for group and
     * search.
     */
    public static final String MOBILE_SERVER_URI = BASE_GROUP_API_URL + "/v1";

 }
