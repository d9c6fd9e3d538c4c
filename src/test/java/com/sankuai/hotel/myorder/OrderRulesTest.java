/*
 * Unit checks that call the order detail's static rules directly, with no screens: canComment on
 * order JSON, getShortDealTitle on deal titles, and RefundHelper.wrapCouponsWithRefundMsg. The
 * helper reorders a coupon list in place and appends message-only entries.
 */
package com.sankuai.hotel.myorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sankuai.hotel.myorder.fragment.OrderDetailFragment;
import com.sankuai.meituan.model.dataset.order.bean.Coupon;
import com.sankuai.meituan.model.dataset.order.bean.RefundRecord;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The order detail's rules: when an order can be commented, deal titles, refund messages. */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {

    @Test
    public void commentBlockShowsWhenFeedbackIsAllowedOrGiven() throws Exception {
        // An order with neither canfeedback nor a score cannot be commented on. canfeedback 1 is
        // enough, and so is a score present even when canfeedback is 0.
        assertFalse(OrderDetailFragment.canComment(new JSONObject("{}")));
        assertTrue(OrderDetailFragment.canComment(new JSONObject("{\"canfeedback\":1}")));
        assertTrue(OrderDetailFragment.canComment(new JSONObject("{\"canfeedback\":0,\"score\":4}")));
    }

    @Test
    public void dealTitleLosesOnlyALeadingPricePhrase() {
        // Only a leading 仅售…元！ phrase is removed; a price without it stays part of the title.
        assertEquals("豪华大床房", OrderDetailFragment.getShortDealTitle("仅售99元！豪华大床房"));
        assertEquals("99元豪华大床房", OrderDetailFragment.getShortDealTitle("99元豪华大床房"));
    }

    @Test
    public void refundedCouponsMoveBehindTheOthersWithTheirMessages() {
        List<Coupon> coupons = new ArrayList<Coupon>(Arrays.asList(coupon("A"), coupon("B"), coupon("C")));
        RefundRecord one = new RefundRecord();
        one.setCodes(Arrays.asList("B"));
        one.setMsg("B 已退款");
        RefundRecord two = new RefundRecord();
        two.setCodes(Arrays.asList("A", "C"));
        two.setMsg("A、C 退款中");

        // Trace: record one covers B alone, so B carries that message at the front. Record two
        // covers A and C, so they follow with no message of their own. A fourth, message-only
        // entry then carries the message A and C share.
        RefundHelper.wrapCouponsWithRefundMsg(coupons, Arrays.asList(one, two), null);

        // Three coupons plus one message-only entry make four.
        assertEquals(4, coupons.size());
        assertEquals("B", coupons.get(0).getCode());
        assertEquals("B 已退款", coupons.get(0).getRefundMsg());
        assertEquals("A", coupons.get(1).getCode());
        assertEquals(null, coupons.get(1).getRefundMsg());
        assertEquals("C", coupons.get(2).getCode());
        assertTrue(coupons.get(3).isRefundMsgOnly());
        assertEquals("A、C 退款中", coupons.get(3).getRefundMsg());
    }

    private static Coupon coupon(String code) {
        // A coupon with only its code set; refund records name coupons by code.
        Coupon coupon = new Coupon();
        coupon.setCode(code);
        return coupon;
    }
}
