/*
 * Shows short toasts and alert dialogs. The dialog overloads funnel into the eight-argument
 * method, each shorter one filling in defaults: the platform OK text as the only button, no cancel
 * button and no listeners.
 */
package com.sankuai.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

public class DialogUtils {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showDialogWithButton(Activity activity, String title, String msg, int iconResId) {
        showDialogWithButton(activity, title, msg, iconResId, activity.getString(android.R.string.ok));
    }

    public static void showDialogWithButton(Activity activity, String title, String msg, int iconResId, String submit) {
        // Null listeners give a button that only closes the dialog.
        showDialogWithButton(activity, title, msg, iconResId, submit, null, null, null);
    }

    /**
     * A null or empty button text leaves that button out; a button closes the dialog after its
     * listener ran.
     */
    public static AlertDialog showDialogWithButton(Activity activity, String title, String msg, int iconResId,
            String submit, String cancel, DialogInterface.OnClickListener onSubmit,
            DialogInterface.OnClickListener onCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(msg);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // 0 is taken as no icon, since it is never a valid resource id.
        if (iconResId != 0) {
            builder.setIcon(iconResId);
        }
        if (!TextUtils.isEmpty(submit)) {
            builder.setPositiveButton(submit, onSubmit);
        }
        if (!TextUtils.isEmpty(cancel)) {
            builder.setNegativeButton(cancel, onCancel);
        }
        // show builds and displays in one step; the returned dialog lets callers dismiss it later,
        // which the shorter overloads discard.
        return builder.show();
    }
}
