/*
 * Decides which refund actions apply to a coupon, from its refund type, refund status, used flag
 * and its purchase and expiry times. It also rearranges coupon and promocode lists so that refund
 * messages sit beside the items they cover. Refund type codes are 0 none, 1 expire, 2 seven-day
 * and 3 both; status codes are 0 supported, 1 cancelable and 2 done. The public checks are built
 * from a small set of private predicates, and both time windows go through
 * getTimeInMillisAfterInterval, which works in local calendar days. Coupon times arrive in seconds
 * and are scaled to milliseconds before the window checks.
 */
package com.sankuai.hotel.myorder;

import android.text.TextUtils;

import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.dataset.order.bean.Coupon;
import com.sankuai.meituan.model.dataset.order.bean.Mms;
import com.sankuai.meituan.model.dataset.order.bean.Promocode;
import com.sankuai.meituan.model.dataset.order.bean.RefundRecord;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class RefundHelper {
    /**
     * The ACTION_ values are the results of getRefundAction, one per branch, with
     * ACTION_REFUND_INVALID when no predicate matches.
     */
    public static final int ACTION_REFUND_CANCELABLE = 2;
    public static final int ACTION_REFUND_CONDITION_UNFIT = 5;
    public static final int ACTION_REFUND_DONE = 4;
    public static final int ACTION_REFUND_EXPIRE_EXCEPT_SEVEN_DAY = 7;
    public static final int ACTION_REFUND_EXPIRE_SUPPORTED = 3;
    public static final int ACTION_REFUND_INVALID = -1;
    public static final int ACTION_REFUND_SEVEN_DAY_EXCEPT_EXPIRE = 6;
    public static final int ACTION_REFUND_SEVEN_DAY_SUPPORTED = 1;
    public static final int ACTION_REFUND_UNSUPPORTED = 0;
    private static final int EXPIRE_REFUND_INTERVAL = 8;
    /**
     * The REFUND_ codes are a coupon's refund type; REFUND_ALL counts as both a seven-day and an
     * expire coupon in the is...RefundCoupon checks.
     */
    public static final int REFUND_ALL = 3;
    public static final int REFUND_EXPIRE = 1;
    public static final int REFUND_NONE = 0;
    public static final int REFUND_SEVEN_DAY = 2;
    private static final int SEVEN_DAY_REFUND_INTERVAL = 8;
    /**
     * The STATUS_ codes are compared against getRefundStatus.
     */
    public static final int STATUS_REFUND_CANCELABLE = 1;
    public static final int STATUS_REFUND_DONE = 2;
    public static final int STATUS_REFUND_SUPPORTED = 0;

    public RefundHelper() {
    }

    /**
     * Returns true as soon as one coupon passes couponSupportsShowRefund; a null or empty list
     * gives false.
     */
    public static boolean anyRefundShowCoupon(List<CouponHelperBean> helpers) {
        boolean flag=false;
        if (!CollectionUtils.isEmpty(helpers)) {
            for (Iterator iterator = helpers.iterator(); iterator.hasNext();)
            {
                CouponHelperBean coupontemp=(CouponHelperBean)iterator.next();
                if (couponSupportsShowRefund(coupontemp)) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * Runs the same scan as anyRefundShowCoupon, but with the narrower couponSupportsRequestRefund
     * test.
     */
    public static boolean anyRefundSupportCoupon(List<CouponHelperBean> helpers) {
        boolean flag = false;
        if (!CollectionUtils.isEmpty(helpers)) {
            Iterator iterator = helpers.iterator();
            while (iterator.hasNext()) {
                CouponHelperBean couponhelperbean = (CouponHelperBean)iterator.next();
                if (couponSupportsRequestRefund(couponhelperbean)) {
                    flag = true;
                    break;
                }
            }

        }
        return flag;
    }

    public static boolean anyRefundingCoupon(List<Coupon> coupons) {
        boolean flag=false;
        if (!CollectionUtils.isEmpty(coupons)) {
            for (Iterator iterator = coupons.iterator(); iterator.hasNext();)
            {
                Coupon coupontemp=(Coupon)iterator.next();
                // Matches only STATUS_REFUND_CANCELABLE (1).
                if (coupontemp.getRefundStatus() == 1) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * The argument is in seconds and is compared with the current time in whole seconds; a coupon
     * counts as expired from its expiry second onwards, so equal times are expired.
     */
    public static boolean couponExpired(long l) {
        long l1;
        boolean flag=false;
        l1 = System.currentTimeMillis() / 1000L;
        if (l1 >= l) {
            flag = true;
        }
        return flag;
    }

    public static boolean couponSupportsCancelRefund(CouponHelperBean couponhelperbean) {
        return isRefundCancelable(couponhelperbean);
    }

    /**
     * Requires that the refund is not done, that the coupon is unused and of a refundable type,
     * and that at least one window is open with status 0.
     */
    public static boolean couponSupportsRequestRefund(CouponHelperBean couponhelperbean) {
        boolean flag=false;
        if (!isRefundDone(couponhelperbean) && !isRefundUnsupported(couponhelperbean) && (isExpireRefundSupported(couponhelperbean) || isSevenDayRefundSupported(couponhelperbean))){
            flag = true;
        }
        return flag;
    }

    /**
     * Widens couponSupportsRequestRefund. When no window is open and the refund is not cancelable,
     * the coupon still shows a refund entry in two cases: both windows fail (type 3), or it is an
     * expire-only coupon whose expire window has not opened yet.
     */
    public static boolean couponSupportsShowRefund(CouponHelperBean couponhelperbean) {
        boolean flag=false;
        if (!isRefundDone(couponhelperbean) && !isRefundUnsupported(couponhelperbean)
                && (isExpireRefundSupported(couponhelperbean) || isSevenDayRefundSupported(couponhelperbean)
                || (!isRefundCancelable(couponhelperbean) && (isRefundConditionUnfit(couponhelperbean)
                || (!isSevenDayExceptExpire(couponhelperbean) && isExpireExceptSevenDay(couponhelperbean)))))){
            flag = true;
        }
        return flag;
    }

    /**
     * Checks run in a fixed priority order and the first match wins, so a done refund reports 4
     * even for a used coupon, and an open expire window beats an open seven-day window. Example:
     * type 3, status 0, purchased two days ago, expiry not yet 8 days past; the expire check
     * fails, the seven-day window is open, and the result is 1.
     */
    public static int getRefundAction(CouponHelperBean couponhelperbean) {
        int i;
        if (isRefundDone(couponhelperbean)) {
            i=4;
        }
        else if (isRefundUnsupported(couponhelperbean)) {
            i=0;
        }
        else if (isExpireRefundSupported(couponhelperbean)) {
            i=3;
        }
        else if (isSevenDayRefundSupported(couponhelperbean)) {
            i = ACTION_REFUND_SEVEN_DAY_SUPPORTED;
        }
        else if (isRefundCancelable(couponhelperbean)) {
            i = ACTION_REFUND_CANCELABLE;
        }
        else if (isRefundConditionUnfit(couponhelperbean)) {
            i = ACTION_REFUND_CONDITION_UNFIT;
        }
        else if (isSevenDayExceptExpire(couponhelperbean)) {
            i = ACTION_REFUND_SEVEN_DAY_EXCEPT_EXPIRE;
        }
        else if (isExpireExceptSevenDay(couponhelperbean)) {
            i = ACTION_REFUND_EXPIRE_EXCEPT_SEVEN_DAY;
        }
        else {
            i = ACTION_REFUND_INVALID;
        }
        return i;
    }

    public static int getRefundType(CouponHelperBean couponhelperbean) {
        // Returns 1 for an open expire window, 0 for an open seven-day window and -1 when neither
        // is open; the expire check comes first.
        int refundtype=-1;
        if (isExpireRefundSupported(couponhelperbean)) {
            refundtype = 1;
        }
        else if (isSevenDayRefundSupported(couponhelperbean)) {
            refundtype = 0;
        }
        return refundtype;
    }

    /**
     * Counts coupons that are unused, not past expiry and in refund status 0.
     */
    public static int getUsableCouponsCount(List<CouponHelperBean> helpers) {
        int i;
        if (CollectionUtils.isEmpty(helpers)) {
            i = 0;
        }
        else {
            Iterator iterator = helpers.iterator();
            i = 0;
            while (iterator.hasNext()){
                CouponHelperBean helper=(CouponHelperBean)iterator.next();
                if (isCouponUsable(helper)) {
                    i++;
                }
            }
        }
        return i;
    }

    public static boolean hasAnySevenDayRefund(List<RefundTypeBean> listRefundTypeBean) {
        boolean flag=false;
        if (!CollectionUtils.isEmpty(listRefundTypeBean)) {
            Iterator iterator = listRefundTypeBean.iterator();
            while (iterator.hasNext()) {
                RefundTypeBean refundtype = (RefundTypeBean)iterator.next();
                // Type 0 is the value getRefundType returns for an open seven-day window.
                if (refundtype.getType() == 0) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    private static boolean isCouponUsable(CouponHelperBean couponhelperbean) {
        boolean isused = couponhelperbean.getIsused();
        int refundstatus = couponhelperbean.getRefundStatus();
        long coupontime = couponhelperbean.getExpiresat();
        boolean flag=false;
        boolean flag1=couponExpired(coupontime);
        // Expiry is compared in seconds here, unlike the refund windows, which scale to
        // milliseconds.
        if (!isused && !flag1 && refundstatus == 0) {
            flag = true;
        }
        return flag;
    }

    private static boolean isExpireExceptSevenDay(CouponHelperBean couponhelperbean) {
        int refund;
        boolean flag=false;
        refund = couponhelperbean.getRefund();
        // Only type 1 (expire without seven-day) reaches the else branch; types 0, 2 and 3 leave
        // the flag false.
        if (isSevenDayRefundCoupon(refund) || !isExpireRefundCoupon(refund)) {
        }
        else {
            long expireat = couponhelperbean.getExpiresat();
            // True while the expire window has not opened, that is, before the start of the eighth
            // day after the expiry day.
            if (!expireRefundTimeOk(expireat * 1000L)) {
                flag = true;
            }
        }
        return flag;
    }

    private static boolean isExpireRefundSupported(CouponHelperBean couponhelperbean) {
        int refund;
        int i;
        boolean flag=false;
        refund = couponhelperbean.getRefund();
        i = couponhelperbean.getRefundStatus();
        // Only status 0 qualifies; cancelable or done statuses keep this false whatever the time.
        if (isExpireRefundCoupon(refund) && i == 0) {
            long expireat = couponhelperbean.getExpiresat();
            // Example: an expiry at 18:00 on the 1st gives a threshold of midnight starting the
            // 9th, so the window opens then and stays open.
            flag = expireRefundTimeOk(expireat * 1000L);
        }
        return flag;
    }

    public static boolean isExpireRefundCoupon(int i) {
        boolean flag;
        if (i != REFUND_EXPIRE && i != REFUND_ALL) {
            flag = false;
        }
        else {
            flag = true;
        }
        return flag;
    }

    private static boolean isRefundCancelable(CouponHelperBean couponhelperbean) {
        int i;
        i = couponhelperbean.getRefund();
        // Requires a seven-day type (2 or 3); an expire-only coupon with status 1 is not counted
        // as cancelable.
        return isSevenDayRefundCoupon(i) && couponhelperbean.getRefundStatus() == STATUS_REFUND_CANCELABLE;
    }

    private static boolean isRefundConditionUnfit(CouponHelperBean couponhelperbean) {
        int i;
        boolean flag;
        boolean flag1;
        flag = false;
        flag1 = false;
        i = couponhelperbean.getRefund();
        // Each window is tested only for the types that carry it, and both flags start false, so
        // only type 3 can return true. It needs the seven-day window closed and the expire window
        // not yet open, for example a coupon purchased ten days ago that expired three days ago.
        if (isSevenDayRefundCoupon(i)) {
            flag = !sevenDayRefundTimeOk(couponhelperbean.getPurchaseat() * 1000L);
        }
        if (isExpireRefundCoupon(i)) {
            flag1 = !expireRefundTimeOk(couponhelperbean.getExpiresat() * 1000L);
        }
        return flag && flag1;
    }

    private static boolean isRefundDone(CouponHelperBean couponhelperbean) {
        return couponhelperbean.getRefundStatus() == STATUS_REFUND_DONE;
    }

    public static boolean isRefundUnsupportedCoupon(int i) {
        boolean flag;
        if (i == 0) {
            flag = true;
        }
        else {
            flag = false;
        }
        return flag;
    }

    private static boolean isRefundUnsupported(CouponHelperBean couponhelperbean) {
        // Starts true, so a used coupon is always unsupported; an unused one depends only on its
        // type being 0.
        boolean flag=true;
        if (!couponhelperbean.getIsused())
        {
            flag=isRefundUnsupportedCoupon(couponhelperbean.getRefund());
        }
        return flag;
    }

    private static boolean isSevenDayExceptExpire(CouponHelperBean couponhelperbean) {
        int i;
        boolean flag;
        flag = false;
        i = couponhelperbean.getRefund();
        // Only type 2 passes this guard; the result is then true once the seven-day window has
        // closed.
        if (isSevenDayRefundCoupon(i) && !isExpireRefundCoupon(i)) {
            flag = !sevenDayRefundTimeOk(couponhelperbean.getPurchaseat() * 1000L);
        }
        return flag;
    }

    public static boolean isSevenDayRefundCoupon(int i) {
        boolean flag;
        if (i != REFUND_SEVEN_DAY && i != REFUND_ALL) {
            flag = false;
        }
        else {
            flag = true;
        }
        return flag;
    }

    private static boolean isSevenDayRefundSupported(CouponHelperBean couponhelperbean) {
        int i;
        boolean flag;
        flag = false;
        i = couponhelperbean.getRefund();
        // Status must be 0; the time test then decides.
        if (isSevenDayRefundCoupon(i) && couponhelperbean.getRefundStatus() == STATUS_REFUND_SUPPORTED) {
            flag = sevenDayRefundTimeOk(couponhelperbean.getPurchaseat() * 1000L);
        }
        return flag;
    }

    private static boolean sevenDayRefundTimeOk(long l) {
        long now = System.currentTimeMillis();
        // The window is open while now is before the start of the eighth calendar day after the
        // purchase day. Example: a purchase on the 1st at 23:00 closes at midnight starting the
        // 9th, so a late purchase gets the same deadline as an early one that day.
        return now < getTimeInMillisAfterInterval(l, 8);
    }

    private static boolean expireRefundTimeOk(long l) {
        long now = System.currentTimeMillis();
        // Works in the opposite direction from sevenDayRefundTimeOk: this window opens at the
        // threshold and has no end.
        return now >= getTimeInMillisAfterInterval(l, 8);
    }

    public static String getRefundExpireDate(long l) {
        // Formats the date the expire window opens for a time in milliseconds, using the same
        // 8-day step as expireRefundTimeOk.
        return getExpireRefundDate(l, 8);
    }

    // Start of the calendar day containing l, moved forward by amount days.
    public static long getTimeInMillisAfterInterval(long l, int amount) {
        // Uses the default time zone, so the day boundary follows the device's settings.
        Calendar  cal = Calendar.getInstance();
        cal.setTimeInMillis(l);
        int year = cal.get(Calendar.YEAR);
        int month= cal.get(Calendar.MONTH);
        int date= cal.get(Calendar.DATE);
        // Clearing drops the hour, minute, second and millisecond, so only the date fields set
        // below survive.
        cal.clear();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DATE, date);
        // add rolls over months and years; for example, Dec 28 plus 8 days gives Jan 5 of the next
        // year.
        cal.add(Calendar.DATE, amount);
        return cal.getTimeInMillis();
    }


    /**
     * Uses the same day arithmetic as getTimeInMillisAfterInterval, then formats month and day,
     * adding the year only when the resulting date falls in a year other than the current one.
     */
    public static String getExpireRefundDate(long l, int i) {
        Calendar  cal = Calendar.getInstance();
        long now = System.currentTimeMillis();
        cal.setTimeInMillis(now);
        int currentyear = cal.get(Calendar.YEAR);
        cal.setTimeInMillis(l);
        int year = cal.get(Calendar.YEAR);
        int month= cal.get(Calendar.MONTH);
        int date= cal.get(Calendar.DATE);
        cal.clear();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DATE, date);
        cal.add(Calendar.DATE, i);
        int yearAfterChanged = cal.get(Calendar.YEAR);
        int myyear=0;
        int mymonth=0;
        int myday=0;
        StringBuilder stringbuilder = new StringBuilder();
        // Example: from Dec 28 with i = 8 the date is Jan 5 of the next year, so while the current
        // year is still the earlier one, the year is printed.
        if (currentyear == yearAfterChanged)
        {
            // Calendar months are 0-based, hence the +1; the % 12 leaves 0..11 unchanged.
            mymonth = 1 + cal.get(Calendar.MONTH) % 12;
            myday = cal.get(Calendar.DATE);
            stringbuilder.append(mymonth).append("\u6708").append(myday).append("\u65E5");
        }
        else{
            myyear = cal.get(Calendar.YEAR);
            mymonth = 1 + cal.get(Calendar.MONTH) % 12;
            myday = cal.get(Calendar.DATE);
            stringbuilder.append(myyear).append("\u5E74").append(mymonth).append("\u6708").append(myday).append("\u65E5");
        }

        return stringbuilder.toString();
    }



    /**
     * Reorders coupons in place: untouched coupons keep their relative order at the front, and
     * coupons named by refund records move to the end, grouped per record. Example: coupons A, B,
     * C; record 1 lists B with message m1, and record 2 lists A and C with m2. The result is B
     * carrying m1, then A, C, then a message-only entry with m2.
     */
    public static void wrapCouponsWithRefundMsg(List<Coupon> coupons, List<RefundRecord> refundRecords, String s) {
        int i=0;
        // Indexes are set before any reordering, so each real coupon keeps its original position
        // in its index.
        while (i < coupons.size()) {
            coupons.get(i).setIndex(i);
            i++;
        }
        if (!CollectionUtils.isEmpty(refundRecords)) {
            ArrayList arraylist = new ArrayList();
            for (Iterator iterator = refundRecords.iterator(); iterator.hasNext();)
            {
                RefundRecord refundRecordtemp=(RefundRecord)iterator.next();
                List codes = refundRecordtemp.getCodes();
                if (!CollectionUtils.isEmpty(codes)) {
                    int flag=0;
                    // A record covering one code puts its message on that coupon; a record
                    // covering several codes leaves the coupons unmarked and adds one message-only
                    // entry after them.
                    if (codes.size() > 1){
                        flag = 1;
                    }

                    for (Iterator iterator2 = codes.iterator(); iterator2.hasNext();) {
                        String couponCode = (String) iterator2.next();
                        // Codes with no matching coupon are skipped; since found coupons are
                        // removed, a later code can only match coupons still in the list.
                        Coupon coupon = findCouponByCode(couponCode, coupons);
                        if (coupon != null) {
                            coupons.remove(coupon);
                            if (flag == 0) {
                                coupon.setRefundMsg(refundRecordtemp.getMsg());
                            }
                            arraylist.add(coupon);
                        }

                    }

                    // The message-only entry is added for multi-code records even when none of
                    // their codes matched a coupon.
                    if (flag != 0) {
                        arraylist.add(buildRefundMsgOnlyCoupon(refundRecordtemp.getMsg()));
                    }

                }
            }

            if (!CollectionUtils.isEmpty(arraylist)) {
                coupons.addAll(arraylist);
            }
        }
    }

    /**
     * Applies the same reordering as wrapCouponsWithRefundMsg, but keyed on storage id and without
     * index numbering. When there are no refund records, a non-empty s is appended as a single
     * message-only promocode.
     */
    public static void wrapPromocodesWithRefundMsg(List<Promocode> promocodes, List<RefundRecord> refundRecords, String s) {
        if (CollectionUtils.isEmpty(refundRecords)) {
            if (!TextUtils.isEmpty(s)) {
                promocodes.add(buildRefundMsgOnlyPromocode(s));
            }

        } else {
            ArrayList arraylist1 = new ArrayList();
            for (Iterator iterator = refundRecords.iterator(); iterator.hasNext();) {
                RefundRecord refundRecordtemp = (RefundRecord) iterator.next();
                List storageIds = refundRecordtemp.getStorageIds();
                if (!CollectionUtils.isEmpty(storageIds)) {
                    int flag=0;
                    if (storageIds.size() > 1)
                    {
                        flag = 1;
                    }
                    for (Iterator iterator2 = storageIds.iterator(); iterator2.hasNext();) {
                        String storageid = (String) iterator2.next();
                        Promocode promocode = findPromocodeByStorageId(storageid, promocodes);
                        if (promocode != null) {
                            promocodes.remove(promocode);
                            if (flag == 0) {
                                promocode.setRefundMsg(refundRecordtemp.getMsg());
                            }
                            arraylist1.add(promocode);
                        }
                    }
                    if (flag != 0) {
                        arraylist1.add(buildRefundMsgOnlyPromocode(refundRecordtemp.getMsg()));
                    }
                }
            }
            if (!CollectionUtils.isEmpty(arraylist1)) {
                promocodes.addAll(arraylist1);
            }
        }
    }


    /**
     * Builds a placeholder holding only the refund-message-only flag and the message; this code
     * sets no code or other fields on it.
     */
    public static Coupon buildRefundMsgOnlyCoupon(String s) {
        Coupon  refundMsgOnlyCoupon = new Coupon();
        refundMsgOnlyCoupon.setRefundMsgOnly(true);
        refundMsgOnlyCoupon.setRefundMsg(s);
        return refundMsgOnlyCoupon;
    }

    public static Promocode buildRefundMsgOnlyPromocode(String s) {
        Promocode refundMsgOnlyPromocode = new Promocode();
        refundMsgOnlyPromocode.setRefundMsgOnly(true);
        refundMsgOnlyPromocode.setRefundMsg(s);
        return refundMsgOnlyPromocode;
    }

    /**
     * Builds an Mms placeholder the same way as the coupon and promocode ones.
     */
    public static Mms buildRefundMsgOnlyMms(String s) {
        Mms refundMsgOnlyMms=new Mms();
        refundMsgOnlyMms.setRefundMsgOnly(true);
        refundMsgOnlyMms.setRefundMsg(s);
        return refundMsgOnlyMms;
    }

    private static Coupon findCouponByCode(String code, List<Coupon> coupons) {
        Coupon targetcoupon = null;
        Iterator iterator = coupons.iterator();
        while (iterator.hasNext()) {
            Coupon coupon = (Coupon)iterator.next();
            // Returns the first coupon whose code equals the given code, or null when none does.
            if (code.equals(coupon.getCode())) {
                targetcoupon = coupon;
                break;
            }
        }
        return targetcoupon;
    }

    private static Promocode findPromocodeByStorageId(String storageid, List<Promocode> promocodes) {
        Promocode promocode = null;
        Iterator iterator = promocodes.iterator();
        while (iterator.hasNext()) {
            Promocode promocodetemp=(Promocode)iterator.next();
            // Returns the first promocode whose storage id equals the given one, or null when none
            // does.
            if (storageid.equals(promocodetemp.getStorageId())) {
                promocode=promocodetemp;
                break;
            }
        }
        return promocode;
    }



}
