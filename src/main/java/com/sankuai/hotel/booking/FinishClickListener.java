/*
 * Click handler for the payment timeout dialog button; it closes the BookingOrderPayActivity held
 * by the given PayCountDownTimer.
 */
package com.sankuai.hotel.booking;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    FinishClickListener(PayCountDownTimer paycountdowntimer) {
        timer = paycountdowntimer;
    }

    @Override
    public final void onClick(View view) {
        timer.activity.finish();
    }

    final PayCountDownTimer timer;
}
