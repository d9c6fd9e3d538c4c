/*
 * Loads a captcha bitmap through CaptchaAsyncTask and keeps the fragment's image and loading views
 * in step. The loading view is shown before the request and the image view after it, whatever the
 * outcome. The bitmap is set only on success, and a toast reports failure.
 */
package com.sankuai.hotel.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.common.asynctask.CaptchaAsyncTask;

import unnamed.ToastUtil;

final class CaptchaLoadTask
        extends
            CaptchaAsyncTask {

    final CaptchaFragment fragment;

    CaptchaLoadTask(final CaptchaFragment fragment, final Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected final void onException(Exception exception) {
        super.onException(exception);
        ToastUtil.showShortToast(fragment.getActivity(),
                fragment.getString(R.string.login_captcha_load_error));
    }

    @Override
    protected final void onFinally() {
        super.onFinally();
        View view = fragment.getView();
        // The fragment's view may be gone when the task ends; then nothing is toggled.
        if (view == null) {
            return;
        }
        // Done here rather than in onSuccess so the image view also returns after a failure, still
        // holding its earlier image.
        view.findViewById(R.id.captcha_image)
                .setVisibility(View.VISIBLE);
        view.findViewById(R.id.captcha_loading)
                .setVisibility(View.GONE);
    }

    @Override
    protected final void onPreExecute() throws Exception {
        super.onPreExecute();
        // Unlike onFinally this assumes the view exists, which holds when the load is started from
        // onActivityCreated or a click.
        fragment.getView().findViewById(R.id.captcha_image)
                .setVisibility(View.GONE);
        fragment.getView().findViewById(R.id.captcha_loading)
                .setVisibility(View.VISIBLE);
    }

    @Override
    protected final void onSuccess(Bitmap image) throws Exception {
        super.onSuccess(image);
        // A null bitmap or a missing view leaves the current image unchanged.
        if (image != null && fragment.getView() != null) {
            ImageView captchaImage = (ImageView) fragment.getView()
                    .findViewById(R.id.captcha_image);
            captchaImage.setImageBitmap(image);
        }
    }
}
