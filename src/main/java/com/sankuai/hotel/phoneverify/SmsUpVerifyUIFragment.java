/*
 * Abstract host for the SMS verification flow. It creates a FrameLayout as the slot for child
 * fragments. It also finds or adds a retained worker under the tag "work" and makes itself the
 * worker's target, so the worker reports back here. User actions go to the worker, and worker
 * events swap a progress or result fragment into the slot. The flow runs getCode, then sendSms;
 * the worker's return from the SMS app brings onSmsSent and polling. Subclasses supply the scene
 * and handle onCodeGot and onVerifyOk, which are not implemented here.
 */
package com.sankuai.hotel.phoneverify;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseRoboFragment;

public abstract class SmsUpVerifyUIFragment extends BaseRoboFragment implements SmsUpVerifyCallbacks,
        SmsUpVerifyWorkerFragment.Callbacks,
        SmsUpVerifyProgressFragment.Callbacks,
        SmsUpVerifyResultFragment.Callbacks {
    protected SmsUpVerifyWorkerFragment workerFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frameLayout = new FrameLayout(getActivity());
        // The id lets child fragments be replaced into, and found in, this layout.
        frameLayout.setId(R.id.content_layout);
        return frameLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentManager fm = getFragmentManager();
        // A worker found under this tag is reused, keeping its running tasks and stored code; a
        // new one is created only on first use.
        workerFragment = (SmsUpVerifyWorkerFragment) fm.findFragmentByTag("work");
        if (workerFragment == null) {
            Bundle args = new Bundle();
            args.putInt("scene", getScene());
            workerFragment = new SmsUpVerifyWorkerFragment();
            workerFragment.setArguments(args);
            // The target is how the worker's onAttach finds its Callbacks; without it, the worker
            // throws.
            workerFragment.setTargetFragment(this, 0);
            fm.beginTransaction().add(workerFragment, "work").commit();
        }
    }

    /**
     * Left empty here; the worker already shows a toast with the exception message.
     */
    @Override
    public void onCodeException(String newPhone, String oldPhone, Exception e) {

    }

    @Override
    public void onSmsSent() {
        showSmsUpVerifyProgressFragment();
    }

    @Override
    public void onVerifyError(String serverMobile, String code) {
        showSmsUpVerifyResultFragment(false, serverMobile, code);
    }

    /**
     * Reached when the progress countdown ends: polling stops and the "not arrived" result is
     * shown.
     */
    @Override
    public void cancelVerify() {
        workerFragment.cancelVerify();
        // Mobile and code are null because the timeout branch of the result fragment does not use
        // them.
        showSmsUpVerifyResultFragment(true, null, null);
    }

    @Override
    public void resendSms() {
        sendSms();
    }

    @Override
    public void continueCheck() {
        check();
    }

    @Override
    public void getCode(String newPhone,String oldPhone,boolean confirm) {
        workerFragment.getCode(newPhone,oldPhone,confirm);
    }

    @Override
    public void sendSms() {
        workerFragment.sendSms();
    }

    @Override
    public void check() {
        // The progress fragment is shown first, so a new 60-second countdown starts. verify()
        // starts nothing if a poll is already running.
        showSmsUpVerifyProgressFragment();
        workerFragment.verify();
    }

    protected Fragment findFragment() {
        return getChildFragmentManager().findFragmentById(R.id.content_layout);
    }

    protected void replaceFragment(Fragment fragment) {
        getChildFragmentManager().beginTransaction().replace(R.id.content_layout, fragment).commit();
    }

    /**
     * Worker callbacks can arrive after state is saved, where commit() would throw
     * IllegalStateException; this variant accepts losing the change instead.
     */
    protected void replaceFragmentAllowingStateLoss(Fragment fragment) {
        getChildFragmentManager().beginTransaction().replace(R.id.content_layout, fragment).commitAllowingStateLoss();
    }

    private void showSmsUpVerifyProgressFragment() {
        replaceFragmentAllowingStateLoss(new SmsUpVerifyProgressFragment());
    }

    private void showSmsUpVerifyResultFragment(boolean timeout, String mobile, String code) {
        SmsUpVerifyResultFragment fragment = new SmsUpVerifyResultFragment();
        Bundle args = new Bundle();
        args.putBoolean("timeout", timeout);
        args.putString("mobile", mobile);
        args.putString("code", code);
        fragment.setArguments(args);
        replaceFragmentAllowingStateLoss(fragment);
    }

    /**
     * Must return one of the worker's SCENE_ constants; any other value makes the code request
     * fail.
     */
    protected abstract int getScene();
}
