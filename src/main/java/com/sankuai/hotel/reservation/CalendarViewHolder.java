/*
 * Caches the views of one calendar row so CalendarAdapter looks them up once per inflation rather
 * than on every bind.
 */
package com.sankuai.hotel.reservation;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

final class CalendarViewHolder {
    View checked;
    TextView dateLine;
    TextView dayOfWeek;
    Button status;
    TextView today;

    CalendarViewHolder() {
    }
}
