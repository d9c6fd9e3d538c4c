/*
 * Builds a ProgressDialog from its argument bundle and forwards cancel events to the host activity
 * when that activity implements OnCancelListener. The listener is captured in onAttach and cleared
 * in onDetach, so cancels are only forwarded while the fragment is attached.
 */
package com.sankuai.hotel.buy;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class ProgressDialogFragment extends DialogFragment {
    private DialogInterface.OnCancelListener cancelListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof DialogInterface.OnCancelListener) {
            cancelListener = (DialogInterface.OnCancelListener) activity;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        if (getArguments() != null) {
            // If both "message" and "message_id" are present, the resource string wins, because it
            // is applied second.
            if (getArguments().containsKey("message")) {
                progressDialog.setMessage(getArguments().getString("message"));
            }
            if (getArguments().containsKey("message_id")) {
                progressDialog.setMessage(getString(getArguments().getInt("message_id")));
            }
            // A missing "cancelable" key means not cancelable, and "cancel_outside" is only read
            // when cancelable is true. With no arguments at all, none of this runs and the
            // DialogFragment default applies.
            if (getArguments().containsKey("cancelable")) {
                if (getArguments().getBoolean("cancelable")) {
                    // Cancelability is set on the fragment, which governs the dialog it shows,
                    // rather than on the ProgressDialog directly.
                    setCancelable(true);
                    if (getArguments().containsKey("cancel_outside")) {
                        progressDialog.setCanceledOnTouchOutside(getArguments().getBoolean("cancel_outside"));
                    }
                } else {
                    setCancelable(false);
                }
            } else {
                setCancelable(false);
            }
        }
        return progressDialog;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.cancelListener = null;
    }
}
