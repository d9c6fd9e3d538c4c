/*
 * Turns a CancelRule into the cancellation message shown for a reservation, as HTML-styled text
 * built from string resources. Both getCancelTips versions return the default message when the
 * rule is null or openMaxRetainTime is neither 0 nor 1, and the one-hour message when it is 1.
 * With 0, a negative qt means no cancellation; otherwise a deadline is compared with the current
 * minute. One version derives the deadline from a day timestamp, the other reads lastCancelTime.
 */
package com.sankuai.hotel.reservation;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.sankuai.hotel.R;
import com.sankuai.meituan.model.datarequest.reservation.CancelRule;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class ReservationTips {
    /**
     * One shared instance; SimpleDateFormat keeps mutable state while formatting, so calls that
     * use it must stay on one thread.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);

    public static Spanned getCancelTips(Context context, long j, CancelRule cancelRule) {
        Spanned fromHtml = Html.fromHtml(getString2(context, R.string.reservation_cancel_default_tips));
        if (cancelRule == null) {
            return fromHtml;
        }
        int openMaxRetainTime = cancelRule.getOpenMaxRetainTime();
        if (openMaxRetainTime == 0) {
            // A negative qt short-circuits to the no-cancel message before any deadline is
            // computed.
            int qt = cancelRule.getQt();
            if (qt < 0) {
                return Html.fromHtml(getString2(context, R.string.reservation_not_cancel_tips));
            }
            // Cancellation deadline: qt hours before the end of the day starting at j.
            long qt2 = (86400000 + j) - (3600000 * ((long) qt));
            // Example: with qt 6 the deadline is j + 86,400,000 - 21,600,000 = j + 64,800,000 ms,
            // 18:00 if j is midnight. Both sides are cut to whole minutes, so the can-cancel text
            // shows only while the current minute is strictly before the deadline's minute.
            return System.currentTimeMillis() / 60000 < qt2 / 60000 ? Html.fromHtml(getFormattedString(context, R.string.reservation_can_cancel_tips, dateFormat.format(Long.valueOf(qt2)))) : Html.fromHtml(getString2(context, R.string.reservation_not_cancel_tips));
        } else if (openMaxRetainTime == 1) {
            return Html.fromHtml(getString2(context, R.string.reservation_cancel_onehour_tips));
        } else {
            return fromHtml;
        }
    }

    /**
     * Reads qt before branching, but it only matters for openMaxRetainTime 0; there, an empty
     * lastCancelTime falls through to the default message.
     */
    public static Spanned getCancelTips(Context context, CancelRule cancelRule) {
        Spanned fromHtml = Html.fromHtml(getString2(context, R.string.reservation_cancel_default_tips));
        if (cancelRule == null) {
            return fromHtml;
        }
        int openMaxRetainTime = cancelRule.getOpenMaxRetainTime();
        int qt = cancelRule.getQt();
        if (openMaxRetainTime == 0) {
            if (qt < 0) {
                return Html.fromHtml(getString2(context, R.string.reservation_not_cancel_tips));
            }
            if (!TextUtils.isEmpty(cancelRule.getLastCancelTime())) {
                // lastCancelTime is parsed as epoch milliseconds with Long.valueOf, so a
                // non-numeric string throws NumberFormatException.
                long longValue = Long.valueOf(cancelRule.getLastCancelTime()).longValue();
                return System.currentTimeMillis() / 60000 < longValue / 60000 ? Html.fromHtml(getFormattedString(context, R.string.reservation_can_cancel_tips, dateFormat.format(Long.valueOf(longValue)))) : Html.fromHtml(getString2(context, R.string.reservation_not_cancel_tips));
            }
        } else if (openMaxRetainTime == 1) {
            return Html.fromHtml(getString2(context, R.string.reservation_cancel_onehour_tips));
        }
        return fromHtml;
    }

    private static String getString2(Context context, int i) {
        return context.getResources().getString(i);
    }

    /**
     * Formats objArr into the can-cancel template through Resources.getString; that template is
     * the id both callers pass.
     */
    private static String getFormattedString(Context context, int i, Object... objArr) {
        return context.getResources().getString(R.string.reservation_can_cancel_tips, objArr);
    }
}
