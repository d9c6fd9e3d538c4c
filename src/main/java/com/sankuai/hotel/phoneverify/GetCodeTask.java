/*
 * Fetches an SMS verification code over the network for the worker fragment's current scene and
 * reports the outcome back to it. compute picks the request from fragment.scene. onResult stores
 * the returned number and code on the fragment and notifies its callback. onError reports the
 * failure to the callback and shows the exception message as a toast. onFinished hides the
 * fragment's progress dialog and clears fragment.codeTask.
 */
package com.sankuai.hotel.phoneverify;

import com.sankuai.common.utils.DialogUtils;
import com.sankuai.hotel.base.ResultLoader;
import com.sankuai.meituan.model.account.datarequest.verify.GetBindPhoneCodeRequest;
import com.sankuai.meituan.model.account.datarequest.verify.GetLoginVerifyCodeRequest;
import com.sankuai.meituan.model.account.datarequest.verify.VerifyCode;
import com.sankuai.model.Request.Origin;

import roboguice.util.Ln;

final class GetCodeTask extends ResultLoader<VerifyCode> {
    final String mobile;
    final String extra;
    final boolean flag;
    final SmsUpVerifyWorkerFragment fragment;
    
    GetCodeTask(SmsUpVerifyWorkerFragment fragment, String mobile, boolean flag, String extra) {
        this.fragment = fragment;
        this.mobile = mobile;
        this.flag = flag;
        this.extra = extra;
    }

    @Override
    public final void onError(Exception e) {
        super.onError(e);
        if (fragment.callback != null) {
            fragment.callback.onCodeFailed(mobile, extra, e);
        }

        DialogUtils.showToast(fragment.getActivity(), e.getMessage());
    }

    @Override
    public final void onResult(VerifyCode vo) {
        super.onResult(vo);
        Ln.d(vo);
        // The number and code are kept on the fragment because VerifyPollTask reads them later:
        // smsBody goes into the scene 0 login check, and both are passed to onVerifyFailed.
        fragment.smsNumber = vo.damobile;
        fragment.smsBody = vo.code;
        if (fragment.callback != null) {
            fragment.callback.onCodeReceived(vo);
        }
    }

    @Override
    protected final VerifyCode compute() {
        // Scene 0 requests a login code and scene 1 a bind-phone code with flag; scene 2 also
        // sends extra. Any other scene throws instead of sending a request.
        switch (fragment.scene) {
            case 0:
                return new GetLoginVerifyCodeRequest(mobile).execute(Origin.NET);
            case 1:
                return new GetBindPhoneCodeRequest(mobile, flag).execute(Origin.NET);
            case 2:
                return new GetBindPhoneCodeRequest(mobile, extra, flag).execute(Origin.NET);
            default:
                throw new IllegalStateException("Unknown Scene " + fragment.scene);
        }
    }

    @Override
    public final void onFinished() {
        super.onFinished();
        fragment.hideProgressDialog();
        fragment.codeTask = null;
    }
}
