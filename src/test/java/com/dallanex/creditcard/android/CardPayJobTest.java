package com.dallanex.creditcard.android;

import static com.sankuai.hotel.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.sankuai.pay.business.payer.Payer;
import com.sankuai.pay.business.payer.UMPayer;
import com.sankuai.pay.model.bean.BankCard;
import com.sankuai.pay.model.request.PayRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubs.backend.BackendStub;
import stubs.backend.PartERoutes;

/** Job: pay by credit card in the card form that the card payer opens, against the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class CardPayJobTest {
    static final BackendStub STUB = BackendStub.start();

    @Test
    public void cardFormRefusesEachBadFieldAndPaysOnlyWhenTheServiceSaysSo() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putSerializable(Payer.ARG_BANK_CARD, new Gson().fromJson("{\"name\":\"招商银行\",\"type\":1}", BankCard.class));
        new UMPayer().execute(host, new PayRequest.PayParams(), "TRADE-1", extras);
        Intent started = shadowOf(host).getNextStartedActivity();
        DallanexActivity pay = Robolectric.buildActivity(DallanexActivity.class, started).setup().get();
        waitFor(() -> pay.pageContainer.getCurrentPage() instanceof PaymentInputView);
        PaymentInputView form = (PaymentInputView) pay.pageContainer.getCurrentPage();

        assertRefused(form, form.cardNumberInput, "6222 0212");
        form.cardNumberInput.setText("6222021234567890123");
        assertRefused(form, form.expiryInput, "1325");
        form.expiryInput.setText("0828");
        assertRefused(form, form.cvvInput, "12");
        form.cvvInput.setText("123");
        assertRefused(form, form.phoneInput, "23800138000");
        form.phoneInput.setText("13800138000");
        assertRefused(form, (EditText) form.findViewById(1179921), "12");
        ((EditText) form.findViewById(1179921)).setText("1234");

        form.findViewById(196617).performClick();
        waitFor(() -> STUB.list("umpay_requests").contains("102009") && form.findViewById(196617).isClickable());
        assertFalse(pay.isFinishing());

        PartERoutes.markPaid(STUB, "umpay");
        form.findViewById(196617).performClick();
        waitFor(pay::isFinishing);
        ShadowActivity shadow = shadowOf(pay);
        assertEquals(DallanexActivity.RESULT_UMPAY, shadow.getResultCode());
        assertEquals("0000", shadow.getResultIntent().getStringExtra("umpResultCode"));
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
