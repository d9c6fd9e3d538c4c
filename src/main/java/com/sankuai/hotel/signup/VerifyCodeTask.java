/*
 * Background loader that sends a phone number and a user-entered code to the server for checking,
 * then reports to VerifyCodeFragment. On an OK SignUpResult the fragment's callbacks receive both
 * values. A null result shows a generic retry toast, and any other result shows the server's error
 * message.
 */
package com.sankuai.hotel.signup;

import com.sankuai.common.utils.DialogUtils;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ResultLoader;
import com.sankuai.meituan.model.account.datarequest.signup.SignUpResult;
import com.sankuai.meituan.model.account.datarequest.signup.VerifyCodeRequest;
import com.sankuai.model.Request;

import java.io.IOException;

final class VerifyCodeTask extends ResultLoader {
    final VerifyCodeFragment fragment;

    private final String phone;
    private final String code;

    public VerifyCodeTask(final VerifyCodeFragment fragment, String phone, String code) {
        this.fragment = fragment;
        this.phone = phone;
        this.code = code;
    }

    @Override
    protected void onPostExecute(Object resultObj) {
        SignUpResult result = (SignUpResult) resultObj;
        super.onPostExecute(result);
        // A task can outlive its fragment; returning here keeps the toast and callback from
        // reaching a detached fragment.
        if (!fragment.isAdded()) {
            return;
        }
        if (result == null) {
            DialogUtils.showToast(fragment.getSherlockActivity(), R.string.loading_fail_try_afterwhile);
        } else if (result.isOk()) {
            // Passes on exactly the phone and code that were sent in the request, not values
            // re-read from the fragment.
            fragment.callbacks.onCodeVerified(phone, code);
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
        return new VerifyCodeRequest(phone, code).execute(Request.Origin.NET);
    }
}
