package com.sankuai.hotel.reservation;

import static com.sankuai.hotel.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sankuai.hotel.R;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.meituan.model.account.UserCenter;
import com.sankuai.meituan.model.account.bean.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import roboguice.RoboGuice;

/** Job: reserve a room of a bought deal: the room list, the guest's details and the result. */
@RunWith(RobolectricTestRunner.class)
public class ReserveJobTest {

    @Before
    public void logIn() {
        User user = new Gson().fromJson("{\"id\":502,\"token\":\"tk502\",\"username\":\"guest\"}", User.class);
        RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(UserCenter.class).login(user);
    }

    @Test
    public void roomListGuestDetailsAndResult() {
        Intent reserve = new HotelUri.Builder("deal/reservation").appendParam("orderId", 9001)
                .appendParam("hotelId", 3001).appendParam("dealId", 77).appendParam("refresh", true).toIntent();
        ReservationActivity rooms = Robolectric.buildActivity(ReservationActivity.class, reserve).setup().get();
        ViewGroup days = (ViewGroup) rooms.findViewById(R.id.gallery_date);
        waitFor(() -> days.getChildCount() == 3);
        assertEquals("今天", text(days.getChildAt(0), R.id.day_of_week));
        assertEquals("大床房有房 双床房满房", roomRows(rooms));
        days.getChildAt(1).performClick();
        assertEquals("满房", text(days.getChildAt(1), R.id.has_room));
        assertEquals("大床房满房 双床房满房", roomRows(rooms));

        Intent ask = new Intent(rooms, CheckGuestInfoActivity.class)
                .putStringArrayListExtra(CheckGuestInfoActivity.ARG_GUEST_NAME_LIST, new ArrayList<>(Arrays.asList("张三", "李四")))
                .putExtra(CheckGuestInfoActivity.ARG_DEFAULT_NAME, "张三");
        CheckGuestInfoActivity guest = Robolectric.buildActivity(CheckGuestInfoActivity.class, ask).setup().get();
        EditText name = (EditText) guest.findViewById(R.id.guest_name);
        EditText phone = (EditText) guest.findViewById(R.id.guest_phone);
        assertTrue(!guest.findViewById(R.id.done).isEnabled());
        name.setText("Tom");
        phone.setText("13900139000");
        guest.findViewById(R.id.done).performClick();
        assertEquals(guest.getString(R.string.username_must_chinese_chars), ShadowToast.getTextOfLatestToast());
        name.setText("李四");
        phone.setText("1390013");
        guest.findViewById(R.id.done).performClick();
        assertEquals(guest.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast());
        phone.setText("13900139000");
        guest.findViewById(R.id.done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(guest).getResultCode());
        assertEquals("李四", shadowOf(guest).getResultIntent().getStringExtra(CheckGuestInfoActivity.ARG_USER_NAME));

        long checkin = System.currentTimeMillis();
        Intent done = new Intent(rooms, ReservationResultActivity.class).putExtra(ReservationResultActivity.ARG_RESERVATION_ENABLE, true)
                .putExtra(ReservationResultActivity.ARG_RESULT, "{\"roomType\":\"大床房\",\"roomCount\":1,\"username\":\"李四\","
                        + "\"mobile\":\"13900139000\",\"checkinDate\":" + checkin + ",\"checkoutDate\":" + (checkin + 2 * 86400000L)
                        + ",\"orderId\":9001,\"hotelId\":3001,\"dealId\":77}");
        ReservationResultActivity result = Robolectric.buildActivity(ReservationResultActivity.class, done).setup().get();
        assertEquals("2  晚", text(result.getWindow().getDecorView(), R.id.nights));
        assertEquals("大床房1间", text(result.getWindow().getDecorView(), R.id.roomType));
        result.findViewById(R.id.reservation).performClick();
        HotelUri.Parser again = new HotelUri.Parser(shadowOf(result).getNextStartedActivity());
        assertEquals("3001", again.getParam("hotelId"));
        assertTrue(result.isFinishing());
    }

    @Test
    public void mockRoomGridReturnsTheSwitchedRooms() {
        MockRoomInfoActivity mock = Robolectric.buildActivity(MockRoomInfoActivity.class).setup().get();
        ((android.widget.SeekBar) mock.findViewById(R.id.days)).setProgress(2);
        ((android.widget.CheckBox) mock.findViewById(R.id.mpt)).setChecked(true);
        ViewGroup grid = (ViewGroup) mock.findViewById(R.id.calendar);
        assertEquals(3, grid.getChildCount());
        ((android.widget.ToggleButton) ((ViewGroup) grid.getChildAt(2)).getChildAt(1)).setChecked(true);
        RoboMenu menu = new RoboMenu(mock);
        mock.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        mock.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(0));
        String rooms = shadowOf(mock).getResultIntent().getStringExtra("rooms");
        assertTrue(rooms, rooms.matches(".*\"roomStatus\":3.*\"roomStatus\":1.*"));
    }

    private static String roomRows(Activity activity) {
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.ics_room);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.append(i > 0 ? " " : "").append(text(row, R.id.room_type)).append(text(row, R.id.room_status));
        }
        return rows.toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
