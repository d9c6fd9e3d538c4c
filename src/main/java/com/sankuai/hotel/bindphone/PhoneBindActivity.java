/*
 * Hosts the phone-binding screens and picks which fragment to show. On creation it reads
 * "sms_mode" from the status preferences and runs TwoStepCheckTask. If that check is ok, the old
 * number is verified first; otherwise it goes straight to a change-number fragment, chosen by
 * smsMode. The fragments report back through the two listener callbacks, and login-status changes
 * can finish the activity, log out, or run the check again.
 */
package com.sankuai.hotel.bindphone;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;
import com.sankuai.hotel.login.LogoutUtil;
import com.sankuai.hotel.userlocked.TokenAsyncTask;
import com.sankuai.hotel.userlocked.UserLockedExceptionUtil;
import com.sankuai.meituan.model.account.datarequest.phone.CheckNeedVerifyRequest;
import com.sankuai.meituan.model.account.datarequest.phone.CheckNeedVerifyResult;
import com.sankuai.meituan.model.account.observer.LoginObserver;

import roboguice.inject.InjectExtra;

public class PhoneBindActivity extends ActionBarActivity implements VerifyOldPhoneNumberFragment.OnOldPhoneNumberVerifyListener,
        ChangePhoneNumberFragment.OnNeedVerifyOldPhoneNumberListener, LoginObserver {

    /**
     * Value of the "from" extra that marks a flow started from a purchase;
     * ChangePhoneNumberFragment compares against it.
     */
    public static final int FROM_BUY = 1;
    @Inject
    @Named("status")
    private SharedPreferences statusPreferences;
    @InjectExtra(value = "phone", optional = true)
    private String mBindedPhone;
    @InjectExtra(value = "from", optional = true)
    private int mFrom;
    /**
     * Holds the most recent check task so onDestroy can cancel it.
     */
    private TwoStepCheckTask task;
    /**
     * Set once a check succeeds, so a later LOGIN event does not run the check again.
     */
    private boolean hasChecked = false;
    /**
     * Read once in onCreate, defaulting to 0; the value 1 selects the alternative fragments in
     * both places where a fragment is chosen.
     */
    private int smsMode;

    public PhoneBindActivity() {
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_bind_phone);
        smsMode = statusPreferences.getInt("sms_mode", 0);
        task = new TwoStepCheckTask();
        task.exe();

    }

    @Override
    protected void onDestroy() {
        if (task != null) {
            task.cancel(false);
        }
        super.onDestroy();
    }

    @Override
    public void onOldPhoneNumberVerify() {
        BindNewPhoneUpFragment uiFragment;
        FragmentTransaction ft;
        BindNewPhoneNumberFragment fragment;
        if (smsMode == 1) {
            ft = getSupportFragmentManager().beginTransaction();
            uiFragment = new BindNewPhoneUpFragment();
            // commitAllowingStateLoss lets the swap go through even if the activity's state was
            // already saved, which can happen when this runs from a callback.
            ft.replace(android.R.id.content, uiFragment).commitAllowingStateLoss();
        } else {
            fragment = BindNewPhoneNumberFragment.newInstance(mFrom);
            ft = getSupportFragmentManager().beginTransaction();
            ft.replace(android.R.id.content, fragment).commitAllowingStateLoss();
        }

    }

    @Override
    public void onNeedVerifyOldPhoneNumber() {
        VerifyOldPhoneNumberFragment fragment = VerifyOldPhoneNumberFragment.newInstance(mBindedPhone);
        // Uses plain commit, which throws if called after the activity's state has been saved.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    @Override
    public void onChanged(LoginStatus status) {
        switch(status) {
            case CANCEL:
                this.finish();
                break;
            case LOGIN:
                // Runs the check again after login, but only if no earlier check has succeeded.
                if(!hasChecked) {
                    task = new TwoStepCheckTask();
                    task.exe();
                }
                break;
            case LOGOUT:
                LogoutUtil.Logout(this);
                break;
            default:
                break;

        }

    }

    private class TwoStepCheckTask extends TokenAsyncTask<CheckNeedVerifyResult> {
        private TwoStepCheckTask() {
            super(PhoneBindActivity.this);
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog(getString(R.string.connecting));
        }

        @Override
        protected CheckNeedVerifyResult doLoadData() throws Exception {
            CheckNeedVerifyRequest request = new CheckNeedVerifyRequest();
            return request.execute();
        }

        @Override
        public void onSuccess(CheckNeedVerifyResult result) {
            hasChecked = true;
            UpChangePhoneNumberFragment uiFragment;
            FragmentTransaction ft;
            ChangePhoneNumberFragment fragment;

            // An ok result means the old number must be verified first; otherwise a change-number
            // fragment is shown directly, receiving the bound number and, for
            // ChangePhoneNumberFragment, the "from" value too.
            if (result.isOk()) {
                VerifyOldPhoneNumberFragment f = VerifyOldPhoneNumberFragment.newInstance(mBindedPhone);
                ft = getSupportFragmentManager().beginTransaction();
                ft.replace(android.R.id.content, f).commitAllowingStateLoss();
            } else {
                if(smsMode == 1) {
                    uiFragment = new UpChangePhoneNumberFragment();
                    Bundle uiArgs = new Bundle();
                    uiArgs.putString("phone", mBindedPhone);
                    uiFragment.setArguments(uiArgs);
                    ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(android.R.id.content, uiFragment).commitAllowingStateLoss();
                } else {
                    fragment = ChangePhoneNumberFragment.newInstance(mFrom, mBindedPhone);
                    ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(android.R.id.content, fragment).commitAllowingStateLoss();
                }

            }
        }

        @Override
        public void onException(Exception exception) {
            UserLockedExceptionUtil.handleException(exception, PhoneBindActivity.this);
        }

        @Override
        public void onFinally() {
            hideProgressDialog();
        }
    }
}
