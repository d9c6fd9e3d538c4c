/*
 * Caches a district row's label TextView through the row's tag.
 */
package com.sankuai.hotel.selectordialog;

import android.widget.TextView;

final class ChildViewHolder {

    TextView label;
    final DistrictChildAdapter adapter;

    ChildViewHolder(DistrictChildAdapter adapter) {
        this.adapter = adapter;
    }
}
