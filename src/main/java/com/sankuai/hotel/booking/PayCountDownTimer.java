/*
 * Counts down the payment deadline for BookingOrderPayActivity and writes the remaining time into
 * its textViewCountDown every second. On expiry it shows a dialog whose button, through
 * FinishClickListener, finishes the activity, and it replaces the countdown text.
 */
package com.sankuai.hotel.booking;

import android.os.CountDownTimer;

import unnamed.DateUtils2;
import unnamed.DialogUtils;

final class PayCountDownTimer extends CountDownTimer {

    // The interval argument is ignored; the timer always ticks every second
    PayCountDownTimer(BookingOrderPayActivity bookingorderpayactivity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, 1000L);
        activity = bookingorderpayactivity;
    }

    @Override
    public final void onFinish() {
        DialogUtils.showMessageWithListener(activity, "\u652F\u4ED8\u8D85\u65F6", "\u8BA2\u5355\u5DF2\u5931\u6548\uFF0C\u8BF7\u91CD\u65B0\u9884\u8BA2", 0, "\u786E\u5B9A", new FinishClickListener(this));
        activity.textViewCountDown.setText("\u8BA2\u5355\u5DF2\u5931\u6548\uFF0C\u8BF7\u91CD\u65B0\u9884\u8BA2");
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        long parts[] = DateUtils2.splitDuration(Long.valueOf(millisUntilFinished));
        // A null array from splitDuration leaves the text unchanged for this tick.
        if (parts != null) {
            StringBuilder stringbuilder = new StringBuilder();
            // The text starts at the first positive part. If parts[0] is positive, parts 0 to 2
            // are shown and parts[3] is dropped; otherwise every later part is shown, ending with
            // parts[3]. If all four parts are zero, the builder stays empty and the text is
            // cleared.
            if (parts[0] > 0L)
                stringbuilder.append(String.valueOf(parts[0])).append("\u5929").append(String.valueOf(parts[1])).append("\u5C0F\u65F6").append(parts[2]).append("\u5206");
            else
            if (parts[1] > 0L)
                stringbuilder.append(String.valueOf(parts[1])).append("\u5C0F\u65F6").append(String.valueOf(parts[2])).append("\u5206\u949F").append(parts[3]).append("\u79D2");
            else
            if (parts[2] > 0L)
                stringbuilder.append(String.valueOf(parts[2])).append("\u5206\u949F").append(parts[3]).append("\u79D2");
            else
            if (parts[3] > 0L)
                stringbuilder.append(parts[3]).append("\u79D2");
            activity.textViewCountDown.setText(stringbuilder);
        }
    }

    final BookingOrderPayActivity activity;
}
