/*
 * Holds the row's TextView in the view tag so recycled rows skip findViewById.
 */
package com.sankuai.hotel.common.dialog;

import android.widget.TextView;

final class ViewHolder {
    TextView nameView;
}
