/*
 * List adapter base that runs a countdown in a TextView for each row and keeps at most one timer
 * per view in a map. bindCounter cancels any timer already bound to that view before it starts a
 * new one, so a row view reused for another position stops showing the old countdown. Ticks go to
 * updateCountText, and the end goes to countFinished with the position captured at bind time.
 * cancelAllTimers stops every stored timer and empties the map.
 */
package com.sankuai.hotel.base;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

public abstract class CountDownListAdapter<T> extends BaseListAdapter {
    private HashMap<TextView, CountDownTimer> counters;

    public CountDownListAdapter(Context context) {
        super(context);
        counters = new HashMap<TextView, CountDownTimer>();
    }

    protected void bindCounter(final TextView textView, long millisInFuture, long countDownInterval, final int position) {
        CountDownTimer lastCounter = counters.get(textView);
        if (lastCounter != null) {
            lastCounter.cancel();
        }
        CountDownTimer currCounter = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateCountText(textView, millisUntilFinished);
            }

            @Override
            public void onFinish() {
                countFinished(textView, position);
            }
        };
        counters.put(textView, currCounter);
        currCounter.start();
    }

    public void cancelAllTimers() {
        Set<Entry<TextView, CountDownTimer>> set = counters.entrySet();
        Iterator<Entry<TextView, CountDownTimer>> iterator = set.iterator();

        while (iterator.hasNext()) {
            try {
                Entry<TextView, CountDownTimer> ent = iterator.next();
                CountDownTimer value = ent.getValue();
                // A failure while cancelling one timer is swallowed, so the rest are still
                // cancelled and the map is still cleared.
                value.cancel();
            } catch (Exception e) {
            }
        }
        counters.clear();
    }

    protected abstract void updateCountText(TextView textView, long millisUntilFinished);

    protected abstract void countFinished(TextView textView, int position);
}
