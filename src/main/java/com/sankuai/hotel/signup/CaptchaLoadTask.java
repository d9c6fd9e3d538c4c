/*
 * Loads a captcha bitmap for the nickname signup screen and reports back through the worker
 * fragment's activity: the bitmap goes to onCaptchaGot, an exception triggers loadCaptcha, and the
 * final stage swaps the loading view for the captcha image. Every callback skips its work while
 * the fragment has no activity.
 */
package com.sankuai.hotel.signup;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.sankuai.hotel.R;
import com.sankuai.hotel.common.asynctask.CaptchaAsyncTask;

final class CaptchaLoadTask extends CaptchaAsyncTask {

    /**
     * Held instead of an activity, so each callback reaches whatever activity the fragment is
     * attached to when it runs.
     */
    final NickNameSignupActivity.WorkerFragment fragment;

    CaptchaLoadTask(NickNameSignupActivity.WorkerFragment workerFragment, Context context) {
        super(context);
        fragment = workerFragment;
    }

    @Override
    protected final void onException(Exception exception) {
        super.onException(exception);
        if (fragment.getActivity() != null) {
            ((NickNameSignupActivity) fragment.getActivity()).loadCaptcha();
        }
    }

    @Override
    protected final void onFinally() {
        super.onFinally();
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.getActivity().findViewById(R.id.captcha_image).setVisibility(View.VISIBLE);
        fragment.getActivity().findViewById(R.id.captcha_loading).setVisibility(View.GONE);
    }

    @Override
    protected final void onPreExecute() throws Exception {
        super.onPreExecute();
    }

    @Override
    protected final void onSuccess(Bitmap bitmap) throws Exception {
        super.onSuccess(bitmap);
        if (fragment.getActivity() != null) {
            ((NickNameSignupActivity) fragment.getActivity()).onCaptchaGot(bitmap);
        }
    }
}
