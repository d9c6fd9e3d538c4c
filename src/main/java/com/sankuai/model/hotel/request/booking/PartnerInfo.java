/*
 * Gson bean for partner information; @SerializedName maps the wire names partnerId, partnerName
 * and needUserInfo onto shorter field names. needRegister() is true only when the flag is exactly
 * 1.
 */
package com.sankuai.model.hotel.request.booking;

import com.google.gson.annotations.SerializedName;
import com.sankuai.model.JsonBean;

@JsonBean
public class PartnerInfo {

    @SerializedName("partnerId")
    long id;

    @SerializedName("partnerName")
    String name;

    @SerializedName("needUserInfo")
    int needRegister;

    UserInfo userInfo;

    String refundDeadline;

    int maxRoomCount;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean needRegister() {
        // A value of 0 or 2, or a missing flag (which leaves the default 0), gives false.
        return needRegister == 1;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getRefundDeadline() {
        return refundDeadline;
    }

    public int getMaxRoomCount() {
        return maxRoomCount;
    }

    /**
     * Nested user details whose public fields are bound directly by name.
     */
    @JsonBean
    public static class UserInfo {
        public String name;
        public String phone;
    }

}
