/*
 * Robolectric tests of booking a partner hotel's room, from Ui.start through the calendar, login,
 * partner sign-up, order form, pay choice, bank list, cashier page and result. The shared
 * BackendStub answers the app and also lets the test read the order it recorded and mark that
 * order paid. The second test makes the bank list fail and checks that the pay screen still opens.
 */
package com.sankuai.hotel.booking;

import static com.sankuai.hotel.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sankuai.hotel.R;
import com.sankuai.hotel.Ui;
import com.sankuai.hotel.common.utils.DateTimeUtils;
import com.sankuai.hotel.hotel.HotelDetailActivity;
import com.sankuai.hotel.hotel.HotelDetailJobTest;
import com.sankuai.hotel.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStub;
import stubs.backend.BookingPayRoutes;

/**
 * Job: book a partner hotel's room from the app's start: the hotel, its dates, the partner's
 * sign-up, the guest and phone, the order, paying by bank card at the cashier, and the result,
 * which stays unpaid until the order is marked paid.
 */
@RunWith(RobolectricTestRunner.class)
public class BookJobTest {
    /**
     * One back end for the class; the tests read its orders and change its data.
     */
    static final BackendStub STUB = BackendStub.start();
    /**
     * Milliseconds in a day, 24 × 60 × 60 × 1000, used to step dates.
     */
    static final long DAY = 86400000L;

    @Test
    public void booksTwoNightsAndPaysByBankCardAtTheCashier() {
        HotelDetailActivity hotel = HotelDetailJobTest.firstHotel(Ui.start("北京"));
        // Check-in is tomorrow: today's start from DateTimeUtils plus one day.
        long checkin = DateTimeUtils.getToday().getTimeInMillis() + DAY;
        CalendarActivity calendar = Ui.click(hotel, R.id.calendar_change);
        ListView days = (ListView) calendar.findViewById(R.id.list);
        waitFor(() -> days.getAdapter() != null && !days.getAdapter().isEmpty());
        CalendarJobTest.tap(days, checkin);
        // Tapping check-in, then the day two days later, picks two nights.
        CalendarJobTest.tap(days, checkin + 2 * DAY);
        Ui.chooseMenuItem(calendar, R.string.menu_done);
        // The room list reloads for the new dates, so both the night count and a pressable button
        // are awaited.
        waitFor(() -> Ui.texts(hotel.getWindow().getDecorView()).contains("共2晚") && bookable(hotel) != null);

        bookable(hotel).performClick();
        BookingOrderCreateActivity create = Ui.next(hotel);
        // With no one logged in yet, the order screen opens the login screen at once.
        LoginActivity login = Ui.next(create);
        Ui.logIn(login, "traveller@mail.example", "secret123");
        // the partner hotel asks a new member to sign up first
        PartnerRegisterActivity register = Ui.next(create);
        waitFor(() -> register.findViewById(R.id.verify) != null);
        ((EditText) register.findViewById(R.id.name)).setText("王五");
        ((EditText) register.findViewById(R.id.phone)).setText("13700137000");
        register.findViewById(R.id.verify).performClick();
        // Without an identity number, sign-up is refused by a toast before any request.
        assertEquals(register.getString(R.string.booking_partner_register_need_identity), ShadowToast.getTextOfLatestToast());
        ((EditText) register.findViewById(R.id.identity)).setText("110105199003071239");
        register.findViewById(R.id.verify).performClick();
        // Sign-up closes, and the order form is ready once R.id.post exists.
        waitFor(() -> register.isDestroyed() && create.findViewById(R.id.post) != null);

        // two nights of the room at 128, the member's name and phone filled in
        assertEquals("¥256", Ui.text(create, R.id.amount));
        // The first guest row in customerContainer comes prefilled with the member's name from
        // sign-up.
        EditText guest = (EditText) ((ViewGroup) create.findViewById(R.id.customerContainer)).getChildAt(0).findViewById(R.id.name);
        assertEquals("王五", guest.getText().toString());
        assertEquals("13700137000", Ui.text(create, R.id.phone));
        // An empty guest name is refused by a toast; then a name is typed and the order posted.
        guest.setText("");
        create.findViewById(R.id.post).performClick();
        assertEquals(create.getString(R.string.booking_order_name_null), ShadowToast.getTextOfLatestToast());
        guest.setText("李四");
        create.findViewById(R.id.post).performClick();

        BookingOrderPayActivity pay = Ui.next(create);
        // The order the back end recorded last, checked for the chosen dates and the typed guest.
        JsonObject order = BookingPayRoutes.newestOrder(STUB);
        assertEquals(checkin, order.get("checkinTime").getAsLong());
        assertEquals(checkin + 2 * DAY, order.get("checkoutTime").getAsLong());
        assertEquals("李四", order.getAsJsonArray("guests").get(0).getAsJsonObject().get("name").getAsString());
        // The pay screen shows the same 256 without the ¥ sign.
        assertEquals("256", Ui.text(pay, R.id.amount));
        // The bank card option is found by its BANKCARD tag within R.id.payments.
        pay.findViewById(R.id.payments).findViewWithTag("BANKCARD").performClick();
        BookingBankCardsActivity banks = Ui.click(pay, R.id.pay);
        ListView credit = waitForList(banks);
        credit.performItemClick(null, 0, 0);

        BookingPayWebActivity cashier = Ui.next(pay);
        String url = cashier.getIntent().getStringExtra("url");
        // The cashier address carries the order's id, the amount with two decimals and the chosen
        // bank's pay type.
        assertTrue(url, url.contains("orderId=" + order.get("id").getAsString()) && url.contains("amount=256.00")
                && url.contains("payType=TENPAYWAP:CMB"));
        Ui.chooseMenuItem(cashier, R.string.menu_done);
        // Leaving the cashier by its done item opens the result, which shows failure while the
        // order is unpaid.
        BookingPayResultActivity result = Ui.next(cashier);
        waitFor(() -> result.getString(R.string.booking_order_pay_result_fail).equals(Ui.text(result, R.id.result)));

        // Once the back end marks the order paid, dynamicAction asks again and the result turns to
        // success.
        BookingPayRoutes.markPaid(STUB, "booking:" + order.get("id").getAsString());
        result.findViewById(R.id.dynamicAction).performClick();
        waitFor(() -> result.getString(R.string.booking_order_pay_result_success).equals(Ui.text(result, R.id.result)));
    }

    @Test
    public void opensThePayPageWhenTheBankListCannotBeHad() {
        // Makes the back end refuse the bank list.
        STUB.data.addProperty("booking_banks", "unavailable");
        HotelDetailActivity hotel = HotelDetailJobTest.firstHotel(Ui.start("北京"));
        waitFor(() -> bookable(hotel) != null);
        bookable(hotel).performClick();
        BookingOrderCreateActivity create = Ui.next(hotel);
        Ui.logIn(Ui.next(create), "traveller@mail.example", "secret123");
        PartnerRegisterActivity register = Ui.next(create);
        waitFor(() -> register.findViewById(R.id.verify) != null);
        ((EditText) register.findViewById(R.id.name)).setText("王五");
        ((EditText) register.findViewById(R.id.phone)).setText("13700137000");
        ((EditText) register.findViewById(R.id.identity)).setText("110105199003071239");
        register.findViewById(R.id.verify).performClick();
        waitFor(() -> register.isDestroyed() && create.findViewById(R.id.post) != null);
        create.findViewById(R.id.post).performClick();

        BookingOrderPayActivity pay = Ui.next(create);
        // The pay screen shows the order form's amount without its ¥ sign.
        assertEquals(Ui.text(create, R.id.amount), "¥" + Ui.text(pay, R.id.amount));
    }

    /** The room row's 立即预订 button that can be pressed. */
    private static View bookable(Activity hotel) {
        // Only touchable views are searched; the button needs id buy, has to be enabled and has to
        // read 立即预订, otherwise the result is null.
        for (View view : hotel.getWindow().getDecorView().getTouchables()) {
            if (view.getId() == R.id.buy && view.isEnabled() && "立即预订".equals(((TextView) view).getText().toString())) {
                return view;
            }
        }
        return null;
    }

    /** The list of the bank card tab shown, once it holds its banks. */
    private static ListView waitForList(Activity banks) {
        ListView[] list = new ListView[1];
        // The list is looked up again on each pass until it exists and holds a row; a one-slot
        // array keeps it for the return.
        waitFor(() -> (list[0] = (ListView) banks.findViewById(android.R.id.list)) != null && list[0].getCount() > 0);
        return list[0];
    }
}
