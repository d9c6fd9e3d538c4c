/*
 * Maps a service name to its base URL through a fixed chain of equals checks, so name must not be
 * null. The hotel and roomstatus entries use ApiConsts.sDeveloperCustomerUrl, and combo uses
 * ApiConsts.comboUrl. These fields are read at each call, so changes to them take effect on the
 * next lookup; the other entries are fixed.
 */
package com.sankuai.hotel.global;

import com.google.inject.Singleton;
import com.sankuai.meituan.model.AiHotelApiProvider;

/**
 * 中转类. 接口对应关系用于替换
 */
@Singleton
public class HotelApiProvider implements AiHotelApiProvider {
    @Override
    public String get(String name) {

        if (name.equals("hotel")) {
            return ApiConsts.sDeveloperCustomerUrl + ApiConsts.HOTEL_V2;

        } else if (name.equals("group")) {
            return ApiConsts.BASE_GROUP_API_URL +"/v1";

        }else if (name.equals("feedback")) {
            return ApiConsts.BASE_API_URL + "/feedback/v1";
        } else if (name.equals("search")) {
            return ApiConsts.BASE_GROUP_API_URL + "/v1";

        } else if (name.equals("roomstatus")) {
            return ApiConsts.sDeveloperCustomerUrl + ApiConsts.HOTEL_V2;
        } else if (name.equals("combo")) {
            return ApiConsts.comboUrl;

        } else if (name.equals("rpc")) {
            return ApiConsts.BASE_RPC_URL;

        }  else if (name.equals("open")) {
            return ApiConsts.BASE_OPEN_URL;


        }else if (name.equals("config")) {
            return "http://config.mobile.example/api";
        } else if (name.equals("dealalbum")) {
            return "http://www.site.example/api/v2";
        } else if (name.equals("voucher")) {
            return ApiConsts.BASE_GROUP_API_URL + "/v2";
        } else if (name.equals("newhotel")) {
            return "http://api.hotel.example/group/v1";

        } else {
            // An unrecognised name yields an empty string rather than null, so callers get no
            // exception but an unusable base.
            return "";
        }
    }
}
