package com.sankuai.hotel.signup;

import android.os.Bundle;
import android.view.View;

import com.sankuai.hotel.base.BaseRoboFragment;

/**
 * Retained across activity recreation. Every method casts getActivity() to NickNameSignupActivity,
 * so it may only be added there and used while attached.
 */
public class NickNameSignupActivity$WorkerFragment extends BaseRoboFragment {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setRetainInstance(true);
    }

    public final void reloadCaptcha() {
        ((NickNameSignupActivity) getActivity()).captchaImage.setVisibility(View.GONE);
        new CaptchaLoadTask(this, this.getActivity()).execute();
    }

    public final void checkNickName(String name) {
        new CheckNickTask(this, name).start(new Void[0]);
    }

    public final void signUp(String name, String password, String captcha) {
        ((NickNameSignupActivity) getActivity()).signUpButton.setEnabled(false);
        new SignupNickTask(this, name, password, captcha).start(new Void[0]);
    }

}
