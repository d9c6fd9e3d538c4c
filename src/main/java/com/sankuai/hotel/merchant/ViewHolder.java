/*
 * Caches a branch row's child views so recycled rows skip repeated findViewById lookups.
 */
package com.sankuai.hotel.merchant;

import android.view.View;
import android.widget.TextView;

public final class ViewHolder {
    public View mainView;
    public TextView titleView;
    public TextView addressView;
    public TextView distanceView;
    public View routeView;
    public View phoneView;
}
