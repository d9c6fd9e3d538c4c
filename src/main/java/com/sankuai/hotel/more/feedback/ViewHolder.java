/*
 * Holds four TextView references for one feedback row; it has no behavior of its own.
 */
package com.sankuai.hotel.more.feedback;

import android.widget.TextView;

final class ViewHolder {
    TextView originView;
    TextView dateView;
    TextView contentView;
    TextView statusView;

    ViewHolder() {
    }
}
