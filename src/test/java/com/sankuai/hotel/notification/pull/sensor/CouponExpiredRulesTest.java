/*
 * Unit checks on CouponExpiredSensor.check with orders built in memory. A single order whose
 * coupon ends within a week gives a message leading to its detail, and the same check a second
 * time gives null. Several orders lead to the user's page, naming the one that ends first. Each
 * test makes its checks in sequence on one sensor.
 */
package com.sankuai.hotel.notification.pull.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sankuai.hotel.common.message.Message;
import com.sankuai.meituan.model.dao.Order;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/** The coupon reminder's rules: which coupons it names, where it leads, and no repeat. */
@RunWith(RobolectricTestRunner.class)
public class CouponExpiredRulesTest {

    private final CouponExpiredSensor sensor = new CouponExpiredSensor(RuntimeEnvironment.getApplication());

    /**
     * Builds an order with status 20 and a paytime. Its deal JSON holds the id and the merchant
     * name, and its single unused coupon, with cid id × 10, ends endDays from now in epoch
     * seconds. Example: endDays 3 puts endtime at now plus 259200.
     */
    static Order order(long id, String merchant, int endDays) {
        Order order = new Order();
        order.setId(id);
        order.setDid(id);
        order.setStatus(20);
        order.setPaytime(1L);
        order.setDeal("{\"id\":" + id + ",\"mname\":\"" + merchant + "\"}");
        // The 24L makes the product long, so large day counts cannot overflow an int.
        long end = System.currentTimeMillis() / 1000 + endDays * 24L * 3600;
        order.setCoupons("[{\"cid\":" + (id * 10) + ",\"code\":\"1234\",\"endtime\":" + end + ",\"isused\":0,\"status\":0}]");
        return order;
    }

    @Test
    public void remindsOnceOfACouponEndingWithinAWeek() {
        Message message = sensor.check(Collections.singletonList(order(1, "汉庭酒店", 3)));
        assertEquals(Message.ID_COUPON_EXPIRED, message.getId());
        assertEquals("ihotel://hotel.example/order/detail?id=1", message.getTarget().toString());
        // The content must name the merchant and the 3 days left.
        assertTrue(message.getContent(), message.getContent().contains("汉庭酒店") && message.getContent().contains("3"));
        assertTrue(message.getBundle().getBoolean("from_push"));

        assertNull("the same coupon is not pushed twice a day", sensor.check(Collections.singletonList(order(1, "汉庭酒店", 3))));
        assertNull("ending in more than a week", sensor.check(Collections.singletonList(order(2, "如家", 10))));
        // A coupon ending today (0 days) gives no message, just like one ending in 10 days.
        assertNull("ending today", sensor.check(Collections.singletonList(order(3, "七天", 0))));
    }

    @Test
    public void severalOrdersLeadToTheMinePageNamingTheSoonestToEnd() {
        // Order 5 ends in 2 days, before order 4's 5, so its merchant is the one named. With more
        // than one order, the target is the mine page rather than a single detail.
        Message message = sensor.check(Arrays.asList(order(4, "如家", 5), order(5, "汉庭酒店", 2)));
        assertEquals("ihotel://hotel.example/mine", message.getTarget().toString());
        assertTrue(message.getContent(), message.getContent().contains("汉庭酒店"));
    }
}
