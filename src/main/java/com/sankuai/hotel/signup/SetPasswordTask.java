/*
 * Background loader for the final signup step. It sends the phone, verification code, password,
 * city id and the app's device id to the server. On success it passes the phone, code and returned
 * user info to SetPasswordFragment's callbacks. A null result shows a generic retry toast, and any
 * other failure shows the server's error text.
 */
package com.sankuai.hotel.signup;

import com.sankuai.common.utils.DialogUtils;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ResultLoader;
import com.sankuai.hotel.global.AppEnvironment;
import com.sankuai.meituan.model.account.datarequest.signup.SetPasswordRequest;
import com.sankuai.meituan.model.account.datarequest.signup.SignUpResult;
import com.sankuai.model.Request;

import java.io.IOException;

final class SetPasswordTask extends ResultLoader {
    final SetPasswordFragment fragment;
    private final String phone,verifyCode,password;
    private final int cityId;

    public SetPasswordTask(final SetPasswordFragment fragment, String phone,String verifyCode, String password, int cityId) {
        this.fragment = fragment;
        this.phone = phone;
        this.verifyCode = verifyCode;
        this.password = password;
        this.cityId = cityId;
    }

    @Override
    protected void onPostExecute(Object resultObj) {
        SignUpResult result = (SignUpResult) resultObj;
        super.onPostExecute(result);
        // Once the fragment is detached, neither a toast nor the callback runs.
        if (!fragment.isAdded()) {
            return;
        }
        if (result == null) {
            DialogUtils.showToast(fragment.getSherlockActivity(), R.string.loading_fail_try_afterwhile);
        } else if (result.isOk()) {
            // The user info comes from the server result, while phone and code are the values this
            // task was built with.
            fragment.callbacks.onSignUp(phone,verifyCode,result.getUserinfo());
        } else {
            DialogUtils.showToast(fragment.getSherlockActivity(), result.getErrorMsg());
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object compute() throws IOException {
        // AppEnvironment.deviceId is read when compute runs, not captured in the constructor like
        // the other request fields.
        return new SetPasswordRequest(phone,verifyCode,password,cityId, AppEnvironment.deviceId).execute(Request.Origin.NET);
    }
}
