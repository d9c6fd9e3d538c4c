/*
 * Bridges one CountDownTimer to its CountdownHelper: every tick passes the bound TextView and the
 * milliseconds remaining, and the finish passes the list position the timer was started for.
 */
package com.sankuai.hotel.base;

import android.os.CountDownTimer;
import android.widget.TextView;

final class CountdownTicker extends CountDownTimer
{
    final CountdownHelper owner;
    final TextView view;
    final int index;

    CountdownTicker(CountdownHelper countdownhelper, long l, long l1, TextView textview, int i)
    {
        super(l, l1);
        owner = countdownhelper;
        view = textview;
        index = i;
    }

    @Override
    public final void onFinish()
    {
        owner.onTimerFinished(index);
    }

    @Override
    public final void onTick(long l)
    {
        owner.onTimerTick(view, l);
    }
}
