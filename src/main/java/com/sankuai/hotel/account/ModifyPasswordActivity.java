/*
 * Screen for changing the password. It reads the current, new and repeated passwords and checks
 * them in a fixed order. On success it starts ModifyPasswordTask, which sends the request and
 * closes the screen. The input fields are bound by RoboGuice from the layout set in onCreate.
 */
package com.sankuai.hotel.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.inject.Inject;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;
import com.sankuai.meituan.model.account.UserCenter;

import roboguice.inject.InjectView;

import unnamed.ToastUtil;

public class ModifyPasswordActivity
        extends
            ActionBarActivity
        implements
            View.OnClickListener {

    @InjectView(R.id.current_password)
    private EditText currentPasswordInput;

    @InjectView(R.id.new_password)
    private EditText newPasswordInput;

    @InjectView(R.id.again_new_password)
    private EditText againPasswordInput;

    @Inject
    UserCenter userCenter;

    @Override
    public void onClick(View v) {
        // Only the submit button registers this listener.
        if (v.getId() == R.id.submit) {
            String now = currentPasswordInput.getText().toString();
            String newp = newPasswordInput.getText().toString();
            String again = againPasswordInput.getText().toString();
            boolean posted = true;
            // Checks stop at the first failure, which shows a toast and moves focus to the field
            // at fault: empty current, empty new, mismatch, then length.
            if (TextUtils.isEmpty(now)) {
                ToastUtil.showShortToast(this, getString(R.string.user_password_current_is_empty));
                posted = false;
                currentPasswordInput.requestFocus();
            } else if (TextUtils.isEmpty(newp)) {
                ToastUtil.showShortToast(this, getString(R.string.user_password_new_is_empty));
                posted = false;
                newPasswordInput.requestFocus();
            } else if (!TextUtils.equals(newp, again)) {
                ToastUtil.showShortToast(this, getString(R.string.user_password_new_not_equal));
                posted = false;
                againPasswordInput.requestFocus();
            } else if (newp.length() < 6 || newp.length() > 32) {
                ToastUtil.showShortToast(this, getString(R.string.user_password_new_format_error));
                posted = false;
                newPasswordInput.requestFocus();
            }

            if (posted) {
                // Arguments go in the task's order of new, confirm, current; the application
                // context serves the request and the activity the dialogs.
                new ModifyPasswordTask(this, getApplicationContext(), newPasswordInput.getText().toString(), againPasswordInput.getText().toString(), currentPasswordInput.getText().toString()).execute();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before findViewById and before the injected views are used, since both
        // need it.
        this.setContentView(R.layout.user_modify_password);

        findViewById(R.id.submit).setOnClickListener(this);

        this.setTitle(R.string.title_modify_password);
        this.setHomeAsUpEnable(true);
    }
}
