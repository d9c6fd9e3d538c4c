/*
 * Drives the signed-in 我的 screen through Robolectric to check two voucher flows. The voucher list
 * must show only the signed-in user's vouchers. On the pay screen of an unpaid order, the voucher
 * verifier must refuse an empty code and another user's code, offer only a fitting voucher, and
 * put the picked voucher's value on the pay screen. Both tests start from Ui.start and
 * MineJobTest.loggedIn and read what a screen shows through shown.
 */
package com.sankuai.hotel.vouchers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.Ui;
import com.sankuai.hotel.mine.MineJobTest;
import com.sankuai.hotel.myorder.MinePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Jobs, from 我的 signed in: the user's vouchers, and a voucher verified for an order paid. */
@RunWith(RobolectricTestRunner.class)
public class VoucherJobTest {

    /**
     * Reads the text of the whole window through Ui.texts on its decor view, so assertions can
     * find a voucher code anywhere on the screen.
     */
    private static String shown(Activity screen) {
        return Ui.texts(screen.getWindow().getDecorView());
    }

    @Test
    public void theUsersVouchersAreListed() {
        Activity vouchers = MinePage.open(MineJobTest.loggedIn(Ui.start("北京")), "voucher");
        // The list loads asynchronously, so the test first waits for both of the user's codes.
        // Checking for the other user's code before that could pass on a screen that is still
        // empty.
        Ui.waitFor(() -> shown(vouchers).contains("88880001") && shown(vouchers).contains("88880002"));
        assertFalse("another user's voucher: " + shown(vouchers), shown(vouchers).contains("5001"));
    }

    @Test
    public void aPickedVoucherIsVerifiedForTheOrderPaid() {
        Activity unpaid = MinePage.open(MineJobTest.loggedIn(Ui.start("北京")), "unpaid");
        // Opens the purchase of the unpaid order whose total is 199.00; the vouchers offered later
        // are judged against this price.
        Activity buy = MinePage.buy(unpaid, "总价：199.00元");
        buy.findViewById(R.id.submit).performClick();
        Activity pay = Ui.next(buy);
        // The voucher row may be missing or hidden until the pay screen finishes loading, so both
        // null and visibility are checked before it is clicked.
        Ui.waitFor(() -> pay.findViewById(R.id.layout_voucher) != null && pay.findViewById(R.id.layout_voucher).isShown());
        VoucherVerifierActivity verifier = Ui.click(pay, R.id.layout_voucher);

        // With the code field still empty, verifying must show the voucher_verifier_empty toast.
        verifier.findViewById(R.id.verify).performClick();
        assertEquals(verifier.getString(R.string.voucher_verifier_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) verifier.findViewById(R.id.token_num)).setText("5001");
        verifier.findViewById(R.id.verify).performClick();
        // another user's voucher is refused
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.title) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString()
                        .equals(verifier.getString(R.string.voucher_verifier_invalid)));
        // A refused code leaves the verifier open, so the user can still pick a voucher from its
        // list.
        assertFalse(verifier.isFinishing());

        ListView list = (ListView) verifier.findViewById(android.R.id.list);
        Ui.waitFor(() -> shown(verifier).contains("88880001"));
        // The list must offer 88880001 but not 88880002, which the message describes as not being
        // the unused voucher within the price.
        assertFalse("only the unused voucher within the price is offered: " + shown(verifier), shown(verifier).contains("88880002"));
        // The position skips the list's header views, so the click lands on the first voucher row
        // and not on a header.
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        // Picking the voucher sets its value, ￥20, in the pay screen's token_value and destroys
        // the verifier.
        Ui.waitFor(() -> ((TextView) pay.findViewById(R.id.token_value)).getText().toString().equals("￥20"));
        assertTrue(verifier.isDestroyed());
    }
}
