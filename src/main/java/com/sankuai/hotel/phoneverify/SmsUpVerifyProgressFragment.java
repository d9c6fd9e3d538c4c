/*
 * Shows a 60-second countdown while verification runs. When it reaches zero, it asks the parent to
 * cancel verification. The parent is resolved in onAttach, the timer starts in onActivityCreated
 * and stops in onDestroy.
 */
package com.sankuai.hotel.phoneverify;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.hotel.common.utils.FragmentUtils;

import roboguice.inject.InjectView;

public class SmsUpVerifyProgressFragment extends BaseRoboFragment {

    private Callbacks callbacks;
    private CountDownTimer timer;
    @InjectView(R.id.time)
    private TextView time;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching fails at once if no parent implements Callbacks, so the later null checks only
        // guard the time after detach.
        callbacks = FragmentUtils.getParent(this, Callbacks.class);
        if (callbacks == null) {
            throw new IllegalStateException("parent should implement Callbacks");
        }
    }

    @Override
    public void onDetach() {
        // Cleared so that a timer firing after detach does not call a parent that is gone;
        // cancelVerify checks for null.
        callbacks = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sms_up_verify_progress, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 60000 ms with 1000 ms ticks. Each tick shows whole seconds, truncated, so 59999 ms shows
        // 59.
        timer = new VerifyCountDownTimer(60000, 1000).start();
    }

    @Override
    public void onDestroy() {
        // The timer is null if the fragment is destroyed before onActivityCreated ran.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private void cancelVerify() {
        if (callbacks != null) {
            callbacks.cancelVerify();
        }
    }

    private class VerifyCountDownTimer extends CountDownTimer {

        public VerifyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The injected view may be null when the timer ticks after the view is gone.
            if (time != null) {
                time.setText(getString(R.string.time_remian, String.valueOf(millisUntilFinished / 1000)));
            }
        }

        @Override
        public void onFinish() {
            // Cancels first; the parent may swap this fragment out, and the null check on time
            // covers that.
            cancelVerify();
            if (time != null) {
                time.setText(getString(R.string.time_remian, String.valueOf(0)));
            }
        }
    }

    public interface Callbacks {
        void cancelVerify();
    }
}
