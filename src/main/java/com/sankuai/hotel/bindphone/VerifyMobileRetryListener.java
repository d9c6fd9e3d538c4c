/*
 * Dialog button handler that forwards the click to the host activity's onConfirm.
 */
package com.sankuai.hotel.bindphone;

import android.content.DialogInterface;

final class VerifyMobileRetryListener implements DialogInterface.OnClickListener {
    final VerifyMobileTask task;

    VerifyMobileRetryListener(VerifyMobileTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // instanceof is false for a null activity, so the click does nothing when the fragment is
        // detached or the host does not implement OnConfirmListener.
        if (this.task.fragment.getActivity() instanceof OnConfirmListener) {
            OnConfirmListener listener = (OnConfirmListener) this.task.fragment.getActivity();
            if (listener != null) {
                listener.onConfirm();
            }
        }
    }
}
