package com.sankuai.hotel.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sankuai.hotel.MainActivity;
import com.sankuai.hotel.R;
import com.sankuai.hotel.Ui;
import com.sankuai.hotel.calendar.Cell;
import com.sankuai.hotel.common.utils.DateTimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/** Job: the check-in and check-out dates picked in the calendar reach the main search screen. */
@RunWith(RobolectricTestRunner.class)
public class CalendarJobTest {

    /** Taps the calendar's day, as a finger on its cell would. */
    public static void tap(ListView days, long date) {
        ListAdapter adapter = days.getAdapter();
        for (int row = 0; row < adapter.getCount(); row++) {
            if (adapter.getItem(row) instanceof List) {
                List<?> cells = (List<?>) adapter.getItem(row);
                for (int i = 0; i < cells.size(); i++) {
                    Cell cell = (Cell) cells.get(i);
                    if (cell.isEnable() && cell.getDate() == date) {
                        ((ViewGroup) adapter.getView(row, null, days)).getChildAt(i).performClick();
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no day " + date);
    }

    @Test
    public void twoDaysPickedInTheCalendarAreTheMainScreensStay() {
        MainActivity main = Ui.start("北京");
        CalendarActivity calendar = Ui.click(main, R.id.date_layout);
        ListView days = (ListView) calendar.findViewById(R.id.list);
        Ui.waitFor(() -> days.getAdapter() != null && days.getAdapter().getCount() > 0);

        long today = DateTimeUtils.getToday().getTimeInMillis();
        long in = today + 2 * 86400000L;
        long out = today + 5 * 86400000L;
        tap(days, in);
        tap(days, out);
        assertEquals("共3晚", ((TextView) calendar.findViewById(R.id.calendar_title)).getText().toString());
        RoboMenu menu = new RoboMenu(calendar);
        calendar.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        calendar.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(0));
        Ui.waitFor(calendar::isDestroyed);
        String shown = ((TextView) main.findViewById(R.id.checkin_text)).getText() + " "
                + ((TextView) main.findViewById(R.id.checkout_text)).getText();
        SimpleDateFormat day = new SimpleDateFormat("M月d日", Locale.CHINA);
        assertTrue(shown, shown.contains(day.format(in)) && shown.contains(day.format(out)));
    }

    @Test
    public void theStayPickedComesBackWhenTheCalendarIsTurned() {
        MainActivity main = Ui.start("北京");
        CalendarActivity calendar = Ui.click(main, R.id.date_layout);
        ListView days = (ListView) calendar.findViewById(R.id.list);
        Ui.waitFor(() -> days.getAdapter() != null && days.getAdapter().getCount() > 0);
        long in = DateTimeUtils.getToday().getTimeInMillis() + 2 * 86400000L;
        tap(days, in);
        tap(days, in + 3 * 86400000L);
        Ui.chooseMenuItem(calendar, R.string.menu_done);
        Ui.waitFor(calendar::isDestroyed);
        // the calendar opened again on that stay and turned still holds it
        CalendarActivity turned = Ui.recreate(Ui.click(main, R.id.date_layout));
        Ui.chooseMenuItem(turned, R.string.menu_done);
        Ui.waitFor(turned::isDestroyed);
        SimpleDateFormat day = new SimpleDateFormat("M月d日", Locale.CHINA);
        assertTrue(((TextView) main.findViewById(R.id.checkin_text)).getText().toString().contains(day.format(in)));
    }
}
