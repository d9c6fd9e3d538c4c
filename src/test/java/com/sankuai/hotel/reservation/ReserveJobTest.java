/*
 * Drives the buy screen of deal 9105 after logging in, then the pay flow, and checks both what the
 * app shows and the reservation records the backend stub keeps. One test fills the reservation
 * form with dates and a guest, so the order carries an appointment. Another turns reservation off
 * and books later from the pay result, and a third checks the form survives recreating the screen.
 * Paying always goes through payMarkedPaidByBalance, which marks the newest order paid in the stub
 * first so that the balance flow ends in success. roomRows and text read back what the screens
 * show.
 */
package com.sankuai.hotel.reservation;

import static com.sankuai.hotel.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sankuai.hotel.R;
import com.sankuai.hotel.Ui;
import com.sankuai.hotel.booking.CalendarJobTest;
import com.sankuai.hotel.buy.BuyActivity;
import com.sankuai.hotel.buy.BuyJobTest;
import com.sankuai.hotel.common.utils.DateTimeUtils;
import com.sankuai.hotel.pay.PayCheckActivity;
import com.sankuai.hotel.pay.PayOrderActivity;
import com.sankuai.hotel.pay.PayResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStub;
import stubs.backend.BookingPayRoutes;

/**
 * Job: reserve a room of a reservable deal from the app's start, as it is bought (the guest, the
 * reservation, the paid order, its details), or online after buying it (the hotel's room status).
 */
@RunWith(RobolectricTestRunner.class)
public class ReserveJobTest {
    static final BackendStub STUB = BackendStub.start();

    @Test
    public void reservesTheRoomAsTheDealIsBoughtAndShowsItOncePaid() {
        BuyActivity buy = BuyJobTest.logInToBuy(BuyJobTest.openBuy(9105), "traveller@mail.example", "secret123");
        // The reservation form loads after login, so its guest row is waited for before any field
        // is touched.
        waitFor(() -> buy.findViewById(R.id.check_guest_layout) != null);
        // the night after tomorrow, picked in the hotel's days from today
        long today = DateTimeUtils.getToday().getTimeInMillis();
        buy.findViewById(R.id.check_date_layout).performClick();
        // The date picker is a dialog; it counts as ready once its done button exists.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.done) != null);
        Dialog dates = ShadowDialog.getLatestDialog();
        ListView days = (ListView) dates.findViewById(R.id.list);
        // The first tap sets check-in, the second check-out; the stub later stores the first as
        // checkinTime.
        CalendarJobTest.tap(days, today + 2 * 86400000L);
        CalendarJobTest.tap(days, today + 3 * 86400000L);
        dates.findViewById(R.id.done).performClick();
        CheckGuestInfoActivity guest = Ui.click(buy, R.id.check_guest_layout);
        EditText name = (EditText) guest.findViewById(R.id.guest_name);
        ((EditText) guest.findViewById(R.id.guest_phone)).setText("13900139000");
        // no guest name yet: the screen cannot be done
        assertFalse(guest.findViewById(R.id.done).isEnabled());
        name.setText("Tom");
        guest.findViewById(R.id.done).performClick();
        // A Latin name gets past the enabled check but is refused on done with a toast asking for
        // Chinese characters.
        assertEquals(guest.getString(R.string.username_must_chinese_chars), ShadowToast.getTextOfLatestToast());
        name.setText("李四");
        guest.findViewById(R.id.done).performClick();
        // Only a Chinese name closes the guest screen and shows the name on the buy screen.
        waitFor(() -> guest.isDestroyed() && ((TextView) buy.findViewById(R.id.guest_name)).getText().toString().contains("李四"));

        PayOrderActivity pay = Ui.click(buy, R.id.submit);
        // Submitting stores the appointment in the stub before any payment; the test reads the
        // first stored appointment.
        JsonObject reserved = STUB.<JsonObject>list("appointments").get(0);
        assertEquals(today + 2 * 86400000L, reserved.get("checkinTime").getAsLong());
        assertEquals("李四", reserved.get("userName").getAsString());
        // The status is 0 before payment and 1 afterwards; the later check reads this same
        // JsonObject, so it sees the change only if the stub updates the stored object in place.
        assertEquals(0, reserved.get("status").getAsInt());

        PayResultActivity result = payMarkedPaidByBalance(pay);
        waitFor(() -> result.findViewById(R.id.payresult_btn_reserve).getVisibility() == View.VISIBLE);
        // With an appointment made, the result's reserve button reads 查看预约详情 and opens the order's
        // appointments.
        assertEquals("查看预约详情", ((TextView) result.findViewById(R.id.payresult_btn_reserve)).getText().toString());
        assertEquals(1, reserved.get("status").getAsInt());
        Activity order = Ui.click(result, R.id.payresult_btn_reserve);
        View[] appointment = new View[1];
        // The assignment inside the lambda keeps the found view for the click below; the array is
        // needed because a lambda cannot assign a local.
        waitFor(() -> (appointment[0] = order.findViewById(R.id.appointments_item)) != null
                && ((ViewGroup) appointment[0]).getChildCount() > 0);
        ((ViewGroup) appointment[0]).getChildAt(0).performClick();
        ReservationDetailActivity detail = Ui.next(order);
        // The detail screen loads asynchronously; it counts as loaded once the name and phone line
        // holds the guest's name.
        waitFor(() -> detail.findViewById(R.id.name_and_phone) != null
                && ((TextView) detail.findViewById(R.id.name_and_phone)).getText().toString().contains("李四"));
    }

    @Test
    public void aDealBoughtWithoutReservingIsReservedOnlineFromThePayResult() {
        BuyActivity buy = BuyJobTest.logInToBuy(BuyJobTest.openBuy(9105), "traveller@mail.example", "secret123");
        waitFor(() -> buy.findViewById(R.id.reservation_toggle) != null);
        // Tapping the toggle turns reservation off, so the order is bought without an appointment
        // and the result offers 在线预约 instead.
        buy.findViewById(R.id.reservation_toggle).performClick();
        PayResultActivity result = payMarkedPaidByBalance(Ui.click(buy, R.id.submit));
        waitFor(() -> result.findViewById(R.id.payresult_btn_reserve).getVisibility() == View.VISIBLE);
        assertEquals("在线预约", ((TextView) result.findViewById(R.id.payresult_btn_reserve)).getText().toString());

        ReservationActivity rooms = Ui.click(result, R.id.payresult_btn_reserve);
        ViewGroup days = (ViewGroup) rooms.findViewById(R.id.gallery_date);
        // Three days of room status are shown, the first labelled 今天.
        waitFor(() -> days.getChildCount() == 3);
        assertEquals("今天", text(days.getChildAt(0), R.id.day_of_week));
        // Each row is the room type followed directly by its status, rows joined by one space, as
        // roomRows builds them.
        assertEquals("大床房有房 双床房满房", roomRows(rooms));
        // Choosing the second day marks it 满房, and both room types then read full.
        days.getChildAt(1).performClick();
        assertEquals("满房", text(days.getChildAt(1), R.id.has_room));
        assertEquals("大床房满房 双床房满房", roomRows(rooms));
    }

    @Test
    public void theReservationFormComesBackWhenTheBuyScreenIsTurned() {
        BuyActivity buy = BuyJobTest.logInToBuy(BuyJobTest.openBuy(9105), "traveller@mail.example", "secret123");
        waitFor(() -> buy.findViewById(R.id.check_guest_layout) != null);
        // Ui.recreate returns the new activity instance, and only that instance is checked
        // afterwards.
        BuyActivity turned = Ui.recreate(buy);
        // the turned screen shows the reservation form again
        waitFor(() -> turned.findViewById(R.id.check_guest_layout) != null);
    }

    /** Pays the order by the balance, which covers it, once it is marked paid: the SMS code, then the result. */
    private static PayResultActivity payMarkedPaidByBalance(PayOrderActivity pay) {
        // Must run after the order is submitted, since it marks whatever order is newest in the
        // stub.
        String orderId = BookingPayRoutes.newestOrder(STUB).get("id").getAsString();
        BookingPayRoutes.markPaid(STUB, "order:" + orderId);
        pay.findViewById(R.id.pay).performClick();
        // The confirmation is pressed without checking its message, unlike PayOrderJobTest's
        // confirm.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.submit).performClick();
        PayCheckActivity check = Ui.next(pay);
        // The code is read only once the stub holds it for this order; reading earlier would type
        // nothing.
        waitFor(() -> STUB.store.containsKey("pay_sms:" + orderId));
        ((EditText) check.findViewById(R.id.code)).setText((String) STUB.store.get("pay_sms:" + orderId));
        check.findViewById(R.id.confirm).performClick();
        PayResultActivity result = Ui.next(pay);
        // Reads the result text through the window's decor view and waits until it equals the
        // success message.
        waitFor(() -> result.getString(R.string.pay_result_pay_success_msg).equals(text(result.getWindow().getDecorView(), R.id.payresult_text_result)));
        return result;
    }

    private static String roomRows(Activity activity) {
        // Walks the ics_room layout's children directly, so it sees only rows already added; an
        // empty layout gives an empty string.
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.ics_room);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.append(i > 0 ? " " : "").append(text(row, R.id.room_type)).append(text(row, R.id.room_status));
        }
        return rows.toString();
    }

    private static String text(View parent, int id) {
        // Throws a NullPointerException if no view has that id under parent, and a
        // ClassCastException if the view is not a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
