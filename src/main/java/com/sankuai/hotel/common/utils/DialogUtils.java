/*
 * Builds and shows dialogs styled by R.style.Dialog_Customer from two layouts, plus a toast that
 * carries an image. The showDialogWithButton overloads delegate down to the eight-argument String
 * version, which builds through getDialogWithButton and then calls the guarded show. Empty button,
 * title or message text hides the matching view, so one alert layout serves confirm, notice and
 * list dialogs.
 */
package com.sankuai.hotel.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sankuai.hotel.R;

@SuppressWarnings("deprecation")
public class DialogUtils {

    /**
     * Ignores a null dialog and swallows any exception from show, so a failed show leaves the
     * dialog hidden and reports nothing to the caller.
     */
    public static void show(final Dialog dialog) {
    	if(dialog==null){
    		return;
    	}
    	try{
    		dialog.show();
    	}catch(Exception ex){}
      
    }

    /**
     * Dismisses only a dialog that is currently showing; null does nothing.
     */
    public static void dismiss(final Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Returns the dialog without showing it, or null when activity is null. For each button, empty
     * text hides it, a null listener makes it just dismiss, and a given listener replaces that and
     * must dismiss itself if needed.
     */
    public static Dialog getDialogWithButton(Activity activity, String strTitle, String strText, int iconResId, String strSubmit, String strCancel, View.OnClickListener onSubmitListener, View.OnClickListener onCancelListener) {
        if (activity == null)
            return null;

        final Dialog dialog = new Dialog(activity, R.style.Dialog_Customer);
        dialog.setContentView(R.layout.dialog_alert_default);

        View layoutText = dialog.findViewById(R.id.layout_content);
        TextView textViewTitle = (TextView) dialog.findViewById(R.id.title);
        TextView textViewText = (TextView) dialog.findViewById(R.id.content);
        View layoutButton = dialog.findViewById(R.id.layout_button);
        Button buttonSubmit = (Button) dialog.findViewById(R.id.submit);
        Button buttonCancel = (Button) dialog.findViewById(R.id.cancel);

        buttonSubmit.setText(strSubmit);

        buttonCancel.setText(strCancel);

        if (TextUtils.isEmpty(strSubmit)) {
            buttonSubmit.setVisibility(View.GONE);
        } else if (onSubmitListener == null) {
            buttonSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            buttonSubmit.setOnClickListener(onSubmitListener);
        }

        if (TextUtils.isEmpty(strCancel)) {
            buttonCancel.setVisibility(View.GONE);
        } else if (onCancelListener == null) {
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            buttonCancel.setOnClickListener(onCancelListener);
        }

        // With neither button, the whole button bar is hidden and an outside touch closes the
        // dialog; with any button, outside touches are ignored.
        if (TextUtils.isEmpty(strSubmit) && TextUtils.isEmpty(strCancel)) {
            layoutButton.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(true);
        } else {
            dialog.setCanceledOnTouchOutside(false);
        }

        if (!TextUtils.isEmpty(strTitle)) {
            textViewTitle.setText(strTitle);
        } else {
            textViewTitle.setVisibility(View.GONE);
            // The shared separator is hidden when either the title or the message is missing.
            dialog.findViewById(R.id.title_sep).setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(strText)) {
            textViewText.setText(strText);
        } else {
            layoutText.setVisibility(View.GONE);
            dialog.findViewById(R.id.title_sep).setVisibility(View.GONE);
        }

        return dialog;
    }

    public static Dialog showDialogWithButton(Activity activity, String strTitle, String strText, int iconResId, String strSubmit, String strCancel, View.OnClickListener onSubmitListener, View.OnClickListener onCancelListener) {
        Dialog dialog = getDialogWithButton(activity, strTitle, strText, iconResId, strSubmit, strCancel, onSubmitListener, onCancelListener);
        show(dialog);
        return dialog;
    }

    /**
     * Resolves the four resource ids before delegating. Unlike the String overloads, activity must
     * not be null, because getString is called on it first.
     */
    public static void showDialogWithButton(Activity activity, int strTitle, int strText, int iconResId, int strSubmit, int strCancel, View.OnClickListener onSubmitListener, View.OnClickListener onCancelListener) {
        String textTitle = activity.getString(strTitle);
        String text = activity.getString(strText);
        String button1 = activity.getString(strSubmit);
        String button2 = activity.getString(strCancel);
        showDialogWithButton(activity, textTitle, text, iconResId, button1, button2, onSubmitListener, onCancelListener);
    }

    public static void showDialogWithButton(Activity activity, String strTitle, String strText, int iconResId, String strSubmit, View.OnClickListener onSubmitListener) {
        // A null cancel text hides the cancel button, leaving a single submit button.
        showDialogWithButton(activity, strTitle, strText, iconResId, strSubmit, null, onSubmitListener, null);
    }

    public static void showDialogWithButton(Activity activity, String strTitle, String strText, int iconResId, String strSubmit) {
        showDialogWithButton(activity, strTitle, strText, iconResId, strSubmit, null);
    }

    public static void showDialogWithButton(Activity activity, String strTitle, String strText, int iconResId, View.OnClickListener onSubmitListener) {
        // Supplies the fixed "确定" label for the single submit button.
        showDialogWithButton(activity, strTitle, strText, iconResId, "确定", onSubmitListener);
    }

    public static void showDialogWithButton(Activity activity, String strTitle, String strText, int iconResId) {
        showDialogWithButton(activity, strTitle, strText, iconResId, "确定");
    }

    /**
     * Both labels are empty, so there are no buttons and the dialog closes on an outside touch.
     */
    public static Dialog showDialog(Activity activity, String strTitle, String strText, int iconResId) {
        return showDialogWithButton(activity, strTitle, strText, iconResId, "", "", null, null);
    }

    /**
     * Returns the dialog unshown. An empty title falls back to a built-in loading text, outside
     * touches never cancel, and cancelable controls the back key, which triggers cancelListener.
     */
    public static Dialog getProgressDialog(Context context, CharSequence title, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        if (context == null)
            return null;

        Dialog dialog = new Dialog(context, R.style.Dialog_Customer);
        dialog.setContentView(R.layout.dialog_progress_default);
        TextView titleView = (TextView) dialog.findViewById(R.id.title);
        titleView.setText(TextUtils.isEmpty(title) ? "正在加载……" : title);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }

    /**
     * Reuses the alert layout with an empty message and no buttons, then shows again the content
     * area and separator that the empty message hid, so the item list inside them is visible.
     * activity must be non-null, and this method calls dialog.show() directly rather than the
     * guarded show.
     */
    public static Dialog showDialogWithItems(Activity activity, String strTitle, int iconResId, AdapterView.OnItemClickListener onItemClickListener, String... items) {
        Dialog dialog = getDialogWithButton(activity, strTitle, "", iconResId, "", "", null, null);

        ListView listItems = (ListView) dialog.findViewById(R.id.items);
        listItems.setAdapter(new ArrayAdapter<String>(activity, R.layout.default_dialog_simple_list_item, items));

        dialog.findViewById(R.id.layout_content).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.title_sep).setVisibility(View.VISIBLE);
        listItems.setVisibility(View.VISIBLE);
        listItems.setOnItemClickListener(onItemClickListener);
        dialog.show();
        return dialog;
    }

    public static void showToastWithImg(Context context, String msg,
                                        int imgResourceId, boolean shortShow) {
        final Toast toast;
        if (shortShow)
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        else
            toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // Inserts the image at index 0 so it sits before the message; the cast requires the
        // toast's default view to be a LinearLayout.
        LinearLayout toastView = (LinearLayout) toast.getView();
        ImageView imageCodeProject = new ImageView(context);
        imageCodeProject.setImageResource(imgResourceId);
        toastView.addView(imageCodeProject, 0);
        toast.show();
    }
}
