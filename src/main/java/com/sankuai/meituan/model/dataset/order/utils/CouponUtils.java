/*
 * Classifies coupons by use, refund status and expiry, and tests or counts lists of them. Being
 * used wins over refund status: every refund check first requires isUsed to be false, and usable
 * further requires the coupon not to have expired.
 */
package com.sankuai.meituan.model.dataset.order.utils;

import com.sankuai.meituan.model.Clock;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.dataset.order.bean.Coupon;

import java.util.List;

public class CouponUtils {

    public static final int STATUS_UNREFUND = 0;
    public static final int STATUS_REFUNDING = 1;
    public static final int STATUS_REFUNDED = 2;

    public static boolean isUnused(Coupon row) {
        return !isUsed(row) && row.getRefundStatus() == STATUS_UNREFUND;
    }

    public static boolean isRefunding(Coupon row) {
        return !isUsed(row) && row.getRefundStatus() == STATUS_REFUNDING;
    }

    public static boolean isRefunded(Coupon row) {
        return !isUsed(row) && row.getRefundStatus() == STATUS_REFUNDED;
    }

    /**
     * A use time of zero or below means never used.
     */
    public static boolean isUsed(Coupon row) {
        return row.getUsetime() > 0;
    }

    /**
     * @return 券未使用、未退款且未过期
     */
    public static boolean usable(Coupon row) {
        return CouponUtils.isUnused(row) && !CouponUtils.expired(row);
    }

    /**
     * Compares whole seconds against endtime, so endtime is in seconds and the coupon counts as
     * expired from that second on; with endtime 1000 it is already expired at 1000500 ms.
     */
    public static boolean expired(Coupon row) {
        return (Clock.currentTimeMillis() / 1000) >= row.getEndtime();
    }

    /**
     * The list must not be null; an empty list gives false here and in the other any methods.
     */
    public static boolean anyRefundingCoupon(List<Coupon> tickets) {
        for (Coupon ticket : tickets) {
            if (isRefunding(ticket)) {
                return true;
            }
        }
        return false;
    }

    public static boolean anyRefundedCoupon(List<Coupon> tickets) {
        for (Coupon ticket : tickets) {
            if (isRefunded(ticket)) {
                return true;
            }
        }
        return false;
    }

    public static boolean anyUnusedCoupon(List<Coupon> tickets) {
        for (Coupon ticket : tickets) {
            if (isUnused(ticket)) {
                return true;
            }
        }
        return false;
    }

    public static boolean anyUsedCoupon(List<Coupon> tickets) {
        for (Coupon ticket : tickets) {
            if (isUsed(ticket)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An empty list gives true, since no coupon fails the check.
     */
    public static boolean allUsedCoupon(List<Coupon> tickets) {
        for (Coupon ticket : tickets) {
            if (!isUsed(ticket)) {
                return false;
            }
        }
        return true;
    }

    public static int getUsableCount(List<Coupon> tickets) {
        int count = 0;
        // Empty input returns 0 before the loop.
        if (CollectionUtils.isEmpty(tickets)) {
            return count;
        }
        for (Coupon ticket : tickets) {
            if (usable(ticket)) {
                count++;
            }
        }
        return count;
    }
}
