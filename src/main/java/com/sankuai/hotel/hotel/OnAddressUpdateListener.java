/*
 * Two callbacks: one sets the location text, one turns the address retry on or off.
 */
package com.sankuai.hotel.hotel;

/**
 * Shows the address of the current location in the hotel list's header.
 */
public interface OnAddressUpdateListener {
    void setLocationText(String msg);

    void setAddressRetryEnable(boolean enable);
}
