/*
 * Background loader that requests a fresh verification code for VerifyCodeFragment's phone number,
 * using the same GetCodeRequest as the first send. The result reaches only the base class's
 * onPostExecute. The fragment is never notified of success or failure, and no toast is shown.
 */
package com.sankuai.hotel.signup;

import com.sankuai.hotel.base.ResultLoader;
import com.sankuai.meituan.model.account.datarequest.signup.GetCodeRequest;
import com.sankuai.meituan.model.account.datarequest.signup.SignUpResult;
import com.sankuai.model.Request;

import java.io.IOException;

final class ResendCodeTask extends ResultLoader {
    final VerifyCodeFragment fragment;

    private final String phone;

    public ResendCodeTask(VerifyCodeFragment fragment, String phone) {
        this.fragment = fragment;
        this.phone = phone;
    }

    @Override
    protected void onPostExecute(Object resultObj) {
        SignUpResult result = (SignUpResult) resultObj;
        super.onPostExecute(result);
        // Returns early when detached; an attached fragment also gets no further handling.
        if (!fragment.isAdded()) {
            return;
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
