package com.sankuai.hotel.base;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Template class that runs multiple CountDownTimers, one for each TextView.
 * onTimerTick is called every time the textfield is updated.
 * 
 * 
 */
public abstract class CountdownHelper<T> extends BaseListAdapter {

	/**
	 * Cancels every running timer, then forgets them all. An exception from one cancel is
	 * swallowed so the remaining timers still get cancelled.
	 */
	public final void cancelAll() {
		for (Map.Entry<TextView, CountDownTimer> entry : timers.entrySet()) {
			try {
				entry.getValue().cancel();
			} catch (Exception ignored) {
			}
		}
		timers.clear();
	}

	/**
	 * Keyed by TextView, so each view has at most one running timer.
	 */
	private HashMap<TextView, CountDownTimer> timers = new HashMap<TextView, CountDownTimer>();

	public CountdownHelper(Context context) {
		super(context);
	}

	/**
	 * Called when timer has finished
	 * 
	 * @param position
	 *            the position associated with this timer
	 */
	protected abstract void onTimerFinished(int position);

	/**
	 * Called every time the timer textfield needs to be ticked
	 * 
	 * @param textView
	 *            the textView to be updated
	 * @param secsLeft
	 *            the milliseconds left in the timer
	 */

	protected abstract void onTimerTick(TextView textView, long secsLeft);

	/**
	 * A timer already bound to this view is cancelled before being replaced, so a reused view
	 * never shows two countdowns. secsLeft goes to CountDownTimer as milliseconds.
	 */
	protected final void startCountdown(TextView textView, long secsLeft, long ticks, int position) {

		CountDownTimer countdownTimer = timers.get(textView);
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}

		CountdownTicker ticker = new CountdownTicker(this, secsLeft, 1000, textView, position);
		timers.put(textView, ticker);
		ticker.start();
	}
}
