/*
 * Hosts a calendar fragment for choosing check-in and check-out dates, starting from the intent's
 * start and end millis. The defaults are today and the next day, or today for both when the
 * hour-room flag is set.
 */
package com.sankuai.hotel.booking;

import android.os.Bundle;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;
import com.sankuai.hotel.calendar.NormalCalendarFragment;
import com.sankuai.hotel.common.utils.DateTimeUtils;

public class CalendarActivity extends ActionBarActivity {

    public static final String ARG_START = "start";
    public static final String ARG_END = "end";
    public static final String ARG_IS_HOURROOM = "isHourRoom";
    /**
     * Field initializers run when the activity object is built, so "today" is taken at that
     * moment.
     */
    private long checkinDate = DateTimeUtils.getToday().getTimeInMillis();
    private long checkoutDate = checkinDate + DateTimeUtils.ONE_DAY;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_fragment);
        setHomeAsUpEnable(true);
        setTitle(getString(R.string.title_booking_calendar));

        boolean isHourRoom = getIntent().getBooleanExtra(ARG_IS_HOURROOM, false);
        long start = checkinDate;
        // For an hour room the default end equals the start, so both dates fall on the same day
        // unless the intent says otherwise.
        long end = isHourRoom ? checkinDate : checkoutDate;
        // The fragment is built from the intent extras only on first creation. On re-creation, the
        // restored fragment keeps them.
        if (savedInstanceState == null) {
            start = getIntent().getLongExtra(ARG_START, checkinDate);
            // An end extra overrides the default, which for a normal room is check-in plus one
            // day.
            end = getIntent().getLongExtra(ARG_END, end);

            NormalCalendarFragment fragment = NormalCalendarFragment.newInstance(start, end, 61);
            getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
        }

    }
}
