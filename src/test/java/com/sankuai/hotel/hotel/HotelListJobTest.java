package com.sankuai.hotel.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.sankuai.hotel.R;
import com.sankuai.hotel.Ui;
import com.sankuai.hotel.area.HotelLandMarkSelectorActivity;
import com.sankuai.hotel.controller.LocationStore;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.meituan.model.dao.HotelPoi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;


/**
 * Job: the hotel list of the chosen city as the main screen opens it (28 hotels in Beijing in
 * the stand-in's data), with its pages, sorts, filter, price range, area and room type.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelListJobTest {

    private MainFlipperActivity activity;
    private HotelListFragment list;
    private HotelPagedItemFragment page;

    /** Opens the list the way the main screen's search button does. */
    private void open(boolean hourRoom) {
        Intent intent = new HotelUri.Builder("hotel/list").toIntent();
        intent.putExtra("hourRoom", hourRoom);
        assertEquals(MainFlipperActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        activity = Robolectric.buildActivity(MainFlipperActivity.class, intent).setup().get();
        Ui.settle();
        list = (HotelListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.listFragment);
        page = (HotelPagedItemFragment) list.getChildFragmentManager().findFragmentById(R.id.content);
    }

    private List<HotelPoi> rows() {
        return ((HotelPoiListAdapter) page.getListAdapter()).getData();
    }

    private Fragment popup(int button, String tag) {
        list.getView().findViewById(button).performClick();
        Ui.settle();
        return list.getChildFragmentManager().findFragmentByTag(tag);
    }

    private void drag(View bar, float fromX, float toX) {
        long time = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, toX, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void pagesSortsFiltersAndPricesTheHotelsOfTheCity() {
        Ui.chooseCity(1, "北京", 39.9042, 116.4074);
        open(false);
        assertEquals(25, rows().size());
        // the end of the first page brings the second, which is short and ends the list
        page.onScroll(page.getListView(), 20, 8, 27);
        Ui.settle();
        assertEquals(28, rows().size());

        ListView sorts = (ListView) popup(R.id.sort, HotelListFragment.TAG_DIALOG_SORT).getView().findViewById(android.R.id.list);
        assertEquals("价格最低", sorts.getAdapter().getItem(2));
        sorts.performItemClick(null, 2, 2);
        Ui.settle();
        for (int i = 1; i < rows().size(); i++) {
            assertTrue(rows().get(i - 1).getLowestPrice() <= rows().get(i).getLowestPrice());
        }

        Fragment filter = popup(R.id.filter_layout, HotelListFragment.TAG_DIALOG_FILTER);
        ViewGroup choices = (ViewGroup) filter.getView().findViewById(R.id.ics_layout);
        for (int i = 0; i < choices.getChildCount(); i++) {
            if (Ui.texts(choices.getChildAt(i)).contains("WiFi")) {
                choices.getChildAt(i).findViewById(R.id.filter_checkout_container).performClick();
            }
        }
        filter.getView().findViewById(R.id.done).performClick();
        Ui.settle();
        assertEquals(14, rows().size());
        for (HotelPoi hotel : rows()) {
            assertTrue(hotel.getWifi());
        }

        // the upper thumb of the price bar dragged from the top step to the middle one (200)
        Fragment price = popup(R.id.price_range, HotelListFragment.TAG_DIALOG_PRICE);
        View bar = price.getView().findViewById(R.id.seekbar);
        drag(bar, bar.getWidth() - 5, bar.getWidth() / 2f);
        price.getView().findViewById(R.id.button_finish).performClick();
        Ui.settle();
        assertEquals("¥0-200", Ui.texts(list.getView().findViewById(R.id.price_range)).replace(" | ", ""));
        assertTrue(rows().size() > 0);
        for (HotelPoi hotel : rows()) {
            assertTrue(hotel.getWifi() && hotel.getLowestPrice() <= 200);
        }
    }

    @Test
    public void aBusinessAreaPickedInTheSelectorNarrowsTheList() {
        Ui.chooseCity(1, "北京", 39.9042, 116.4074);
        open(false);
        list.getView().findViewById(R.id.area).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Activity selector = Robolectric.buildActivity(HotelLandMarkSelectorActivity.class, request.intent).setup().get();
        Ui.settle();
        ListView tabs = (ListView) selector.findViewById(R.id.father_list);
        tabs.performItemClick(tabs.getAdapter().getView(1, null, tabs), 1, 1);
        Ui.settle();
        View picker = ((android.support.v4.app.FragmentActivity) selector).getSupportFragmentManager()
                .findFragmentById(R.id.position_select_frame).getView();
        ListView districts = (ListView) picker.findViewById(R.id.group_list);
        assertEquals("朝阳区", Ui.texts(districts.getAdapter().getView(1, null, districts)).replace(" | ", ""));
        districts.performItemClick(districts.getAdapter().getView(1, null, districts), 1, 1);
        ListView areas = (ListView) picker.findViewById(R.id.child_list);
        areas.performItemClick(areas.getAdapter().getView(1, null, areas), 1, 1);
        assertTrue(selector.isFinishing());

        shadowOf(activity).receiveResult(request.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        Ui.settle();
        assertEquals("三里屯", Ui.texts(list.getView().findViewById(R.id.area)).replace(" | ", ""));
        assertEquals(10, rows().size());
        for (HotelPoi hotel : rows()) {
            assertEquals(1401, hotel.getAreaId().intValue());
        }
    }

    @Test
    public void hourRoomsListTheHotelsThatLetByTheHourAndTheTabSwitchesBack() {
        Ui.chooseCity(1, "北京", 39.9042, 116.4074);
        open(true);
        RadioGroup tabs = (RadioGroup) activity.getSupportActionBar().getCustomView().findViewById(R.id.group);
        assertEquals(R.id.hourRoom, tabs.getCheckedRadioButtonId());
        assertEquals(14, rows().size());
        for (HotelPoi hotel : rows()) {
            assertTrue(hotel.getHourRoomSpan() > 0);
        }
        assertTrue(Ui.texts(page.getListAdapter().getView(0, null, page.getListView())).contains("小时"));

        tabs.check(R.id.allDay);
        Ui.settle();
        assertEquals(25, rows().size());
    }

    @Test
    public void nearestFirstSendsTheDevicePositionAndOrdersByDistance() {
        Location here = new Location("gps");
        here.setLatitude(39.9830);
        here.setLongitude(116.3160);
        LocationStore.setLocation(here);
        Ui.chooseCity(1, "北京", 39.9042, 116.4074).setGpsCity(Ui.chooseCity(1, "北京", 39.9042, 116.4074).getCity());
        open(false);
        ListView sorts = (ListView) popup(R.id.sort, HotelListFragment.TAG_DIALOG_SORT).getView().findViewById(android.R.id.list);
        assertEquals("离我最近", sorts.getAdapter().getItem(0));
        sorts.performItemClick(null, 0, 0);
        Ui.settle();
        // the hotels at Zhongguancun, where the device is, come first
        assertTrue(rows().size() > 0);
        for (int i = 0; i < 9; i++) {
            assertEquals(1501, rows().get(i).getAreaId().intValue());
        }
    }

    @Test
    public void aCityWithoutHotelsSaysSo() {
        Ui.chooseCity(99, "无酒店市", 30.0, 110.0);
        open(false);
        assertTrue(rows() == null || rows().isEmpty());
        String shown = Ui.texts(page.getView());
        assertTrue(shown, shown.contains("暂无酒店"));
    }
}
