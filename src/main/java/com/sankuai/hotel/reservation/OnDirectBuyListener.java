/*
 * Callback interface with a single no-argument method signalling a direct buy.
 */
package com.sankuai.hotel.reservation;

public interface OnDirectBuyListener {
    public void onDirectBuy();
}
