/*
 * Builds the tip texts shown while booking a hotel room and after a booking is done, choosing a
 * string resource by cancel policy or by time of day and turning it into styled text with
 * Html.fromHtml. Times are compared in whole minutes: getTime turns epoch milliseconds into a
 * minute count and now() applies it to the clock, so seconds never change a result. Small helpers
 * for night counts, resource lookup and a guest-and-phone summary sit alongside.
 */
package com.sankuai.hotel.reservation;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.sankuai.hotel.R;
import com.sankuai.hotel.common.utils.DateTimeUtils;
import com.sankuai.hotel.common.utils.EasyReadDataFormat;
import com.sankuai.meituan.model.datarequest.reservation.CancelRule;

public class ReservationUtils {

    /**
     * 最大酒店预约提前天数
     */
    public static final int MAX_RESERVATION_DAYS = 30;

    /**
     * Starts from the default tip and replaces it only for policy 0 or 1, so a null rule or any
     * other policy value keeps the default. For policy 0 the deadline is worked out from the
     * check-in time and the rule's hour count rather than read from the rule.
     */
    public static Spanned getSubmitCancelTips(Context context, long checkin, CancelRule cancelRule){
        Spanned spanned = Html.fromHtml(getStringWithoutArgs(context, R.string.reservation_cancel_default_tips));

        if(cancelRule != null){

            int policy = cancelRule.getOpenMaxRetainTime();
            if(policy == 0){
                //按qt规则取消
                int qt = cancelRule.getQt();
                if(qt >= 0){
                    //按qt规则收取0天房费， 该日期前可以取消
                    long cancelTime = checkin + 24 * 60 * 60 * 1000L - qt * 60 * 60 * 1000L;
                    // Both sides are in whole minutes, so the cancel tip is shown until the minute
                    // before the deadline minute.
                    if(now() < getTime(cancelTime)){
                        spanned = Html.fromHtml(getString(context, R.string.reservation_can_cancel_tips, EasyReadDataFormat.MD_TIME_CHINA_FORMAT.format(cancelTime)));
                    }else{
                        spanned = Html.fromHtml(getStringWithoutArgs(context, R.string.reservation_not_cancel_tips));
                    }
                }else{
                    //按qt规则收取一天房费， 该日期前不可以取消
                    spanned = Html.fromHtml(getStringWithoutArgs(context, R.string.reservation_not_cancel_tips));
                }
            }else if(policy == 1){
                //1小时内可以取消
                spanned = Html.fromHtml(getStringWithoutArgs(context, R.string.reservation_cancel_onehour_tips));
            }
        }
        return spanned;
    }

    /**
     * Like getSubmitCancelTips, but for policy 0 the deadline comes from the rule's last cancel
     * time. If that time is empty, the default tip stays.
     */
    public static Spanned getDoneCancelTips(Context context, CancelRule cancelRule){
        Spanned spanned = Html.fromHtml(getStringWithoutArgs(context, R.string.reservation_cancel_default_tips));

        if(cancelRule != null){

            int policy = cancelRule.getOpenMaxRetainTime();
            int qt = cancelRule.getQt();
            if(policy == 0){
                //按qt规则取消
                if(qt >= 0){
                    //按qt规则收取0天房费， 该日期前可以取消
                    if(!TextUtils.isEmpty(cancelRule.getLastCancelTime())){
                        // The string is read as epoch milliseconds, and a non-numeric value throws
                        // NumberFormatException.
                        long cancelTime = Long.valueOf(cancelRule.getLastCancelTime());
                        if(now() < getTime(cancelTime)){
                            spanned = Html.fromHtml(getString(context, R.string.reservation_can_cancel_tips, EasyReadDataFormat.MD_TIME_CHINA_FORMAT.format(cancelTime)));
                        }else{
                            spanned = Html.fromHtml(getStringWithoutArgs(context, R.string.reservation_not_cancel_tips));
                        }
                    }
                }else{
                    //按qt规则收取一天房费， 该日期前不可以取消
                    spanned = Html.fromHtml(getStringWithoutArgs(context, R.string.reservation_not_cancel_tips));
                }
            }else if(policy == 1){
                //1小时内可以取消
                spanned = Html.fromHtml(getStringWithoutArgs(context, R.string.reservation_cancel_onehour_tips));
            }
        }
        return spanned;
    }

    /**
     * Picks one of three confirmation tips by the current minute of the day. Every branch sets the
     * result, so the null start value is never returned.
     */
    public static Spanned getConfimTips(Context context, String phone, long checkIn){
        Spanned spanned = null;
        long now = now();
        // Minute counts from the start of the current day; 23:59 is 24 h minus 1 min.
        long day = today();
        long time0900 = getTime(day + 9 * 60 * 60 * 1000L);
        long time2200 = getTime(day + 22 * 60 * 60 * 1000L);
        long time2359 = getTime(day + 24 * 60 * 60 * 1000L - 60 * 1000L);

        // From 9:00 to 22:00 inclusive the daytime tip wins. Later that evening, up to 23:59, the
        // phone tip is used only when checkIn exactly equals today()'s millisecond value. Any
        // other time, such as 08:00 or 22:30 for a later check-in, falls to the night tip.
        if(time0900 <= now && now <= time2200){
            //时间在9：00 - 22：00
            spanned = Html.fromHtml(getStringWithoutArgs(context, R.string.reservation_confirm_tips_buy));
        }else if(checkIn == today() && time2200 < now && now <= time2359){
            //时间在22：00 - 23：59， 且checkIn是今天
            spanned = Html.fromHtml(getString(context, R.string.hotel_confirm_tips, phone));
        }else{
            spanned = Html.fromHtml(getStringWithoutArgs(context, R.string.reservation_confirm_tips_night_buy));
        }
        return spanned;
    }

    public static long today(){
        return DateTimeUtils.getToday().getTimeInMillis();
    }

    /**
     * Whole days between two millisecond times, truncated: 2 days 23 hours gives 2, and od before
     * id gives a negative count.
     */
    public static int getNights(long id, long od){
        return (int) ((od - id) / (24 * 60 * 60 * 1000L));
    }

    /**
     * Truncates milliseconds to whole minutes, e.g. 125000 ms gives 2.
     */
    public static long getTime(long arg){
        return arg / (60 * 1000L);
    }

    public static long now(){
        return getTime(System.currentTimeMillis());
    }

    public static final String getString(Context context, int resId, Object... formatArgs){
        return context.getResources().getString(resId, formatArgs);
    }

    public static final String getStringWithoutArgs(Context context, int resId){
        return context.getResources().getString(resId);
    }

    /**
     * Returns "" when both are empty or null, the one present value when only one is given, and
     * "guest，phone" with a full-width comma when both are given.
     */
    public static String getGuestInfo(String guest, String phone) {
        StringBuffer sb = new StringBuffer();
        String info = "";
        boolean hasGuest = !TextUtils.isEmpty(guest);
        boolean hasPhone = !TextUtils.isEmpty(phone);

        if ((!hasGuest) && (!hasPhone)) {
            info = "";
        } else {
            if (hasGuest) {
                if (hasPhone) {
                    // A name longer than six characters keeps its first five plus "...": "ABCDEFG"
                    // becomes "ABCDE...". A name of exactly six is kept whole.
                    if (guest.length() > 6) {
                        sb.append(guest.substring(0, 5)).append("...").append("，")
                                .append(phone);
                    } else {
                        sb.append(guest).append("，").append(phone);
                    }
                    info = sb.toString();
                } else {
                    info = guest;
                }
            } else {
                info = phone;
            }
        }

        return info;
    }
}
