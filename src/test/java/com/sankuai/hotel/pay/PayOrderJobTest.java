/*
 * Drives the pay screen of a freshly bought order through Robolectric against a backend stub,
 * working it by clicks and checking the intents, toasts and dialogs that each pay way leads to.
 * Each test opens the order with BuyJobTest.payOrder(1). It then reads the stub's newest order id,
 * which both builds the expected cashier URL and keys the SMS code the stub stores under
 * "pay_sms:" plus that id. The helpers select, payBy and chooseBank are visible outside the class,
 * so other job tests can repeat the same steps. confirm checks the latest dialog's text before
 * pressing its submit.
 */
package com.sankuai.hotel.pay;

import static com.sankuai.hotel.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sankuai.hotel.R;
import com.sankuai.hotel.Ui;
import com.sankuai.hotel.buy.BuyJobTest;
import com.sankuai.hotel.pay.bank.BanksActivity;
import com.sankuai.pay.model.bean.BankCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStub;
import stubs.backend.BookingPayRoutes;

/**
 * Job: pay a deal order from the app's start by each way the order offers, to its cashier or its
 * client, and by the account balance; it stays unpaid until the order is marked paid.
 */
@RunWith(RobolectricTestRunner.class)
public class PayOrderJobTest {
    /**
     * Static, so both tests talk to one stub instance; each test reads the newest order rather
     * than assuming its order is the only one stored.
     */
    static final BackendStub STUB = BackendStub.start();

    @Test
    public void eachPayWayOfTheOrderRunsToItsCashierOrClientAndStaysUnpaid() {
        // The order starts with the balance applied, which covers the 199 total, so the pay ways
        // are hidden (the second test asserts GONE); clicking the balance switch turns it off and
        // lists them.
        PayOrderActivity pay = BuyJobTest.payOrder(1);
        // without the balance, which would cover it, the ways the order offers show
        pay.findViewById(R.id.balance).performClick();
        assertEquals("还需支付：￥199", Ui.text(pay, R.id.need_pay_label) + Ui.text(pay, R.id.need_pay));
        // Ui.texts ends every text with " | ", so the trailing separator belongs to the expected
        // string, and the ways appear in list order.
        assertEquals("支付宝客户端支付 | 支付宝网页支付 | 银联支付 | 财付通网页支付 | 银行卡支付 | ", Ui.texts(pay.findViewById(R.id.payments)));

        // Built from the newest order in the stub, so it is valid only after payOrder has created
        // this test's order.
        String cashier = "https://pay.shop.example/cashier?orderid=" + BookingPayRoutes.newestOrder(STUB).get("id").getAsString();
        PayWebActivity web = payBy(pay, 201);
        // The pay id and the amount still owed are appended as query parameters, the amount with
        // two decimals, 199 becoming 199.00.
        assertEquals(cashier + "&payid=201&amount=199.00", web.getIntent().getStringExtra("url"));
        // Choosing done on the web screen without paying leads to the result screen, which shows
        // failure because the order is not marked paid.
        Ui.chooseMenuItem(web, R.string.menu_done);
        PayResultActivity result = Ui.next(web);
        waitFor(() -> result.findViewById(R.id.payresult_layout_fail).getVisibility() == View.VISIBLE);
        assertEquals(result.getString(R.string.pay_result_pay_fail_msg), Ui.text(result, R.id.payresult_text_result));
        // Opens the FAQ from the result and goes straight back, checking only that it opens.
        Ui.back(Ui.click(result, R.id.payresult_text_faq));
        // 重新支付 closes the result, back to the pay screen
        result.findViewById(R.id.payresult_btn_repay).performClick();
        // The pay screen itself stays open, so the remaining ways are tried on the same pay
        // instance.
        waitFor(result::isDestroyed);

        // Pay id 401 gets the same cashier URL as 201, with only payid changed.
        Activity tenpay = payBy(pay, 401);
        assertEquals(cashier + "&payid=401&amount=199.00", tenpay.getIntent().getStringExtra("url"));
        Ui.back(tenpay);

        // the Alipay client, installed, gives the order back unpaid
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.alipay.android.app";
        // Installing the package through the shadow package manager lets the app find that client;
        // the toast then reports that the payment was cancelled.
        shadowOf(pay.getPackageManager()).installPackage(alipay);
        select(pay, 101);
        pay.findViewById(R.id.pay).performClick();
        waitFor(() -> "您已取消支付".equals(ShadowToast.getTextOfLatestToast()));

        // UnionPay's plugin is not installed: the app goes to fetch it, which the stand-in does not serve
        select(pay, 302);
        pay.findViewById(R.id.pay).performClick();
        // The dialog may show before its texts are set, so both its presence and its leading 下载失败
        // are waited for.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && Ui.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).startsWith("下载失败"));

        BanksActivity banks = payBy(pay, 999);
        // A bank card under pay id 401 is picked from the bank list; its bank type is added as
        // banktype to the same cashier URL.
        Activity bankCashier = chooseBank(banks, "CCB", 401);
        assertEquals(cashier + "&payid=401&amount=199.00&banktype=CCB", bankCashier.getIntent().getStringExtra("url"));
    }

    @Test
    public void theBalancePaysAfterTheSmsCodeOnlyAnOrderMarkedPaid() {
        PayOrderActivity pay = BuyJobTest.payOrder(1);
        // Without touching the balance switch the balance covers the order, so no pay ways are
        // listed and pay asks to confirm the balance payment.
        assertEquals(View.GONE, pay.findViewById(R.id.payments).getVisibility());
        pay.findViewById(R.id.pay).performClick();
        confirm("订单总额199元，将使用余额支付");
        PayCheckActivity check = Ui.next(pay);
        // The check screen toasts pay_check_msg once the SMS code has been requested; waiting for
        // it comes before reading the code from the stub.
        waitFor(() -> check.getString(R.string.pay_check_msg).equals(ShadowToast.getTextOfLatestToast()));
        String orderId = BookingPayRoutes.newestOrder(STUB).get("id").getAsString();
        ((EditText) check.findViewById(R.id.code)).setText((String) STUB.store.get("pay_sms:" + orderId));
        check.findViewById(R.id.confirm).performClick();
        // Even with the right code, an order not marked paid closes the check screen with a toast
        // that the balance payment is not finished.
        waitFor(() -> check.isDestroyed() && "余额支付未完成，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));

        // markPaid takes the key "order:" plus the id; after it, the same balance flow ends on the
        // success message.
        BookingPayRoutes.markPaid(STUB, "order:" + orderId);
        pay.findViewById(R.id.pay).performClick();
        confirm("订单总额199元，将使用余额支付");
        PayResultActivity result = Ui.next(pay);
        waitFor(() -> result.getString(R.string.pay_result_pay_success_msg).equals(Ui.text(result, R.id.payresult_text_result)));
    }

    /** Picks the pay way on the pay screen. */
    static void select(PayOrderActivity pay, int payId) {
        // Each pay way row carries its pay id as its view tag; an id the order does not offer
        // finds no view, and the click then throws a NullPointerException.
        pay.findViewById(R.id.payments).findViewWithTag(payId).performClick();
    }

    /** Pays by the way and opens the screen that paying opens. */
    static <T extends Activity> T payBy(PayOrderActivity pay, int payId) {
        select(pay, payId);
        return Ui.click(pay, R.id.pay);
    }

    /** Chooses the bank's card of that pay way in the bank list and opens the screen that paying by it opens. */
    public static <T extends Activity> T chooseBank(BanksActivity banks, String bankType, int payId) {
        // One-element arrays let the waiting lambda pass out what it found, since a lambda can
        // capture only effectively final locals.
        ListView[] lists = new ListView[1];
        int[] row = new int[1];
        // Polls until some tab's list has loaded and holds the card; tabs whose view or adapter is
        // not ready yet are skipped, so the wait simply tries again.
        waitFor(() -> {
            for (Fragment tab : banks.getSupportFragmentManager().getFragments()) {
                ListView list = tab != null && tab.getView() != null ? (ListView) tab.getView().findViewById(android.R.id.list) : null;
                for (int i = 0; list != null && list.getAdapter() != null && i < list.getCount(); i++) {
                    BankCard card = (BankCard) list.getItemAtPosition(i);
                    // Both the bank type and the pay id must agree; the first match, in the
                    // fragment manager's order, wins.
                    if (card.getBankType().equals(bankType) && card.getPayId() == payId) {
                        lists[0] = list;
                        row[0] = i;
                        return true;
                    }
                }
            }
            return false;
        });
        lists[0].performItemClick(null, row[0], 0);
        return Ui.next(banks);
    }

    /** Confirms the pay screen's dialog, which says the message. */
    private static void confirm(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails when the latest dialog's message differs, which also catches an unexpected dialog
        // being on top.
        assertEquals(message, ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        dialog.findViewById(R.id.submit).performClick();
    }
}
