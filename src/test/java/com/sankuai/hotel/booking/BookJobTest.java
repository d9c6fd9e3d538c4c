package com.sankuai.hotel.booking;

import static com.sankuai.hotel.Ui.waitFor;
import static com.sankuai.hotel.Ui.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sankuai.hotel.R;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.meituan.model.account.UserCenter;
import com.sankuai.meituan.model.account.bean.User;
import com.sankuai.model.hotel.request.booking.BookingHotelRoom;
import com.sankuai.pay.booking.BookingOrderInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import roboguice.RoboGuice;
import stubs.backend.BackendStub;
import stubs.backend.PartERoutes;

/** Job: book a room from the room list's intent to the pay result, against the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class BookJobTest {
    static final BackendStub STUB = BackendStub.start();
    static final long DAY = 86400000L;
    static final long CHECKIN = 1767225600000L;

    @Before
    public void logIn() {
        User user = new Gson().fromJson("{\"id\":501,\"token\":\"tk501\",\"username\":\"booker\"}", User.class);
        RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(UserCenter.class).login(user);
    }

    @Test
    public void bookRefusesBlankFieldsCreatesTheOrderAndStaysUnpaidUntilPaid() {
        BookingOrderCreateActivity create = Robolectric.buildActivity(BookingOrderCreateActivity.class, roomIntent(2001)).setup().get();
        waitFor(() -> create.findViewById(R.id.post) != null);
        // two nights charged, the checkout day not; two different prices show the breakdown
        assertEquals("¥286", text(create, R.id.amount));
        assertEquals(View.VISIBLE, create.findViewById(R.id.priceList).getVisibility());
        EditText name = (EditText) ((ViewGroup) create.findViewById(R.id.customerContainer)).getChildAt(0).findViewById(R.id.name);
        assertEquals("张三", name.getText().toString());

        name.setText("");
        create.findViewById(R.id.post).performClick();
        assertEquals("入住人姓名不能为空", ShadowToast.getTextOfLatestToast());
        name.setText("李四");
        ((EditText) create.findViewById(R.id.phone)).setText("");
        create.findViewById(R.id.post).performClick();
        assertEquals(create.getString(R.string.enter_phone), ShadowToast.getTextOfLatestToast());

        ((EditText) create.findViewById(R.id.phone)).setText("13900139000");
        create.findViewById(R.id.post).performClick();
        Intent payIntent = waitForStarted(create);
        BookingOrderInfo order = new Gson().fromJson(payIntent.getStringExtra("order"), BookingOrderInfo.class);
        assertEquals(28600, order.getAmount());
        assertEquals("李四", order.getGuests().get(0).name);

        BookingOrderPayActivity pay = Robolectric.buildActivity(BookingOrderPayActivity.class, payIntent).setup().get();
        assertEquals("286", text(pay, R.id.amount));
        pay.findViewById(R.id.payments).findViewWithTag("ALIPAYWAP").performClick();
        pay.findViewById(R.id.pay).performClick();
        Intent web = waitForStarted(pay);
        assertEquals(BookingPayWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").contains("orderId=" + order.getId() + "&payType=ALIPAYWAP"));

        Intent resultIntent = new HotelUri.Builder("booking/order/pay/result").appendId(order.getId()).toIntent();
        BookingPayResultActivity result = Robolectric.buildActivity(BookingPayResultActivity.class, resultIntent).setup().get();
        waitFor(() -> create.getString(R.string.booking_order_pay_result_fail).equals(text(result, R.id.result)));
        PartERoutes.markPaid(STUB, "booking:" + order.getId());
        result.findViewById(R.id.dynamicAction).performClick();
        waitFor(() -> create.getString(R.string.booking_order_pay_result_success).equals(text(result, R.id.result)));
    }

    @Test
    public void partnerMemberSignsUpBeforeBooking() {
        BookingOrderCreateActivity create = Robolectric.buildActivity(BookingOrderCreateActivity.class, roomIntent(2002)).setup().get();
        Intent register = waitForStarted(create);
        assertEquals(PartnerRegisterActivity.class.getName(), register.getComponent().getClassName());
        PartnerRegisterActivity sign = Robolectric.buildActivity(PartnerRegisterActivity.class, register).setup().get();
        waitFor(() -> sign.findViewById(R.id.name) != null);
        ((EditText) sign.findViewById(R.id.name)).setText("王五");
        ((EditText) sign.findViewById(R.id.phone)).setText("13700137000");
        sign.findViewById(R.id.verify).performClick();
        assertEquals(sign.getString(R.string.booking_partner_register_need_identity), ShadowToast.getTextOfLatestToast());
        ((EditText) sign.findViewById(R.id.identity)).setText("110105199003071239");
        sign.findViewById(R.id.verify).performClick();
        waitFor(sign::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
        assertEquals("13700137000", shadowOf(sign).getResultIntent().getStringExtra("phone"));
    }

    /** The intent the hotel's room list sends for a room of two nights with a third night listed. */
    static Intent roomIntent(long hotelId) {
        BookingHotelRoom room = new Gson().fromJson("{\"freeCount\":3,\"hotelId\":" + hotelId + ",\"soldPrice\":12800,"
                + "\"roomName\":\"大床房\",\"roomType\":\"DBR\",\"statusList\":[{\"bizDay\":" + CHECKIN + ",\"soldPrice\":12800},"
                + "{\"bizDay\":" + (CHECKIN + DAY) + ",\"soldPrice\":15800},{\"bizDay\":" + (CHECKIN + 2 * DAY) + ",\"soldPrice\":9900}]}",
                BookingHotelRoom.class);
        return new HotelUri.Builder("booking/order/create").appendParam("hotelid", hotelId)
                .add("checkin", CHECKIN).add("checkout", CHECKIN + 2 * DAY)
                .add("title", "如家快捷酒店").addJsonSerializable("hotelroom", room).toIntent();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
