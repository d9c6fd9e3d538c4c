/*
 * Reads deal flags and the first branch out of a Deal's JSON string fields using Gson.
 * isReservation and isPartRoom log any parse failure and treat it, or a missing key, as false.
 */
package com.sankuai.hotel.common.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.dao.Branch;
import com.sankuai.meituan.model.dao.Deal;

import java.util.List;

import roboguice.util.Ln;

public class DealInfoUtils {
    public static Branch getBranchFromDeal(Deal data) {
        if(data == null || TextUtils.isEmpty(data.getRdploc())) {
            return null;
        }
        JsonParser parser = new JsonParser();
        JsonElement element = parser.parse(data.getRdploc());
        Gson gson = new Gson();
        // The JSON must be an array of Branch objects. Only the first is returned, and an empty
        // list yields null. Parse errors are not caught here and reach the caller.
        List<Branch> list = (List<Branch>)gson.fromJson(element, new TypeToken<List<Branch>>(){}.getType());
        if(!CollectionUtils.isEmpty(list)) {
            return list.get(0);
        }
        return null;
    }

    public static boolean isReservation(Deal data) {
        boolean isReservation = false;
        if (data != null) {
            String optionalattrs = data.getOptionalattrs();
            if (!TextUtils.isEmpty(optionalattrs)) {
                try {
                    JsonParser parser = new JsonParser();
                    JsonObject object = parser.parse(optionalattrs).getAsJsonObject();
                    // True only when optionalattrs is a JSON object whose key "33" holds the
                    // number 1. A non-numeric value throws, is logged, and leaves false.
                    if (object.has("33")) {
                        int flag = object.get("33").getAsInt();
                        isReservation = flag == 1 ? true : false;
                    }
                } catch (Exception e) {
                    Ln.e(e);
                }
            }
        }
        return isReservation;
    }

    public static boolean isPartRoom(final String optionalattrs) {
        boolean isPartRoom = false;
        if (!TextUtils.isEmpty(optionalattrs)) {
            try {
                JsonParser parser = new JsonParser();
                JsonObject object = parser.parse(optionalattrs).getAsJsonObject();
                if (object.has("2")) {
                    String str = object.get("2").getAsString();
                    // Compares key "2" with "HR" exactly, case-sensitively.
                    isPartRoom = str != null && "HR".equals(str);
                }
            } catch (Exception e) {
                Ln.e(e);
            }
        }
        return isPartRoom;
    }

    public static boolean isMultiPoi(Deal deal) {
        // A null rdcount counts as not more than one; deal itself must not be null.
        return deal.getRdcount() != null && deal.getRdcount() > 1;
    }

}
