/*
 * Drives the one-click card payment screen end to end under Robolectric, with a shared back-end
 * stub recording what the screen sends. Each test reaches the pay screen through start, which
 * walks the real order and bank-list screens, then works the form through fill and next and reads
 * results from toasts, dialogs and view state. The pay screen's view ids are resolved by resource
 * name through id, which every helper uses. The tests depend on the stub's order state: a
 * saved-card payment ends in success only after the newest order is marked paid, while the
 * new-card test leaves it unpaid and ends on the 交易未完成 toast.
 */
package com.gardatec.android.oneclickpay.open;

import static com.sankuai.hotel.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sankuai.hotel.R;
import com.sankuai.hotel.Ui;
import com.sankuai.hotel.buy.BuyJobTest;
import com.sankuai.hotel.pay.PayOrderActivity;
import com.sankuai.hotel.pay.PayOrderJobTest;
import com.sankuai.hotel.pay.bank.BanksActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubs.backend.BackendStub;
import stubs.backend.BookingPayRoutes;
import unnamed.PayUtils;

/**
 * Job: one-click card pay of a deal order from the app's start: a bank of the bank list opens the
 * pay screen of the order for a new card or the user's saved one; it pays only an order marked paid.
 */
@RunWith(RobolectricTestRunner.class)
public class OneClickPayJobTest {
    /**
     * Started once for the class and shared by all its tests, so orders and request lists it holds
     * carry over from one test to the next; assertions look for a matching entry rather than a
     * count.
     */
    static final BackendStub STUB = BackendStub.start();

    @Test
    public void newCardRefusesBadFieldsCountsDownTheCodeAndStaysUnpaid() {
        // ICBC's debit card (储蓄卡 tab): its form, without CVV or expiry
        PayActivity pay = start("ICBC_DEBIT");
        assertEquals("工商银行-储蓄卡", ((TextView) pay.findViewById(id(pay, "tenpay_title"))).getText().toString());
        // The debit form hides both fields; fill still writes them, so one helper serves forms
        // with and without them.
        assertFalse(pay.cardCvvEdt.isShown() || pay.cardExpireEdt.isShown());

        // This ID number differs from the one accepted later only in its last character, so the ID
        // error toast comes from that character alone.
        fill(pay, "6222 0212 3456 7890 123", "1228", "123", "张三", "110105199003071230", "13800138000");
        next(pay);
        assertEquals("请检查身份证号是否输入正确！", ShadowToast.getTextOfLatestToast());
        // With the ID fixed, the mobile number starting with 2 instead of 1 is the only bad field,
        // giving the mobile error.
        fill(pay, "6222 0212 3456 7890 123", "1228", "123", "张三", "110105199003071239", "23800138000");
        next(pay);
        assertEquals("请检查手机号是否输入正确！", ShadowToast.getTextOfLatestToast());
        // A card number cut to eight digits is now the only fault, giving the card error.
        fill(pay, "6222 0212", "1228", "123", "张三", "110105199003071239", "13800138000");
        next(pay);
        assertEquals("请检查银行卡号是否输入正确！", ShadowToast.getTextOfLatestToast());

        // With every field valid, next sends the request and the code entry appears.
        fill(pay, "6222 0212 3456 7890 123", "1228", "123", "张三", "110105199003071239", "13800138000");
        next(pay);
        waitFor(() -> pay.verifyCodeLayout.getVisibility() == View.VISIBLE);
        // The prompt ends with the mobile masked to its first three and last two digits:
        // 13800138000 becomes 138******00.
        assertTrue(pay.verifyInfoTxt.getText().toString().endsWith("138******00"));
        // Passing the whole request list as the message prints it when no pay request for this
        // bank is found.
        assertTrue(STUB.list("oneclickpay_requests").toString(), STUB.list("oneclickpay_requests").stream()
                .anyMatch(asked -> asked.toString().startsWith("pay ") && asked.toString().contains("\"bank_type\":\"ICBC_DEBIT\"")));
        // Advancing the main looper by one second moves the resend countdown on, so the button
        // reads 58 and is still disabled.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("重新获取 58", pay.sendAgainButton.getText().toString());
        assertFalse(pay.sendAgainButton.isEnabled());

        // Submitting the code while the order is still unpaid brings up a CustomDialog; confirming
        // it closes the screen with the 交易未完成 toast.
        pay.verifyCodeEdt.setText("123456");
        pay.findViewById(id(pay, "tenpay_fill_verify_code_btn")).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing());
        ok(ShadowDialog.getLatestDialog());
        waitFor(() -> pay.isDestroyed() && "交易未完成".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void savedCardPaysOnlyAnOrderMarkedPaid() {
        PayActivity pay = start("CMB");
        waitFor(() -> pay.bindedPayLayout.getVisibility() == View.VISIBLE);
        // The saved card is shown by its last four digits and its card type only.
        assertEquals("8888", ((TextView) pay.findViewById(id(pay, "tenpay_bankcard_tail"))).getText().toString());
        assertEquals("信用卡", ((TextView) pay.findViewById(id(pay, "tenpay_bankcard_bank_type"))).getText().toString());
        // The stub's newest order is marked paid before confirming; its key is the order id
        // prefixed with order:.
        BookingPayRoutes.markPaid(STUB, "order:" + BookingPayRoutes.newestOrder(STUB).get("id").getAsString());
        // The saved card skips the form, so confirming goes straight to code entry.
        pay.confirmPayButton.performClick();
        waitFor(() -> pay.verifyCodeLayout.getVisibility() == View.VISIBLE);
        pay.verifyCodeEdt.setText("123456");
        pay.findViewById(id(pay, "tenpay_fill_verify_code_btn")).performClick();
        waitFor(() -> pay.successLayout.getVisibility() == View.VISIBLE);
        pay.findViewById(id(pay, "tenpay_success_return_btn")).performClick();
        waitFor(() -> pay.isDestroyed() && "支付成功了".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void agreementLinkOpensAfterThePageHasLoaded() {
        PayActivity pay = start("ICBC_DEBIT");
        ProtocolActivity protocol = Ui.click(pay, id(pay, "tenpay_freepay_protocol_btn"));
        // the host's part: the agreement page finishes loading, then a link on it is tapped
        WebViewClient client = shadowOf(protocol.webView).getWebViewClient();
        // The shadow WebView loads nothing itself, so the test fires onPageFinished with the URL
        // last loaded before tapping the link.
        client.onPageFinished(protocol.webView, shadowOf(protocol.webView).getLastLoadedUrl());
        String link = "https://www.payment.example/v2/html5/basic/public/agreement/privacy.html";
        // True means the client handled the link itself; the next assertion shows it loaded the
        // link into the same WebView.
        assertTrue(client.shouldOverrideUrlLoading(protocol.webView, link));
        assertEquals(link, shadowOf(protocol.webView).getLastLoadedUrl());
    }

    @Test
    public void fieldRules() {
        // These two ID numbers differ only in their last character: X is accepted and 1 refused.
        assertTrue(PayUtils.isValidIdCard("11010519491231002X"));
        assertFalse(PayUtils.isValidIdCard("110105194912310021"));
        // By the pattern the last two digits must be 01 to 09 or 10 to 12, so 2812 passes and 2813
        // fails on its 13.
        assertTrue(PayUtils.matches("2812", "[1-9][0-9]0[1-9]$|[1-9][0-9]1[0-2]$"));
        assertFalse(PayUtils.matches("2813", "[1-9][0-9]0[1-9]$|[1-9][0-9]1[0-2]$"));
        // The last two digits become the fraction: 12800 reads 128.00.
        assertEquals("128.00", PayUtils.formatFee("12800"));
    }

    /** The one-click pay screen of the bank, from the app's start: a deal order, 银行卡支付 and the bank. */
    private static PayActivity start(String bank) {
        PayOrderActivity order = BuyJobTest.payOrder(1);
        // Clicks balance, then the payment entry tagged 999 in the payments list, before pay opens
        // the bank list.
        order.findViewById(R.id.balance).performClick();
        order.findViewById(R.id.payments).findViewWithTag(999).performClick();
        BanksActivity banks = Ui.click(order, R.id.pay);
        PayActivity pay = PayOrderJobTest.chooseBank(banks, bank, 403);
        // The form is only read after the welcome layout has gone.
        waitFor(() -> pay.welcomeLayout.getVisibility() == View.GONE);
        // Every test therefore starts from an order priced 199.00元, whichever bank was chosen.
        assertEquals("199.00元", pay.newCardPriceTxt.getText().toString());
        return pay;
    }

    private static void fill(PayActivity pay, String card, String expiry, String cvv, String name, String id, String mobile) {
        pay.cardNumberEdt.setText(card);
        pay.cardExpireEdt.setText(expiry);
        pay.cardCvvEdt.setText(cvv);
        ((TextView) pay.findViewById(id(pay, "tenpay_true_name_edt"))).setText(name);
        pay.peopleIdEdt.setText(id);
        pay.mobileEdt.setText(mobile);
    }

    private static void next(PayActivity pay) {
        Button next = pay.findViewById(id(pay, "tenpay_fill_bank_next_btn"));
        // Asserting that the button is enabled first makes a disabled button fail the test,
        // instead of the click silently doing nothing.
        assertTrue(next.isEnabled());
        next.performClick();
    }

    private static void ok(Dialog dialog) {
        // The OK button is looked up through the dialog's own context, not the activity's.
        dialog.findViewById(id(dialog.getContext(), "com_gardatec_android_ok_btn")).performClick();
    }

    private static int id(Context context, String name) {
        // Pay screen views are found by resource name through PayUtils rather than through the
        // app's R class.
        return PayUtils.getViewId(context, name);
    }
}
