/*
 * Builds dialogs from fixed layouts: alerts with up to two buttons, a list picker and a progress
 * dialog. createAlertDialog does the work. showAlertDialog shows what it builds, and the message
 * helpers and showListDialog reach it with different captions and listeners. Views are found by id
 * after setContentView, so each id must exist in the chosen layout.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sankuai.hotel.R;

public final class DialogUtils{
    /**
     * Builds with an empty message and empty captions. That hides both buttons, allows closing by
     * outside touch, and hides the content area and separator, so those two are made visible again
     * here to show the item list.
     */
    public static Dialog showListDialog(Activity activity, String title, int Obj, AdapterView.OnItemClickListener listener, String... strings) {
        Dialog listDialog = createAlertDialog(activity, title, "", "", "", null, null);
        ListView listView = (ListView) listDialog.findViewById(R.id.items);
        listView.setAdapter(new ArrayAdapter(activity, R.layout.default_dialog_simple_list_item, strings));

        listDialog.findViewById(R.id.layout_content).setVisibility(View.VISIBLE);
        listDialog.findViewById(R.id.title_sep).setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        listView.setOnItemClickListener(listener);
        listDialog.show();

        return listDialog;
    }

    /**
     * Creates and then shows through showDialog. Returns null when activity is null, and still
     * returns the dialog if show() threw.
     */
    public static Dialog showAlertDialog(Activity activity, String title, String msg, int obj, String firstCaption, String secondCaption, View.OnClickListener one, View.OnClickListener lestener) {
        Dialog alertDialog = createAlertDialog(activity, title, msg, firstCaption, secondCaption, one, lestener);
        showDialog(alertDialog);

        return alertDialog;
    }

    public static Dialog createAlertDialog(Activity activity, String title, String msg,
                                           String posBtnCaption, String negBtnCaption,
                                           View.OnClickListener posLestener, View.OnClickListener negLestener) {
        Dialog dialog = null;

        // Without an Activity no dialog is built, and every caller up the chain receives null.
        if(activity == null) return null;
        dialog = new Dialog(activity, R.style.Dialog_Customer);
        dialog.setContentView(R.layout.dialog_alert_default);

        View contentLayout = dialog.findViewById(R.id.layout_content);
        TextView titleView = (TextView) dialog.findViewById(R.id.title);
        TextView contentView = (TextView) dialog.findViewById(R.id.content);
        View buttonLayout = dialog.findViewById(R.id.layout_button);
        Button posBtn = (Button) dialog.findViewById(R.id.submit);
        Button negBtn = (Button) dialog.findViewById(R.id.cancel);

        posBtn.setText(posBtnCaption);
        negBtn.setText(negBtnCaption);

        // 没有文字的按钮隐藏，没有监听的按钮点击后关闭弹窗
        if(TextUtils.isEmpty(posBtnCaption)) {
            posBtn.setVisibility(View.GONE);
        } else {
            if(posLestener == null) {
                posBtn.setOnClickListener(new DismissPositiveListener(dialog));
            } else {
                posBtn.setOnClickListener(posLestener);
            }
        }
        if(TextUtils.isEmpty(negBtnCaption)) {
            negBtn.setVisibility(View.GONE);
        } else {
            if(negLestener == null) {
                negBtn.setOnClickListener(new DismissNegativeListener(dialog));
            } else {
                negBtn.setOnClickListener(negLestener);
            }
        }
        // With no button, the whole button row is hidden and an outside touch is the way to close
        // the dialog. With any button, outside touches are ignored, so a button must be used.
        if(TextUtils.isEmpty(posBtnCaption) && TextUtils.isEmpty(negBtnCaption)){
            buttonLayout.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(true);// 点击外部可以解散弹窗
        }else{
            dialog.setCanceledOnTouchOutside(false);
        }

        // title_sep is hidden here when the title is empty and again below when the message is
        // empty, so it shows only when both are present.
        if(!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
            dialog.findViewById(R.id.title_sep).setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(msg)) {
            contentView.setText(msg);
        } else {
            contentLayout.setVisibility(View.GONE);
            dialog.findViewById(R.id.title_sep).setVisibility(View.GONE);
        }

        return dialog;
    }

    /**
     * cancel decides whether the back key cancels; outside touches never do. An empty msg shows a
     * default loading text, and lestener runs on cancel.
     */
    public static Dialog createProgressDialog(Context context, CharSequence msg, boolean cancel, DialogInterface.OnCancelListener lestener) {
        Dialog dialog = null;

        if(context == null) return null;
        dialog = new Dialog(context, R.style.Dialog_Customer);
        dialog.setContentView(R.layout.dialog_progress_default);

        TextView msgView = (TextView) dialog.findViewById(R.id.title);
        msgView.setText(TextUtils.isEmpty(msg) ? "正在加载……" : msg);

        dialog.setCancelable(cancel);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(lestener);
        return dialog;
    }

    public static void showMessage(Activity activity, String title, String msg, int obj) {
        // Shows a single button with a fixed caption. It has no listener, so a click only
        // dismisses the dialog.
        DialogUtils.showMessageWithButton(activity, title, msg, 0, "确定");
    }

    public static void showMessageWithButton(final Activity activity, String title, String msg, int obj, String caption) {
        showAlertDialog(activity, title, msg, obj, caption, null, null, null);
    }

    public static void showMessageWithListener(Activity activity, String title, String msg, int obj, String caption, View.OnClickListener listener) {
        // The listener becomes the only button's handler, replacing the default dismiss, so it
        // must close the dialog itself if that is wanted.
        showAlertDialog(activity, title, msg, obj, caption, null, listener, null);
    }

    /**
     * Any exception from show() is discarded, so the caller gets no sign that the dialog did not
     * appear.
     */
    public static void showDialog(Dialog dia) {
        try{
            if(dia != null) dia.show();
        } catch(Exception e){
        }
    }

    public static Dialog createMessageDialog(Activity activity, String title, String msg, int obj) {
        // Both captions are empty, so there are no buttons and an outside touch closes the dialog.
        // It is already showing when returned.
        return DialogUtils.showAlertDialog(activity, title, msg, 0, "", "", null, null);
    }

    public static void dismissDialog(Dialog dialog) {
        // Leaves null and already-closed dialogs alone.
        if ((dialog != null) && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
