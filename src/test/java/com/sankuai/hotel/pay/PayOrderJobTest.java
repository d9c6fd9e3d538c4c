package com.sankuai.hotel.pay;

import static com.sankuai.hotel.Ui.waitFor;
import static com.sankuai.hotel.Ui.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sankuai.hotel.R;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.hotel.pay.bank.BanksActivity;
import com.sankuai.meituan.model.account.UserCenter;
import com.sankuai.meituan.model.account.bean.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import roboguice.RoboGuice;
import stubs.backend.BackendStub;
import stubs.backend.PartERoutes;

/** Job: pay a deal order from the pay screen the buy flow opens, against the stand-in pay service. */
@RunWith(RobolectricTestRunner.class)
public class PayOrderJobTest {
    static final String PAYMENTS = "[{\"id\":201,\"name\":\"支付宝网页支付\"},{\"id\":401,\"name\":\"财付通网页支付\"},{\"id\":999,\"name\":\"银行卡支付\"}]";

    @Before
    public void logIn() {
        User user = new Gson().fromJson("{\"id\":503,\"token\":\"tk503\",\"username\":\"buyer\"}", User.class);
        RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(UserCenter.class).login(user);
    }

    @Test
    public void webPaymentOpensTheCashierForTheChosenPayType() {
        PayOrderActivity pay = start(7002, 50);
        assertEquals("￥206", text(pay, R.id.need_pay));
        pay.findViewById(R.id.balance).performClick();
        assertEquals("￥256", text(pay, R.id.need_pay));
        pay.findViewById(R.id.payments).findViewWithTag(401).performClick();
        pay.findViewById(R.id.pay).performClick();
        Intent web = waitForStarted(pay);
        assertEquals(PayWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://pay.shop.example/cashier?orderid=7002&payid=401", web.getStringExtra("url"));

        pay.findViewById(R.id.payments).findViewWithTag(999).performClick();
        pay.findViewById(R.id.pay).performClick();
        BanksActivity banks = Robolectric.buildActivity(BanksActivity.class, waitForStarted(pay)).setup().get();
        ListFragment credit = (ListFragment) banks.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> credit.getListAdapter() != null && credit.getListAdapter().getCount() == 2);
        credit.onListItemClick(credit.getListView(), null, 0, 0);
        assertEquals("https://pay.shop.example/cashier?orderid=7002&payid=401&banktype=CMB",
                waitForStarted(banks).getStringExtra("url"));
    }

    @Test
    public void balanceAsksForTheSmsCodeAndPaysOnlyWhenThePayServiceSaysSo() {
        PayOrderActivity pay = start(7001, 300);
        pay.findViewById(R.id.pay).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("订单总额256元，将使用余额支付", text(confirm, R.id.content));
        confirm.findViewById(R.id.submit).performClick();
        Intent ask = waitForStarted(pay);
        assertEquals(PayCheckActivity.class.getName(), ask.getComponent().getClassName());

        PayCheckActivity check = Robolectric.buildActivity(PayCheckActivity.class, ask).setup().get();
        waitFor(() -> pay.getString(R.string.pay_check_msg).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(check.mTextViewResend.isEnabled());
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(pay.getString(R.string.pay_check_resend_msg_with_time_count_down, 50), check.mTextViewResend.getText().toString());
        ((EditText) check.findViewById(R.id.code)).setText((String) BackendStub.start().store.get("pay_sms:7001"));
        check.findViewById(R.id.confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());

        shadowOf(pay).receiveResult(ask, Activity.RESULT_OK, shadowOf(check).getResultIntent());
        waitFor(() -> "余额支付未完成，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        PartERoutes.markPaid(BackendStub.start(), "order:7001");
        pay.findViewById(R.id.pay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        Intent result = waitForStarted(pay);
        assertEquals(PayResultActivity.class.getName(), pay.getPackageManager().resolveActivity(result, 0).activityInfo.name);
        assertEquals("7001", new HotelUri.Parser(result).getParam("id"));
    }

    /** The pay screen as the buy flow opens it: two of a 128 deal, the account balance and bank list given. */
    private static PayOrderActivity start(long orderId, double credit) {
        String order = "{\"success\":0,\"orderid\":" + orderId + ",\"totalfee\":256,\"usecredit\":true,\"credit\":" + credit
                + ",\"needverify\":" + (orderId == 7001) + ",\"defaultpay\":201,\"pay\":" + PAYMENTS + "}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayOrderActivity.class)
                .putExtra("quantity", 2).putExtra("phone", "13800138000")
                .putExtra("deal", "{\"id\":88,\"title\":\"如家快捷酒店 大床房\",\"price\":128}").putExtra("payorder", order)
                .putExtra("banks", "{\"success\":0,\"credit\":[{\"banktype\":\"CMB\",\"name\":\"招商银行\",\"payid\":401,\"icon\":\"http://p0.img.example/bank/cmb.png\"},"
                        + "{\"banktype\":\"ICBC\",\"name\":\"工商银行\",\"payid\":201,\"icon\":\"http://p0.img.example/bank/icbc.png\"}],\"debit\":[]}");
        return Robolectric.buildActivity(PayOrderActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
