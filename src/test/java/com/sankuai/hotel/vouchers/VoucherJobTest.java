package com.sankuai.hotel.vouchers;

import static com.sankuai.hotel.mine.MineTests.logIn;
import static com.sankuai.hotel.mine.MineTests.settle;
import static com.sankuai.hotel.mine.MineTests.start;
import static com.sankuai.hotel.mine.MineTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.mine.MineTests;
import com.sankuai.hotel.global.HotelUri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Jobs: the voucher list, and verifying a voucher for an order. */
@RunWith(RobolectricTestRunner.class)
public class VoucherJobTest {

    @Test
    public void listShowsTheUsersVouchers() throws Exception {
        logIn();
        Activity vouchers = start(new HotelUri.Builder("vouchers/list").toIntent());
        assertTrue(texts(vouchers), texts(vouchers).contains("88880001") && texts(vouchers).contains("88880002"));
    }

    @Test
    public void refusesAnEmptyOrWrongCodeAndAcceptsAPickedVoucher() throws Exception {
        logIn();
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), VoucherVerifierActivity.class)
                .putExtra(VoucherVerifierActivity.ARG_ORDER_ID, 7001L).putExtra(VoucherVerifierActivity.ARG_PRICE, 198f);
        VoucherVerifierActivity verifier = Robolectric.buildActivity(VoucherVerifierActivity.class, intent).setup().get();
        settle();

        verifier.findViewById(R.id.verify).performClick();
        assertEquals(verifier.getString(R.string.voucher_verifier_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) verifier.findViewById(R.id.token_num)).setText("12345678");
        verifier.findViewById(R.id.verify).performClick();
        settle();
        TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title);
        assertEquals(verifier.getString(R.string.voucher_verifier_invalid), title.getText().toString());
        assertEquals(0, shadowOf(verifier).getResultCode());

        String offered = texts(verifier);
        assertTrue("only the unused voucher within the price is offered: " + offered,
                offered.contains("88880001") && !offered.contains("88880002"));
        ListView list = (ListView) verifier.findViewById(android.R.id.list);
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        settle();
        assertEquals(Activity.RESULT_OK, shadowOf(verifier).getResultCode());
        assertEquals("88880001", shadowOf(verifier).getResultIntent().getStringExtra("key"));
        assertEquals(20.0, shadowOf(verifier).getResultIntent().getDoubleExtra("value", 0), 0.001);
    }
}
