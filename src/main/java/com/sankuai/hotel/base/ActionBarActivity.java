/*
 * Adds action-bar helpers and one reusable progress dialog on top of BaseActivity, using the
 * ActionBarSherlock support action bar. The title setters update the window and the action bar
 * together, and the up button finishes the activity. showProgressDialog and hideProgressDialog
 * share the dialog field: show creates a dialog only when none is visible, and hide dismisses it
 * only while it is showing.
 */
package com.sankuai.hotel.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.sankuai.hotel.R;

public class ActionBarActivity extends BaseActivity {

    /**
     * Null until the first successful showProgressDialog, and still set after dismissal.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Custom display is turned on first so the new view appears at once. The view is placed on the
     * right and replaces any earlier custom view, so only one action shows at a time.
     */
    public void addAction(String title, View.OnClickListener listener) {
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_actionbar_customview, null, false);
        TextView textView = (TextView) view.findViewById(R.id.actionbar_text);
        textView.setText(title);
        textView.setOnClickListener(listener);
        getSupportActionBar().setCustomView(view,
                new ActionBar.LayoutParams(Gravity.CENTER_VERTICAL | Gravity.RIGHT));
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) item closes this activity. All other items go to the base handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public void setDisplayShowCustomEnabled(boolean showCustom) {
        getSupportActionBar().setDisplayShowCustomEnabled(showCustom);
    }

    public void setDisplayShowTitleEnable(boolean enable) {
        getSupportActionBar().setDisplayShowTitleEnabled(enable);
    }

    public void setHomeAsUpEnable(boolean showHomeAsUp) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setShowActions(boolean enable) {
        getSupportActionBar().setDisplayShowCustomEnabled(enable);
    }

    @Override
    public void setTitle(int resId) {
        super.setTitle(resId);
        getSupportActionBar().setTitle(resId);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        getSupportActionBar().setTitle(title);
    }

    public void showProgressDialog(Context context, CharSequence title, CharSequence message, boolean indeterminate,
            boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // Contexts that are not Activities are ignored without any error, because the dialog needs
        // an activity window.
        if (context instanceof Activity) {
            Activity ownerActivity = (Activity) context;
            // A call made while a dialog is already visible does nothing, so the first title and
            // message stay on screen.
            if (mProgressDialog == null || !mProgressDialog.isShowing()) {
                mProgressDialog = new ProgressDialog(ownerActivity);
                mProgressDialog.setTitle(title);
                mProgressDialog.setMessage(message);
                mProgressDialog.setIndeterminate(indeterminate);
                mProgressDialog.setCancelable(cancelable);
                if (cancelListener != null) {
                    mProgressDialog.setOnCancelListener(cancelListener);
                }
                // The dialog is built but not shown while the activity is finishing.
                if (!ownerActivity.isFinishing()) {
                    mProgressDialog.show();
                }
            }
        }
    }

    public void showProgressDialog(String message) {
        // Shows an indeterminate, cancelable dialog on this activity, with no title and no cancel
        // listener.
        showProgressDialog(this, null, message, true, true, null);
    }
}
