package com.sankuai.hotel.reservation;

import android.view.View;
import android.widget.TextView;

/**
 * Caches a nights row's child views on the row's tag.
 */
final class NightsViewHolder {
    View checked;
    TextView checkout;
    TextView dateLine;
    TextView dayOfWeek;
    TextView nights;

    NightsViewHolder() {
    }
}
