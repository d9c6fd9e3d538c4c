package com.sankuai.hotel.buy;

import static com.sankuai.hotel.login.AccountTests.app;
import static com.sankuai.hotel.login.AccountTests.logIn;
import static com.sankuai.hotel.login.AccountTests.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.sankuai.hotel.R;
import com.sankuai.hotel.login.LoginActivity;
import com.sankuai.hotel.pay.PayOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job: buy a deal from its detail screen, up to the pay screen; the quantity and price rules. */
@RunWith(RobolectricTestRunner.class)
public class BuyJobTest {

    /** The buy screen as the deal detail screen starts it. */
    private static BuyActivity buy(long dealId) {
        Intent intent = new Intent(app(), BuyActivity.class).putExtra("deal_id", dealId)
                .putExtra("origin", BuyActivity.BuyOrigin.DEAL.getValue());
        BuyActivity activity = Robolectric.buildActivity(BuyActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void buysTwoPiecesAndGoesOnToPay() throws Exception {
        logIn("traveller@mail.example", "secret123");
        BuyActivity activity = buy(9101);
        assertEquals("三里屯快捷酒店：大床房一晚(每单限购3件)", text(activity, R.id.title));
        assertEquals("￥199.00", text(activity, R.id.deal_price));
        assertEquals("1", text(activity, R.id.goods_num));
        assertEquals("13800138000", text(activity, R.id.phone));

        activity.findViewById(R.id.increase_goods_num).performClick();
        assertEquals("￥398.00", text(activity, R.id.total));
        activity.findViewById(R.id.submit).performClick();
        settle();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(2, pay.getIntExtra("quantity", 0));
        assertEquals(398.0, new JsonParser().parse(pay.getStringExtra("payorder")).getAsJsonObject()
                .get("totalfee").getAsDouble(), 0.001);
    }

    @Test
    public void theQuantityStaysWithinTheDealsLimits() throws Exception {
        logIn("traveller@mail.example", "secret123");
        BuyActivity activity = buy(9101);
        activity.findViewById(R.id.increase_goods_num).performClick();
        activity.findViewById(R.id.increase_goods_num).performClick();
        assertEquals("3", text(activity, R.id.goods_num));
        assertFalse(activity.findViewById(R.id.increase_goods_num).isEnabled());

        EditText count = (EditText) activity.findViewById(R.id.goods_num);
        count.setText("5");
        assertEquals("3", count.getText().toString());
        assertEquals("每个订单最多只能购买3件", ShadowToast.getTextOfLatestToast());

        count.setText("");
        assertEquals("￥0.00", text(activity, R.id.total));
        activity.findViewById(R.id.submit).performClick();
        assertEquals("请输入正确的购买数量", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
    }

    @Test
    public void buyingNeedsAnAccount() {
        BuyActivity activity = buy(9101);
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(9101L, login.getLongExtra("deal_id", 0));
        shadowOf(activity).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawsALotteryTicketOnce() throws Exception {
        logIn("traveller@mail.example", "secret123");
        BuyActivity activity = buy(9102);
        assertEquals("1", text(activity, R.id.count));
        activity.findViewById(R.id.submit).performClick();
        settle();
        assertEquals(activity.getString(R.string.lottery_suc), text(activity, R.id.tips));
        assertTrue(text(activity, R.id.code).startsWith("抽奖号码：1"));

        BuyActivity again = buy(9102);
        assertEquals(again.getString(R.string.lottery_no_choice), text(again, R.id.tips));
    }
}
