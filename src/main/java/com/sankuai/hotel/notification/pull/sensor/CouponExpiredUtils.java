/*
 * Static tests for whether a coupon, or an order through its usable coupons, ends within seven
 * days of now. The gap runs from the current moment, not from day starts as in
 * CouponExpiredSensor. A coupon already past its end is not counted.
 */
package com.sankuai.hotel.notification.pull.sensor;

import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.dao.Order;
import com.sankuai.meituan.model.dataset.order.OrderHelper;
import com.sankuai.meituan.model.dataset.order.bean.Coupon;

import java.util.ArrayList;
import java.util.List;

public class CouponExpiredUtils {

    /**
     * Seven days in milliseconds: 604,800,000.
     */
    private static final long MAX_DAYS = (7 * 24 * 60 * 60 * 1000L);

    public static boolean isToExpire(Coupon coupon) {
        // End time is in seconds. A coupon ending exactly now gives 0 and counts; one ending 7
        // days and 1 second from now exceeds MAX_DAYS and does not.
        long expiredDate = coupon.getEndtime() * 1000L;
        long now = System.currentTimeMillis();
        long interval = expiredDate - now;
        if (interval >= 0 && interval <= MAX_DAYS) {
            return true;
        }
        return false;
    }

    /**
     * Returns true as soon as one usable coupon qualifies. A null or empty coupon list gives
     * false.
     */
    public static boolean isToExpire(Order order) {
        OrderHelper helper = new OrderHelper(order);
        List<Coupon> coupons =  helper.usableCoupons();
        if (!CollectionUtils.isEmpty(coupons)) {
            for (Coupon coupon : coupons) {
                if (isToExpire(coupon)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Always returns a new list, empty for null or empty input, with orders kept in input order.
     */
    public static List<Order> getToExpireOrder(List<Order> orders) {
        List<Order> toExpireOrders = new ArrayList<Order>();
        if (!CollectionUtils.isEmpty(orders)) {
            for (Order order : orders) {
                if (isToExpire(order)) {
                    toExpireOrders.add(order);
                }
            }
        }
        return toExpireOrders;
    }

    public static int getToExpireOrderCount(List<Order> orders) {
        List<Order> toExpireOrders = getToExpireOrder(orders);
        return toExpireOrders.size();
    }


}
