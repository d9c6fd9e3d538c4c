package com.dallanex.creditcard.android;

import static com.sankuai.hotel.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.sankuai.hotel.R;
import com.sankuai.hotel.Ui;
import com.sankuai.hotel.buy.BuyJobTest;
import com.sankuai.hotel.pay.PayOrderActivity;
import com.sankuai.hotel.pay.PayOrderJobTest;
import com.sankuai.hotel.pay.bank.BanksActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStub;
import stubs.backend.BookingPayRoutes;

/**
 * Job: pay a deal order by credit card from the app's start: the bank list's card-pay bank opens
 * the card form of the order, which refuses bad fields, asks for the SMS code of the phone entered
 * and pays only an order marked paid.
 */
@RunWith(RobolectricTestRunner.class)
public class CardPayJobTest {
    static final BackendStub STUB = BackendStub.start();

    @Test
    public void cardFormOfTheOrderRefusesEachBadFieldAndPaysOnlyAnOrderMarkedPaid() {
        PayOrderActivity pay = BuyJobTest.payOrder(1);
        pay.findViewById(R.id.balance).performClick();
        pay.findViewById(R.id.payments).findViewWithTag(999).performClick();
        BanksActivity banks = Ui.click(pay, R.id.pay);
        DallanexActivity card = PayOrderJobTest.chooseBank(banks, "ICBC", 501);
        waitFor(() -> card.pageContainer.getCurrentPage() instanceof PaymentInputView);
        assertEquals("199.00", card.payInfo.getAmount());
        assertEquals("三里屯快捷酒店：大床房一晚", card.payInfo.getGoodsName());
        PaymentInputView form = (PaymentInputView) card.pageContainer.getCurrentPage();

        assertRefused(form, form.cardNumberInput, "6222 0212");
        form.cardNumberInput.setText("6222021234567890123");
        assertRefused(form, form.expiryInput, "1325");
        form.expiryInput.setText("0828");
        assertRefused(form, form.cvvInput, "12");
        form.cvvInput.setText("123");
        assertRefused(form, form.phoneInput, "23800138000");
        form.phoneInput.setText("13800138000");
        form.sendCodeButton.performClick();
        waitFor(() -> STUB.list("umpay_requests").contains("202003"));
        assertRefused(form, (EditText) form.findViewById(1179921), "12");
        ((EditText) form.findViewById(1179921)).setText("1234");

        form.findViewById(196617).performClick();
        waitFor(() -> STUB.list("umpay_requests").contains("102009") && form.findViewById(196617).isClickable());
        assertFalse(card.isFinishing());

        BookingPayRoutes.markPaid(STUB, "order:" + BookingPayRoutes.newestOrder(STUB).get("id").getAsString());
        form.findViewById(196617).performClick();
        waitFor(() -> card.isDestroyed() && "支付成功了".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void expiryRules() {
        Activity context = Robolectric.buildActivity(Activity.class).get();
        assertTrue(CommonUtils.isValidExpiry(context, "08/27", "2605"));
        assertTrue(CommonUtils.isValidExpiry(context, "0526", "2605"));
        assertFalse(CommonUtils.isValidExpiry(context, "0426", "2605"));
        assertFalse(CommonUtils.isValidExpiry(context, "1327", "2605"));
        assertEquals("2708", CommonUtils.swapHalves("0827"));
    }

    /** Submits with the field holding text, which is refused with the field's hint shown. */
    private static void assertRefused(PaymentInputView form, EditText field, String text) {
        field.setText(text);
        form.findViewById(196617).performClick();
        assertEquals(View.VISIBLE, ((View) field.getTag()).getVisibility());
    }
}
