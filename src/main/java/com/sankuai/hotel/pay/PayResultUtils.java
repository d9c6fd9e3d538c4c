/*
 * Static helpers that turn an end time in epoch seconds into an expiry tip, and pick an order's
 * expiry time from its first coupon, its first promocode or its mms record.
 */
package com.sankuai.hotel.pay;

import android.content.Context;

import com.sankuai.hotel.R;
import com.sankuai.hotel.common.utils.DateTimeUtils;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.dao.Order;
import com.sankuai.meituan.model.dataset.order.OrderHelper;
import com.sankuai.meituan.model.dataset.order.bean.Coupon;
import com.sankuai.meituan.model.dataset.order.bean.Mms;
import com.sankuai.meituan.model.dataset.order.bean.Promocode;

import java.util.List;

public class PayResultUtils {

	/**
	 * Upper bound for a dated tip; with more days left the tip is an empty string.
	 */
	private static final long EXPIRE_TIPS_INTERVAL_DAYS = 7L;

	/*
	 * 购买订单时的过期提示
	 */
	public static String getExpireTipsBeforeBuy(Context context, long endTime) {
		String result = "";
		long daysLeft = getIntervalDays(endTime);
		// daysLeft is 0 both on the last day and until just under a day past the end, since the
		// division truncates; below that the tip is empty.
		if (daysLeft == 0) {
			result = context.getString(R.string.buy_expire_tips_1);

		} else if (daysLeft >= 1 && daysLeft <= EXPIRE_TIPS_INTERVAL_DAYS) {
			String expireTime = DateTimeUtils
					.getMonthDay2(((long) endTime) * 1000);
			result = context.getString(R.string.buy_expire_tips_2, expireTime);
		}
		return result;
	}

	/*
	 * 支付成功后的过期提示
	 */
	public static String getExpireTipsAfterBuy(Context context, long endTime) {
		String result = "";
		long daysLeft = getIntervalDays(endTime);
		if (daysLeft == 0) {
			result = context.getString(R.string.pay_result_expire_tips_2);

		} else if (daysLeft >= 1 && daysLeft <= EXPIRE_TIPS_INTERVAL_DAYS) {
			String expireTime = DateTimeUtils
					.getMonthDay2(((long) endTime) * 1000);
			result = context.getString(R.string.pay_result_expire_tips_1,
					expireTime);
		}
		return result;
	}

	private static long getIntervalDays(long endTime) {
		long currentTime = DateTimeUtils.now();
		// Whole days, truncated toward zero: 8.9 days gives 8, beyond the 7-day bound, so no tip
		// is shown.
		return (endTime - currentTime) / 86400L;
	}

	/**
	 * 根据订单得到用户获得的服务的过期时间，如果没有则返回-1
	 */
	public static long getOrderExpireTime(Order order) {
		OrderHelper helper = new OrderHelper(order);
		// -1 means no end time was found; the activity's expiry notice then computes a negative
		// day count and stays hidden.
		long expireTime = -1;
		if (order.isCoupon()) {
			List<Coupon> coupons = helper.getCoupons();
			if (!CollectionUtils.isEmpty(coupons)) {
				// Only the first coupon's end time counts.
				expireTime = coupons.get(0).getEndtime();
			}

		} else if (order.isPromocode()) {
			List<Promocode> codes = helper.getPromocodes();
			if (!CollectionUtils.isEmpty(codes)) {
				expireTime = codes.get(0).getEndtime();
			}

		} else if (order.isMms()) {
			Mms mms = helper.getMms();
			if (mms != null) {
				expireTime = mms.getEndtime();
			}
		}
		return expireTime;
	}

	/**
	 * Same title format that PayResultActivity builds for its success notification.
	 */
	public static String getNotificationTitle(String dealTitle) {

		return "购买成功！" + dealTitle;
	}

}
