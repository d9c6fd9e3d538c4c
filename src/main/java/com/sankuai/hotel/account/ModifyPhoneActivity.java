/*
 * Hosts the phone-binding flow in one frame and chooses its first step. With no bound number it
 * goes straight to the one-step bind form. Otherwise VerifyPhoneTask asks the server whether the
 * bound number must be verified first, then swaps in the matching fragment. The "from" extra
 * records where the flow started and is passed on to each step.
 */
package com.sankuai.hotel.account;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.google.inject.Inject;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;
import com.sankuai.hotel.common.asynctask.TwoStepCheckAsyncTask;
import com.sankuai.meituan.model.account.UserCenter;
import com.sankuai.meituan.model.account.datarequest.phone.CheckNeedVerifyResult;

import unnamed.DialogUtils;

public class ModifyPhoneActivity extends ActionBarActivity {

    /**
     * Values for the "from" extra; FROM_PROFILE is used when the intent carries none.
     */
    public static int FROM_BUY = 1;
    public static int FROM_PROFILE = 2;
    @Inject
    private UserCenter userCenter;
    int from;

    /**
     * Static entry points that let the task and the fragments replace the frame's content.
     */
    static void showFragment(ModifyPhoneActivity activity, int i, Fragment fragment) {
        activity.replaceFragment(R.id.framelayout, fragment);
    }

    static void switchFragment(ModifyPhoneActivity activity, int i, Fragment fragment) {
        activity.replaceFragment(R.id.framelayout, fragment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.framelayout);
        setHomeAsUpEnable(true);
        from = getIntent().getIntExtra("from", FROM_PROFILE);
        // An empty bound number means first-time binding, so no verification step can apply.
        if (TextUtils.isEmpty(userCenter.getMobile())) {
            setTitle(R.string.title_bind_phone);
            replaceFragment(R.id.framelayout, OneStepBindPhoneFragment.newInstance(from));
        } else {
            setTitle(R.string.title_modify_phone);
            new VerifyPhoneTask(this, getApplicationContext()).execute();
        }
    }

    /**
     * Asks whether the bound number must be verified first and shows that step, or else the
     * one-step form.
     */
    static final class VerifyPhoneTask extends TwoStepCheckAsyncTask {

        final ModifyPhoneActivity activity;

        VerifyPhoneTask(ModifyPhoneActivity activity, Context context) {
            super(context);
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() throws Exception {
            super.onPreExecute();
            // The progress dialog is hidden again in onFinally.
            activity.showProgressDialog(activity.getString(R.string.connecting));
        }

        @Override
        protected void onSuccess(CheckNeedVerifyResult result) throws Exception {
            super.onSuccess(result);
            // isOk selects the two-step flow, which starts with BindPhoneStep1Fragment; any other
            // result falls back to the one-step form.
            if (result.isOk()) {
                ModifyPhoneActivity.showFragment(activity, 0, BindPhoneStep1Fragment.newInstance(activity.from));
            } else {
                ModifyPhoneActivity.showFragment(activity, 0, OneStepBindPhoneFragment.newInstance(activity.from));
            }
        }

        @Override
        protected void onException(Exception e) throws RuntimeException {
            super.onException(e);
            // A failure shows only the exception message and replaces nothing in the frame.
            DialogUtils.showMessage(activity, "", e.getMessage(), 0);
        }

        @Override
        protected void onFinally() throws RuntimeException {
            super.onFinally();
            activity.hideProgressDialog();
        }
    }
}
