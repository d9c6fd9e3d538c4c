/*
 * Runs the dynamic-login flow on top of the SMS-up verification screen. On creation it finds or
 * adds a headless DynamicLoginWorkerFragment tagged "dynamic_work" and installs
 * SmsUpDynamicLoginUIFragment as the shown screen. When a verification code arrives, onCodeGot
 * either shows the SMS-up instructions or asks the worker for a dynamic code and reveals the code
 * input. verify passes the typed code and the inherited workerFragment's mobile to the worker's
 * submitLogin, and onVerifyOk logs the returned user into UserCenter and finishes the activity.
 */
package com.sankuai.hotel.login;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.google.inject.Inject;
import com.sankuai.hotel.phoneverify.SmsUpVerifyUIFragment;
import com.sankuai.meituan.model.account.UserCenter;
import com.sankuai.meituan.model.account.datarequest.verify.LoginVerifyRequest;
import com.sankuai.meituan.model.account.datarequest.verify.VerifyCode;

public class SmsUpDynamicLoginFragment extends SmsUpVerifyUIFragment implements SmsUpDynamicLoginUIFragment.Callbacks {

    private DynamicLoginWorkerFragment dynamicLoginWorkerFragment;
    @Inject
    private UserCenter userCenter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentManager fragmentManager = getFragmentManager();

        // Reusing the tagged worker after recreation keeps a single instance instead of adding a
        // duplicate.
        dynamicLoginWorkerFragment = (DynamicLoginWorkerFragment) fragmentManager.findFragmentByTag("dynamic_work");
        if (dynamicLoginWorkerFragment == null) {
            dynamicLoginWorkerFragment = new DynamicLoginWorkerFragment();
            fragmentManager.beginTransaction().add(dynamicLoginWorkerFragment, "dynamic_work").commit();
        }

        // The UI screen is installed only on a fresh start, not when state is being restored.
        if (savedInstanceState == null) {
            replaceFragment(new SmsUpDynamicLoginUIFragment());
        }
    }

    @Override
    protected int getScene() {
        return 0;
    }

    @Override
    public void onCodeGot(VerifyCode code) {
        // Codes that arrive while another screen is shown are ignored.
        if (findFragment() instanceof SmsUpDynamicLoginUIFragment) {
            SmsUpDynamicLoginUIFragment ui = (SmsUpDynamicLoginUIFragment) findFragment();
            // 服务器下发的验证码
            if (code.needsmsmo == 1) {
                ui.onSmsUpCodeGot(code.damobile, code.code);
            } else {
                // Any needsmsmo other than 1 means a dynamic code is requested for the same mobile
                // and the UI switches to code entry.
                dynamicLoginWorkerFragment.requestCode(workerFragment.getUserMobile());
                ui.showDynamicLoginBtn();
            }
        }
    }

    @Override
    public void verify(String code) {
        dynamicLoginWorkerFragment.submitLogin(workerFragment.getUserMobile(), code);
    }

    @Override
    public void onVerifyOk(Object data) {
        // Results of any other type are ignored and the activity stays open.
        if (data instanceof LoginVerifyRequest.LoginVerifyResult) {
            LoginVerifyRequest.LoginVerifyResult result = (LoginVerifyRequest.LoginVerifyResult) data;
            userCenter.login(result.user);
            getActivity().finish();
        }
    }
}
