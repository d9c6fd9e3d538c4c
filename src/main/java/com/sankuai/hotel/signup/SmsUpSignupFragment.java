/*
 * Parent screen of the sign-up flow, which swaps child fragments in order: get code, then either
 * SMS-up verification or verify code followed by set password, and finally login. It receives each
 * child's callbacks and builds the next child's arguments. When either path yields a user, it logs
 * analytics events, stores the login and finishes the activity with RESULT_OK.
 */
package com.sankuai.hotel.signup;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.google.inject.Inject;
import com.meituan.android.common.analyse.MtAnalyzer;
import com.sankuai.hotel.phoneverify.SmsUpVerifyUIFragment;
import com.sankuai.meituan.model.account.UserCenter;
import com.sankuai.meituan.model.account.bean.User;
import com.sankuai.meituan.model.account.datarequest.verify.LoginVerifyRequest;
import com.sankuai.meituan.model.account.datarequest.verify.VerifyCode;

import java.util.HashMap;
import java.util.Map;

public class SmsUpSignupFragment extends SmsUpVerifyUIFragment implements SmsUpGetCodeFragment.Callbacks, VerifyCodeFragment.Callbacks, SetPasswordFragment.Callbacks {
    
    @Inject
    private UserCenter userCenter;
    
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Adds the first child only on a fresh start; after a restore the previous child is
        // already in place.
        if (savedInstanceState == null) {
            replaceFragment(new SmsUpGetCodeFragment());
        }
    }
    
    @Override
    protected int getScene() {
        return 0;
    }

    @Override
    public void onCodeGot(VerifyCode verifyCode) {
        // The code result is ignored unless the get-code screen is the current child.
        if(findFragment() instanceof SmsUpGetCodeFragment){
            SmsUpGetCodeFragment fragment = (SmsUpGetCodeFragment) findFragment();
            // A needsmsmo of 1 selects SMS-up, where the device texts the code to damobile; any
            // other value falls back to a code texted to the mobile held by workerFragment.
            if(verifyCode.needsmsmo == 1){
                fragment.onCodeGot(verifyCode.damobile, verifyCode.code);
            }else{
                fragment.requestSmsDownCode(workerFragment.getUserMobile());
            }
            
        }
    }

    @Override
    public void onVerifyOk(Object obj) {
        if(obj instanceof LoginVerifyRequest.LoginVerifyResult){
            LoginVerifyRequest.LoginVerifyResult result = (LoginVerifyRequest.LoginVerifyResult)obj;
            onlogin(result.user);
        }
    }

    @Override
    public void onSmsDownSent(String phone) {
        Bundle args = new Bundle();
        args.putString(VerifyCodeFragment.ARG_MOBILE, phone);
        VerifyCodeFragment fragment = new VerifyCodeFragment();
        fragment.setArguments(args);
        replaceFragmentAllowingStateLoss(fragment);
    }

    @Override
    public void onCodeVerified(String phone, String code) {
        // Phone and code both go on to the password step, which sends them with the new password.
        Fragment fragment = new SetPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SetPasswordFragment.ARG_PHONE, phone);
        bundle.putString(SetPasswordFragment.ARG_VERIFY_CODE, code);
        fragment.setArguments(bundle);
        replaceFragmentAllowingStateLoss(fragment);
    }

    @Override
    public void onSignUp(String phone, String code, User user) {
        onlogin(user);
    }
    
    /**
     * Logs the register event with the user id before login and the login event after it; setting
     * RESULT_OK before finish reports success to the calling activity.
     */
    private void onlogin(User user) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", user.getId());
        MtAnalyzer.getInstance().logEvent("register", map);
        userCenter.login(user);
        MtAnalyzer.getInstance().logEvent("login", null);
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }
}
