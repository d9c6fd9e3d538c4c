/*
 * Background loader that requests a verification code for a phone number on behalf of
 * SmsUpGetCodeFragment. On a successful SignUpResult it tells the fragment's callbacks that the
 * SMS was sent. A null result shows a generic retry toast, and other failures show the server's
 * error message.
 */
package com.sankuai.hotel.signup;

import com.sankuai.common.utils.DialogUtils;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ResultLoader;
import com.sankuai.meituan.model.account.datarequest.signup.GetCodeRequest;
import com.sankuai.meituan.model.account.datarequest.signup.SignUpResult;
import com.sankuai.model.Request;

import java.io.IOException;

final class SmsGetCodeTask extends ResultLoader {

    final SmsUpGetCodeFragment fragment;

    private final String phone;

    public SmsGetCodeTask(final SmsUpGetCodeFragment fragment, String phone) {
        this.fragment = fragment;
        this.phone = phone;
    }

    @Override
    protected void onPostExecute(Object resultObj) {
        SignUpResult result = (SignUpResult) resultObj;
        super.onPostExecute(result);
        // Drops the result when the fragment has been detached while the request ran.
        if (!fragment.isAdded()) {
            return;
        }
        if (result == null) {
            DialogUtils.showToast(fragment.getSherlockActivity(), R.string.loading_fail_try_afterwhile);
        } else if (result.isOk()) {
            // Here callbacks may be null; a successful result is then consumed with no
            // notification and no toast.
            if (fragment.callbacks != null) {
                fragment.callbacks.onSmsDownSent(phone);
            }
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
        return new GetCodeRequest(phone).execute(Request.Origin.NET);
    }
}
