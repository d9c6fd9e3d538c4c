/*
 * Exercises 北京's hotel list as Hotels.list opens it from the main screen, with one
 * MainFlipperActivity per test kept in the activity field that all helpers read. The helpers find
 * the list fragment, read its rows, open a popup by clicking a button and waiting for the tagged
 * child fragment to have a view, drag a bar with touch events, and pick a place through the
 * selector activity. The shows helpers poll until the rows pass a check; that is how each test
 * waits after a sort, filter, price or tab change reloads the list.
 */
package com.sankuai.hotel.hotel;

import static com.sankuai.hotel.hotel.Hotels.pick;
import static com.sankuai.hotel.hotel.Hotels.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.sankuai.hotel.MainActivity;
import com.sankuai.hotel.R;
import com.sankuai.hotel.Ui;
import com.sankuai.hotel.controller.CityStore;
import com.sankuai.meituan.model.dao.HotelPoi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.Predicate;

import roboguice.RoboGuice;


/**
 * Job: the hotel list of the chosen city as 查找酒店 opens it (28 hotels in Beijing in the
 * stand-in's data), with its pages, sorts, filter, brand, price range, area, subway and room type.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelListJobTest {

    /**
     * Set at the start of each test. Every helper reads it, so none may run before Hotels.list
     * returns.
     */
    private MainFlipperActivity activity;

    private HotelListFragment list() {
        // The fragment is looked up on every call, so helpers use the one attached now, not one
        // kept from earlier.
        return (HotelListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.listFragment);
    }

    private List<HotelPoi> rows() {
        return Hotels.rows(activity);
    }

    /** Waits for the list to show that many hotels after a change, all of them passing the check. */
    private void shows(int count, Predicate<HotelPoi> each) {
        // Count and per-hotel check must both hold on the same poll. A list that has the right
        // size but still holds old rows keeps the wait going.
        shows(rows -> rows.size() == count && rows.stream().allMatch(each));
    }

    /** Waits for the list to show hotels that pass the check. */
    private void shows(Predicate<List<HotelPoi>> done) {
        // A null or empty list never ends the wait, so a check that holds for every row cannot
        // pass on an empty list.
        Ui.waitFor(() -> rows() != null && !rows().isEmpty() && done.test(rows()));
    }

    private Fragment popup(int button, String tag) {
        list().getView().findViewById(button).performClick();
        // The fragment is returned only once it has a view, because callers go straight to
        // findViewById on it.
        Ui.waitFor(() -> list().getChildFragmentManager().findFragmentByTag(tag) != null
                && list().getChildFragmentManager().findFragmentByTag(tag).getView() != null);
        return list().getChildFragmentManager().findFragmentByTag(tag);
    }

    private void drag(View bar, float fromX, float toX) {
        long time = SystemClock.uptimeMillis();
        // The touches run along the vertical middle of the bar.
        float y = bar.getHeight() / 2f;
        // DOWN, MOVE and UP are 10 ms apart, and the single MOVE jumps straight to the target x.
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, toX, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /** The list's area button opens the selector; its tab, then a group and a child in it, are picked. */
    private void pickPlace(String tab, String group, String child) {
        list().getView().findViewById(R.id.area).performClick();
        // The selector is the screen started by the area button.
        Activity selector = Ui.next(activity);
        ListView tabs = (ListView) selector.findViewById(R.id.father_list);
        // The tab list fills later, so the test waits for its adapter before picking from it.
        Ui.waitFor(() -> tabs.getAdapter() != null);
        pick(tabs, tab);
        // Picking a tab puts a fragment into position_select_frame. The group and child lists are
        // read from whichever fragment is there after the wait.
        Ui.waitFor(() -> ((FragmentActivity) selector).getSupportFragmentManager().findFragmentById(R.id.position_select_frame) != null);
        View picker = ((FragmentActivity) selector).getSupportFragmentManager().findFragmentById(R.id.position_select_frame).getView();
        pick((ListView) picker.findViewById(R.id.group_list), group);
        pick((ListView) picker.findViewById(R.id.child_list), child);
        // The selector closes itself once a child is picked. Waiting for that keeps the next step
        // from running while it is still open.
        Ui.waitFor(selector::isDestroyed);
    }

    @Test
    public void pagesSortsFiltersAndPricesTheHotelsOfTheCity() {
        activity = Hotels.list(Ui.start("北京"));
        // The first page holds 25 of the city's 28 hotels.
        assertEquals(25, rows().size());
        // the end of the first page brings the second, which is short and ends the list
        HotelPagedItemFragment page = Hotels.page(activity);
        // The arguments give first visible 20, 8 visible and 27 items, so the visible window
        // reaches the list's end and the next page is asked for. That page adds the remaining 3,
        // for 28.
        page.onScroll(page.getListView(), 20, 8, 27);
        shows(28, hotel -> true);

        ListView sorts = (ListView) popup(R.id.sort, HotelListFragment.TAG_DIALOG_SORT).getView().findViewById(android.R.id.list);
        // Item 2 is checked to be 价格最低 before it is clicked, so a reordered sort list fails here
        // and not later.
        assertEquals("价格最低", sorts.getAdapter().getItem(2));
        sorts.performItemClick(null, 2, 2);
        // The wait ends once the cheapest hotel, at 120, comes first. The loop then checks the
        // whole list is in non-decreasing price order.
        shows(rows -> rows.get(0).getLowestPrice() == 120);
        for (int i = 1; i < rows().size(); i++) {
            assertTrue(rows().get(i - 1).getLowestPrice() <= rows().get(i).getLowestPrice());
        }

        Fragment filter = popup(R.id.filter_layout, HotelListFragment.TAG_DIALOG_FILTER);
        ViewGroup choices = (ViewGroup) filter.getView().findViewById(R.id.ics_layout);
        // The wifi choice is found by its text among the filter rows, not by position, and its
        // checkbox container is clicked.
        for (int i = 0; i < choices.getChildCount(); i++) {
            if (Ui.texts(choices.getChildAt(i)).contains("WiFi")) {
                choices.getChildAt(i).findViewById(R.id.filter_checkout_container).performClick();
            }
        }
        filter.getView().findViewById(R.id.done).performClick();
        // The wifi filter leaves 14 hotels, each with getWifi true.
        shows(14, HotelPoi::getWifi);

        // the upper thumb of the price bar dragged from the top step to the middle one (200)
        Fragment price = popup(R.id.price_range, HotelListFragment.TAG_DIALOG_PRICE);
        View bar = price.getView().findViewById(R.id.seekbar);
        // Starting 5 pixels inside the right edge lands on the upper thumb.
        drag(bar, bar.getWidth() - 5, bar.getWidth() / 2f);
        price.getView().findViewById(R.id.button_finish).performClick();
        // The wait only requires fewer than 14 rows. The loop then checks that every remaining
        // hotel keeps both wifi and the 200 cap, so the two filters apply together.
        shows(rows -> rows.size() < 14);
        // The " | " separator is stripped from the collected texts before the price label is
        // compared.
        assertEquals("¥0-200", Ui.texts(list().getView().findViewById(R.id.price_range)).replace(" | ", ""));
        for (HotelPoi hotel : rows()) {
            assertTrue(hotel.getWifi() && hotel.getLowestPrice() <= 200);
        }
    }

    @Test
    public void aBrandPickedInTheFilterListsItsHotelsAndBackLeadsToTheMainScreen() {
        activity = Hotels.list(Ui.start("北京"));
        Fragment filter = popup(R.id.filter_layout, HotelListFragment.TAG_DIALOG_FILTER);
        // The 品牌 group is picked, then 如家 in the child list, before done applies them.
        pick((ListView) filter.getView().findViewById(R.id.group_list), "品牌");
        pick((ListView) filter.getView().findViewById(R.id.child_list), "如家");
        filter.getView().findViewById(R.id.done).performClick();
        // 如家 (brand 1) has 14 hotels in Beijing, 朝阳公园酒店 is of the other brand
        shows(14, hotel -> !hotel.getName().equals("朝阳公园酒店"));

        // Back from the list must return to the main screen, which shows 查找酒店 again.
        activity.onBackPressed();
        MainActivity main = Ui.next(activity);
        Ui.waitFor(() -> Ui.texts(main.getWindow().getDecorView()).contains("查找酒店"));
    }

    @Test
    public void aBusinessAreaOrASubwayStationPickedInTheSelectorNarrowsTheList() {
        activity = Hotels.list(Ui.start("北京"));
        pickPlace("商区", "朝阳区", "三里屯");
        // Ten hotels are in 三里屯, each with area id 1401.
        shows(10, hotel -> hotel.getAreaId() == 1401);
        assertEquals("三里屯", Ui.texts(list().getView().findViewById(R.id.area)).replace(" | ", ""));

        // the hotels at 国贸 stand at that station of line 10
        pickPlace("地铁站", "10号线", "国贸");
        // The subway station id is compared as the string "102".
        shows(9, hotel -> hotel.getSubwayStationId().equals("102"));
        assertEquals("国贸", Ui.texts(list().getView().findViewById(R.id.area)).replace(" | ", ""));
    }

    @Test
    public void hourRoomsListTheHotelsThatLetByTheHourAndTheTabSwitchesBack() {
        MainActivity main = Ui.start("北京");
        ((RadioGroup) main.findViewById(R.id.hotel_radio_group)).check(R.id.tab_right);
        activity = Hotels.list(main);
        RadioGroup tabs = (RadioGroup) activity.getSupportActionBar().getCustomView().findViewById(R.id.group);
        assertEquals(R.id.hourRoom, tabs.getCheckedRadioButtonId());
        // All 14 hotels that let by the hour arrive on the first page.
        assertEquals(14, rows().size());
        for (HotelPoi hotel : rows()) {
            assertTrue(hotel.getHourRoomSpan() > 0);
        }
        HotelPagedItemFragment page = Hotels.page(activity);
        // The first row's view, built through the adapter, must mention 小时.
        assertTrue(Ui.texts(page.getListAdapter().getView(0, null, page.getListView())).contains("小时"));

        tabs.check(R.id.allDay);
        shows(25, hotel -> true);

        // a filter chosen for whole days goes with the switch to hour rooms, and so does its count
        Fragment filter = popup(R.id.filter_layout, HotelListFragment.TAG_DIALOG_FILTER);
        pick((ListView) filter.getView().findViewById(R.id.group_list), "品牌");
        pick((ListView) filter.getView().findViewById(R.id.child_list), "如家");
        filter.getView().findViewById(R.id.done).performClick();
        shows(14, hotel -> !hotel.getName().equals("朝阳公园酒店"));
        // The count view is fetched once and checked before and after the switch, so both checks
        // read the same view.
        View count = list().getView().findViewById(R.id.filter_num_text);
        assertEquals(View.VISIBLE, count.getVisibility());
        tabs.check(R.id.hourRoom);
        shows(14, hotel -> hotel.getHourRoomSpan() > 0);
        assertEquals(View.GONE, count.getVisibility());
    }

    @Test
    public void nearestFirstSendsTheDevicePositionAndOrdersByDistance() {
        MainActivity main = Ui.start("北京");
        // The device is placed at 39.9830, 116.3160 before the list opens, so the 离我最近 sort has a
        // position to send.
        Ui.locateIn(RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(CityStore.class), 39.9830, 116.3160);
        activity = Hotels.list(main);
        ListView sorts = (ListView) popup(R.id.sort, HotelListFragment.TAG_DIALOG_SORT).getView().findViewById(android.R.id.list);
        assertEquals("离我最近", sorts.getAdapter().getItem(0));
        sorts.performItemClick(null, 0, 0);
        // the hotels at Zhongguancun, where the device is, come first
        shows(rows -> rows.get(0).getAreaId() == 1501);
        for (int i = 0; i < 9; i++) {
            assertEquals(1501, rows().get(i).getAreaId().intValue());
        }
    }

    @Test
    public void noHotelsForTheRoomTypeSaysSo() {
        // With the hour-room tab on in 上海, the sure button opens the list directly, and no hotels
        // come back.
        MainActivity main = Ui.start("上海");
        ((RadioGroup) main.findViewById(R.id.hotel_radio_group)).check(R.id.tab_right);
        main.findViewById(R.id.sure).performClick();
        activity = Ui.next(main);
        // The page fragment may not exist yet, so the wait checks for it before reading its text.
        Ui.waitFor(() -> Hotels.page(activity) != null && Ui.texts(Hotels.page(activity).getView()).contains("暂无酒店"));
        // rows() may be null when nothing loaded, so both null and empty pass.
        assertTrue(rows() == null || rows().isEmpty());
    }
}
