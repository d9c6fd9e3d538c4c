/*
 * Background loader that asks the server over the network to send a verification code to a phone
 * number, then reports back to the owning GetCodeFragment. compute builds and runs the
 * GetCodeRequest, and onPostExecute reads the SignUpResult. On success it hands the phone number
 * to the fragment's callbacks; otherwise it shows a toast.
 */
package com.sankuai.hotel.signup;

import com.sankuai.common.utils.DialogUtils;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ResultLoader;
import com.sankuai.meituan.model.account.datarequest.signup.GetCodeRequest;
import com.sankuai.meituan.model.account.datarequest.signup.SignUpResult;
import com.sankuai.model.Request;

import java.io.IOException;

final class GetCodeTask extends ResultLoader {

    final GetCodeFragment fragment;

    private final String phone;

    public GetCodeTask(final GetCodeFragment fragment, String phone) {
        this.fragment = fragment;
        this.phone = phone;
    }

    @Override
    protected void onPostExecute(Object resultObj) {
        SignUpResult result = (SignUpResult) resultObj;
        super.onPostExecute(result);
        // The result can arrive after the fragment is detached, so it is dropped then instead of
        // toasting or calling back.
        if (!fragment.isAdded()) {
            return;
        }
        // A null result means no response was obtained and shows a generic retry message; a non-OK
        // result shows the server's error text.
        if (result == null) {
            DialogUtils.showToast(fragment.getSherlockActivity(), R.string.loading_fail_try_afterwhile);
        } else if (result.isOk()) {
            fragment.callbacks.onCodeGot(phone);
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
