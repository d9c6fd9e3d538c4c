/*
 * Package-private holder of one favorite-hotel row's child views. The adapter reads and writes the
 * fields directly, so a recycled row skips view lookups.
 */
package com.sankuai.hotel.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of a favorite hotel, kept in the row's tag by HotelListAdapter.getView.
 */
final class HotelViewHolder {
    View container;
    ImageView image;
    TextView rmb;
    TextView price;
    TextView title;
    TextView ratingScore;
    TextView address;
    TextView distance;
    View wifi;
    View divider1;
    View divider2;
}
