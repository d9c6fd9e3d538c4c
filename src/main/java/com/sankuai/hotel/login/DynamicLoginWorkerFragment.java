/*
 * Retained headless fragment that starts the code-request and login tasks and owns the resend
 * countdown timer. It finds its CountdownView on attach and drops it on detach. Across recreation
 * the timer and tasks therefore keep this instance while only the view reference is swapped.
 */
package com.sankuai.hotel.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.google.inject.Inject;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.hotel.controller.CityStore;
import com.sankuai.meituan.model.account.UserCenter;

import unnamed.FragmentLookup;

public class DynamicLoginWorkerFragment extends BaseRoboFragment {

    @Inject
    UserCenter userCenter;

    @Inject
    CityStore cityStore;

    CountdownView callback;

    private CountDownTimer countDownTimer;

    public final void requestCode(final String mobile) {
        // Without an attached view the button is not disabled and no countdown starts, but the
        // code request is still sent.
        if (callback != null) {
            callback.setButtonEnabled(false);
            // Runs for 60000 ms with a tick every 1000 ms, so about 60 ticks before it finishes.
            this.countDownTimer = new CodeCountDownTimer(this, 60000L, 1000L);
            this.countDownTimer.start();
        }
        new DynamicLoginCodeTask(this, mobile).execute(new Void[0]);
    }

    public final void submitLogin(final String mobile, final String code) {
        new DynamicLoginTask(this, mobile, code).execute(new Void[0]);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        this.callback = FragmentLookup.findTargetOfType(this, CountdownView.class);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, with its timer and running tasks, through activity recreation.
        setRetainInstance(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not keep ticking after the fragment is gone.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
    }

    @Override
    public void onDetach() {
        this.callback = null;
        super.onDetach();
    }
}
