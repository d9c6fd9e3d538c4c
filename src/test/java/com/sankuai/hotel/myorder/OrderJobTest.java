package com.sankuai.hotel.myorder;

import static com.sankuai.hotel.mine.MineTests.STUB;
import static com.sankuai.hotel.mine.MineTests.logIn;
import static com.sankuai.hotel.mine.MineTests.settle;
import static com.sankuai.hotel.mine.MineTests.start;
import static com.sankuai.hotel.mine.MineTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RatingBar;

import com.sankuai.hotel.R;
import com.sankuai.hotel.mine.MineTests;
import com.sankuai.hotel.global.HotelUri;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** Jobs: the order lists, an order's detail with its coupon codes, and commenting on an order. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobTest {

    private static int requests(String part) {
        int count = 0;
        synchronized (STUB.log) {
            for (String line : STUB.log) {
                count += line.contains(part) ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void unpaidListShowsTheOrdersAndReloadsWhenOrdersChange() throws Exception {
        logIn();
        Activity list = start(new HotelUri.Builder("order/list/unpaid").toIntent());
        assertTrue(texts(list), texts(list).contains("如家大床房一晚"));

        int before = requests("ordercenternew/unpaid");
        list.sendBroadcast(new Intent("com.sankuai.hotel.order.ORDERS_CHANGE"));
        settle();
        assertTrue(requests("ordercenternew/unpaid") > before);
    }

    @Test
    public void paidOrderShowsItsCouponCodesAndTakesAComment() throws Exception {
        logIn();
        Activity paid = start(new HotelUri.Builder("order/list/paid").toIntent());
        assertTrue(texts(paid), texts(paid).contains("汉庭标准间一晚"));

        Activity detail = start(new HotelUri.Builder("order/detail").appendId(7002).toIntent());
        String shown = texts(detail);
        assertTrue(shown, shown.contains("1234  5678  9012") && shown.contains("2234  5678  9012"));
        assertTrue(shown, shown.contains("未使用"));

        detail.findViewById(R.id.comment_layout).performClick();
        Intent commentIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderCommentActivity.class.getName(), commentIntent.getComponent().getClassName());
        OrderCommentActivity comment = Robolectric.buildActivity(OrderCommentActivity.class, commentIntent).setup().get();
        ((RatingBar) comment.findViewById(R.id.evaluate_rating)).setRating(4);
        comment.findViewById(R.id.submit).performClick();
        settle();
        assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());
        Intent result = shadowOf(comment).getResultIntent();
        assertEquals(4, new JSONObject(result.getStringExtra("comment")).getInt("score"));

        shadowOf(detail).receiveResult(commentIntent, Activity.RESULT_OK, result);
        assertTrue(texts(detail), texts(detail).contains(OrderCommentActivity.getScoreDesc(4)));

        detail.findViewById(R.id.request_refund).performClick();
        Intent refund = shadowOf(detail).getNextStartedActivity();
        assertEquals(RefundActivity.class.getName(), refund.getComponent().getClassName());
        assertEquals(1, refund.getIntExtra("refund", 0));
    }

    @Test
    public void couponsListTheUnusedCodes() throws Exception {
        logIn();
        Activity coupons = start(new HotelUri.Builder("order/list/coupons").toIntent());
        String shown = texts(coupons);
        assertTrue(shown, shown.contains("汉庭标准间一晚") && shown.contains("1234 5678 9012"));
        assertTrue(shown, !shown.contains("七天特价房一晚"));
    }
}
