/*
 * Holder for a past guest's name and phone, kept as plain Strings.
 */
package com.sankuai.meituan.model.datarequest.reservation;

import com.sankuai.model.JsonBean;

/**
 * A guest from the user's earlier reservations.
 */
@JsonBean
public class ReservationContact {
    private String userName;
    /**
     * Kept as a String, so any leading zeros or formatting in the number are preserved.
     */
    private String phone;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
