/*
 * Once a day, for a logged-in user and within a time window, fetches every unused order and finds
 * coupons that end 1 to 7 days from today. NotificationSensor calls needSense, then fetch on a
 * background thread, then check; DailyNotificationSensor marks the day done once data arrives.
 * Each coupon's last push time is kept in SharedPreferences under an MD5 key and written during
 * check. A coupon reminded at 5–7 days left can be reminded again at 1–3, one reminded at 4 days
 * again at 1–2, and one reminded at 1–3 days is not reminded again.
 */
package com.sankuai.hotel.notification.pull.sensor;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.sankuai.hotel.R;
import com.sankuai.hotel.common.message.Message;
import com.sankuai.hotel.common.utils.DateTimeUtils;
import com.sankuai.hotel.myorder.OrderFilter;
import com.sankuai.hotel.notification.NotifySettingStore;
import com.sankuai.hotel.notification.UriMachHelper;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.SharedPreferencesUtils;
import com.sankuai.meituan.model.account.UserCenter;
import com.sankuai.meituan.model.dao.Deal;
import com.sankuai.meituan.model.dao.Order;
import com.sankuai.meituan.model.datarequest.order.OrderListRequest;
import com.sankuai.meituan.model.dataset.order.OrderHelper;
import com.sankuai.meituan.model.dataset.order.bean.Coupon;
import com.sankuai.model.Request;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import roboguice.RoboGuice;
import roboguice.util.Strings;

public class CouponExpiredSensor extends DailyNotificationSensor<List<Order>> {

    /**
     * Suffix joined to the coupon id to form the preference key for that coupon's last push time.
     */
    private final static String COUPON_PUSH_DATE = "coupon_push_date";
    // 剩余天数阈值（毫秒）：7、5、4、3、2、1 天
    private final static long[] COUPON_LEFT_DAY = {7 * 24 * 60 * 60 * 1000L, 5 * 24 * 60 * 60 * 1000L, 4 * 24 * 60 * 60 * 1000L, 3 * 24 * 60 * 60 * 1000L, 2 * 24 * 60 * 60 * 1000L, 1 * 24 * 60 * 60 * 1000L};
    /**
     * The app's data preferences. This is the same store where DailyNotificationSensor keeps its
     * daily mark.
     */
    private SharedPreferences preferences;

    public CouponExpiredSensor(Context context) {
        super(context);
        preferences = SharedPreferencesUtils.getDataSharedPreferences(context);
    }

    @Override
    protected List<Order> fetch() throws Exception {
        // Asks for the UNUSED order filter with the largest possible limit, so one request covers
        // the whole list.
        OrderListRequest task = new OrderListRequest(OrderFilter.UNUSED.getFilter());
        task.setLimit(Integer.MAX_VALUE);
        // Runs synchronously, forcing the network origin. It is called from the background part of
        // the base class's async task.
        return task.execute(Request.Origin.NET);
    }

    @Override
    protected boolean needSense() {
        // UserCenter comes from the RoboGuice injector for the application context that the base
        // class holds.
        UserCenter userCenter = RoboGuice.getInjector(mContext).getInstance(UserCenter.class);

        if (userCenter.isLogin()) { // 必须登录才执行
            NotifySettingStore store = NotifySettingStore.getInstance(mContext);
            Calendar calendar = Calendar.getInstance();
            int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
            int currentMin = calendar.get(Calendar.MINUTE);
            int couponHour = store.getCouponExpiredHour();
            int couponMin = store.getCouponExpiredMinute();

            // Example: a stored time of 13:20 is 800 minutes. At 12:59 (779) the check stops; from
            // 13:20 up to and including 22:00 (1320) the daily rule in super decides. At 22:01 the
            // check stops again.
            if (currentHour * 60 + currentMin >= couponHour * 60 + couponMin && currentHour * 60 + currentMin <= 22 * 60){ // 在指定的时间点后、22点前才执行
                return super.needSense();
            }
        }
        return false;
    }

    @Override
    protected Message check(List<Order> data) {
        Message notification = null;
        // A null or empty list yields no notification. The base class still runs onDataGot, so the
        // day counts as done.
        if (CollectionUtils.isEmpty(data)) {
            return notification;
        }

        // These lists are filled in pairs. expiredCoupons and excpiredDays gain one entry per
        // selected coupon. orderIdExisted and orders gain one entry per order, at that order's
        // first selected coupon, so no order appears twice.
        ArrayList<Long> excpiredDays = new ArrayList<Long>();
        List<Coupon> expiredCoupons = new ArrayList<Coupon>();
        ArrayList<String> orderIdExisted = new ArrayList<String>();
        List<Order> orders = new ArrayList<Order>();

        // Midnight today. Subtracting it from a coupon's end-day midnight gives a gap in whole
        // days; a coupon ending the day after tomorrow gives 2 days in milliseconds.
        long orderTodayTime = DateTimeUtils.getToday().getTimeInMillis();
        for (Order order : data) {
            if (order.isCoupon()) {
                OrderHelper orderHelper = new OrderHelper(order);
                List<Coupon> couponList = orderHelper.getCoupons();
                if (!CollectionUtils.isEmpty(couponList)) {
                    int size = couponList.size();
                    String orderId = String.valueOf(order.getId());
                    for (int i = 0; i < size; i++) { // 获取剩余1～7天的符合push条件的券
                        Coupon coupon = couponList.get(i);
                        // getEndtime is in seconds, hence * 1000L. Cutting it to the start of the
                        // day makes the gap count calendar days rather than hours.
                        long couponEndTime = DateTimeUtils.getBeginingTimeOfTheDay(coupon.getEndtime() * 1000L);
                        long intervalDay = couponEndTime - orderTodayTime;
                        // COUPON_LEFT_DAY[5] is 1 day and COUPON_LEFT_DAY[0] is 7 days, so coupons
                        // ending today or more than a week out are skipped.
                        if (intervalDay >= COUPON_LEFT_DAY[5] && intervalDay <= COUPON_LEFT_DAY[0]) {
                            long pushDate = getNotificationCouponPushDate(String.valueOf(coupon.getId()));
                            if (pushDate != 0) {
                                // Days from the last push's day to the coupon's end day. This
                                // shows which stage the earlier reminder belonged to.
                                long pushIntervalDays = couponEndTime - pushDate;
                                // The earlier reminder already came with 1 to 3 days left, so this
                                // coupon gets no further reminders.
                                if (pushIntervalDays >= COUPON_LEFT_DAY[5] && pushIntervalDays <= COUPON_LEFT_DAY[3]) {
                                    continue;
                                } else if (pushIntervalDays == COUPON_LEFT_DAY[2]) { // 之前一次push为4天前提醒，本次只可push2,1天前
                                    // Example: a coupon reminded on its 4-days-left day is skipped
                                    // on the 3-days-left run and selected again on the 2-days-left
                                    // run.
                                    if (intervalDay >= COUPON_LEFT_DAY[5] && intervalDay <= COUPON_LEFT_DAY[4]) {
                                        if (!orderIdExisted.contains(orderId)) {
                                            orderIdExisted.add(orderId);
                                            orders.add(order);
                                        }
                                        expiredCoupons.add(coupon);
                                        // Integer division turns the gap back into a day count for
                                        // the text; for example, 259,200,000 / 86,400,000 = 3.
                                        excpiredDays.add(intervalDay / (24 * 60 * 60 * 1000));
                                    }
                                } else if (pushIntervalDays >= COUPON_LEFT_DAY[1] && pushIntervalDays <= COUPON_LEFT_DAY[0]) { // 之前一次push为5～7天前提醒，本次只可push3～1天前
                                    if (intervalDay >= COUPON_LEFT_DAY[5] && intervalDay <= COUPON_LEFT_DAY[3]) {
                                        if (!orderIdExisted.contains(orderId)) {
                                            orderIdExisted.add(orderId);
                                            orders.add(order);
                                        }
                                        expiredCoupons.add(coupon);
                                        excpiredDays.add(intervalDay / (24 * 60 * 60 * 1000));
                                    }
                                }
                            } else { // 第一次推送，不需要排除
                                if (!orderIdExisted.contains(orderId)) {
                                    orderIdExisted.add(orderId);
                                    orders.add(order);
                                }
                                expiredCoupons.add(coupon);
                                excpiredDays.add(intervalDay / (24 * 60 * 60 * 1000));
                            }

                            // The push time is written here, inside check, before the base class
                            // posts the notification.
                            if (expiredCoupons.contains(coupon)) { // 如果本次会推送，则记录推送时间
                                setNotificationCouponPushDate(String.valueOf(coupon.getId()));
                            }
                        }
                    }
                }
            }
        }
        // Every selected coupon adds its order, so a non-empty list means at least one coupon to
        // report.
        if (orderIdExisted.size() > 0) {
            notification = buildNotification(orderIdExisted, excpiredDays, orders);
        }
        return notification;
    }

    private Message buildNotification(ArrayList<String> orderIds, ArrayList<Long> expiredDays, List<Order> orders) {
        Message notification = new Message(291);
        notification.setTarget(Uri.parse("ihotel://hotel.example/deal/list"));
        String title;
        String content;
        // With several orders, the text names the merchant of the earliest-ending coupon. With one
        // order, the target is that order's detail page, and extra back-stack data goes along.
        if (orderIds.size() > 1) {
            notification.setTarget(Uri.parse("ihotel://hotel.example/mine"));
            String name = getRecentExpiredMname(orders);
            title = mContext.getString(R.string.coupon_expired_recommend);
            content = mContext.getString(R.string.coupon_expired_recommend_multiple, name);
        } else {
            Uri target = Uri.parse(String.format("ihotel://hotel.example/order/detail?id=%d", orders.get(0).getId()));
            notification.setTarget(target);
            UriMachHelper helper = new UriMachHelper(target);
            // The back-stack URI is derived from the target. It goes into the bundle that
            // showNotification attaches to the intent as extras.
            String mask = helper.getBackStackUri();

            Bundle bundle = new Bundle();
            bundle.putString("task_stack", mask);
            bundle.putBoolean("from_push", true);
            notification.setBundle(bundle);

            // Only the first selected coupon's day count is shown, even when the order has several
            // selected coupons.
            Long couponExpiredDay = expiredDays.get(0);
            title = mContext.getString(R.string.coupon_expired_recommend);
            OrderHelper orderHelper = new OrderHelper(orders.get(0));
            Deal deal = orderHelper.getDeal();
            // The merchant name stays empty when the order has no deal.
            String name = "";
            if (deal != null) {
                name = deal.getMname();
            }

            content = mContext.getString(R.string.coupon_expired_recommend_one, name, couponExpiredDay);
        }

        notification.setTitle(title);
        notification.setContent(content);
        return notification;
    }

    /**
     * 获取优惠券上次推送日期（当天零点），未推送过则为0
     * @param couponId 优惠券id
     */
    public Long getNotificationCouponPushDate(String couponId) {
        // The stored value is a raw timestamp in milliseconds. The default 0 means the coupon has
        // never been pushed.
        Long notificationOpenDate = preferences.getLong(makeCouponKey(couponId, COUPON_PUSH_DATE), 0L);
        if (notificationOpenDate != 0) {
            // Cut to the start of that day so it can be subtracted from the coupon's end-day start
            // in whole days.
            notificationOpenDate = DateTimeUtils.getBeginingTimeOfTheDay(notificationOpenDate);
        }

        return notificationOpenDate;
    }

    /**
     * 记录优惠券本次推送时间
     * @param username 优惠券id
     */
    public void setNotificationCouponPushDate(String username) {
        final SharedPreferences.Editor editor = preferences.edit();
        // The current time is stored as is. It is cut to a day start only when read back.
        editor.putLong(makeCouponKey(username, COUPON_PUSH_DATE), System.currentTimeMillis());
        SharedPreferencesUtils.apply(editor);
    }

    /**
     * Example: id "42" with the tag produces the MD5 of "42coupon_push_date".
     */
    private String makeCouponKey(String username, String tag) {
        String key = username + tag;
        key = Strings.md5(key);
        return key;
    }

    /**
     * Reads only the first coupon of each order, which need not be the coupon that was selected.
     * It keeps the merchant of the earliest end time, and ties keep the earlier order. Example:
     * end times 300, 200, 200 give the second order's name. An end time of 0 counts as "none yet".
     */
    private String getRecentExpiredMname(List<Order> orderList) {
        String mname = "";
        long couponEndTime = 0;
        for (Order order : orderList) {
            OrderHelper orderHelper = new OrderHelper(order);
            Deal deal = orderHelper.getDeal();
            List<Coupon> coupons = orderHelper.getCoupons();
            if (!CollectionUtils.isEmpty(coupons)) {
                Coupon coupon = coupons.get(0);
                if (couponEndTime == 0) {
                    couponEndTime = coupon.getEndtime();
                    if (deal != null) {
                        mname = deal.getMname();
                    }
                } else {
                    long tempEndTime = coupon.getEndtime();
                    if (tempEndTime < couponEndTime) {
                        couponEndTime = tempEndTime;
                        if (deal != null) {
                            mname = deal.getMname();
                        }
                    }
                }
            }
        }

        return mname;
    }
}
