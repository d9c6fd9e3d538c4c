/*
 * Asks the server to send a login code to a mobile number, as a ResultLoader. compute executes a
 * DynamicLoginCodeRequest and returns its status. onResult shows the server's message in a dialog
 * only when that status reports failure. onError shows a generic try-later toast. Both callbacks
 * do nothing once the fragment has no activity.
 */
package com.sankuai.hotel.login;

import android.app.AlertDialog;

import com.sankuai.common.utils.DialogUtils;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ResultLoader;
import com.sankuai.meituan.model.account.datarequest.login.DynamicLoginCodeRequest;
import com.sankuai.meituan.model.account.datarequest.login.DynamicLoginCodeStatus;

import java.io.IOException;

final class DynamicLoginCodeTask extends ResultLoader {

    final DynamicLoginWorkerFragment workerFragment;

    final String mobile;

    DynamicLoginCodeTask(DynamicLoginWorkerFragment fragment, String mobile) {
        this.workerFragment = fragment;
        this.mobile = mobile;
    }

    @Override
    public final void onError(final Exception exception) {
        if (workerFragment.getActivity() != null) {
            DialogUtils.showToast(workerFragment.getActivity(), R.string.loading_fail_try_afterwhile);
        }
    }

    @Override
    public final void onResult(final Object data) {
        // The cast relies on compute returning a DynamicLoginCodeStatus.
        DynamicLoginCodeStatus status = (DynamicLoginCodeStatus) data;
        // With no activity, the && stops before status is read; a successful send shows nothing
        // here.
        if (workerFragment.getActivity() != null && !status.success) {
            new AlertDialog.Builder(workerFragment.getActivity()).setTitle(R.string.dialog_tips)
                    .setMessage(status.message).setPositiveButton(R.string.dialog_confirm, null).show();
        }
    }

    @Override
    protected final Object compute() throws IOException {
        return new DynamicLoginCodeRequest(mobile).execute();
    }
}
