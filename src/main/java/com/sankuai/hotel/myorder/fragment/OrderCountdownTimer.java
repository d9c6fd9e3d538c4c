/*
 * Counts down an order's remaining time, rewriting the text view about once a second with a
 * duration in Chinese units. When the time runs out it asks the fragment to show its expired
 * dialog.
 */
package com.sankuai.hotel.myorder.fragment;

import android.os.CountDownTimer;
import android.widget.TextView;

import unnamed.DateUtils2;

final class OrderCountdownTimer extends CountDownTimer {

    final BookOrderDetailFragment fragment;

    final TextView timeView;

    OrderCountdownTimer(final BookOrderDetailFragment fragment, final long millisInFuture,
                        final long countDownInterval, final TextView timeView) {
        super(millisInFuture, 1000);
        this.fragment = fragment;
        this.timeView = timeView;
    }

    @Override
    public final void onFinish() {
        this.fragment.showExpiredDialog();
    }

    @Override
    public final void onTick(final long millisUntilFinished) {
        // The branches read diff as days, hours, minutes and seconds at indexes 0 to 3. A null
        // result leaves the text unchanged.
        final long[] diff = DateUtils2.splitDuration(millisUntilFinished);
        if (diff != null) {
            StringBuilder sb = new StringBuilder();
            // Only the largest units are shown. For example, a diff of {1, 1, 1, 1} shows 1天1小时1分,
            // a diff of {0, 1, 2, 5} shows 1小时2分钟5秒, and a diff of {0, 0, 0, 7} shows 7秒.
            if (diff[0] > 0 /* 天数大于0*/) {
                sb.append(String.valueOf(diff[0]))
                        .append("天")
                        .append(String.valueOf(diff[1]))
                        .append("小时")
                        .append(diff[2])
                        .append("分");
            } else if (diff[1] > 0 /* 小时数大于0*/) {
                sb.append(String.valueOf(diff[1]))
                        .append("小时")
                        .append(String.valueOf(diff[2]))
                        .append("分钟")
                        .append(diff[3])
                        .append("秒");
            } else if (diff[2] > 0/* 分钟数大于0*/) {
                sb.append(String.valueOf(diff[2]))
                        .append("分钟")
                        .append(diff[3])
                        .append("秒");
            } else if (diff[3] > 0/* 秒数大于0*/) {
                sb.append(diff[3])
                        .append("秒");
            }
            // When every part is zero the view is set to an empty string.
            timeView.setText(sb.toString());
        }
    }
}
