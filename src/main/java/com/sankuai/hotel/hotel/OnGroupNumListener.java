/*
 * The fragment passed tells the receiver which child list the count belongs to.
 */
package com.sankuai.hotel.hotel;

import android.support.v4.app.Fragment;

/**
 * Told how many deals or bookable rooms a child list of the hotel detail holds once it has loaded.
 */
public interface OnGroupNumListener {
    void onNumGot(Fragment fragment, int num);
}
