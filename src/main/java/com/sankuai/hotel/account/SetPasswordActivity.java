/*
 * Screen for setting a password without a current one. It validates the two entries and starts
 * SetPasswordTask. The tip above the input depends on the from_quick_login intent extra.
 */
package com.sankuai.hotel.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.inject.Inject;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;
import com.sankuai.meituan.model.account.UserCenter;

import roboguice.inject.InjectView;

import unnamed.ToastUtil;

public class SetPasswordActivity extends ActionBarActivity implements View.OnClickListener {

	@InjectView(R.id.new_password)
	private EditText newPasswordInput;
    @InjectView(R.id.again_new_password)
	private EditText againPasswordInput;

    @InjectView(R.id.submit)
    private Button submitButton;
	
	@Inject
	private UserCenter userCenter;
	
	@Override
	public void onClick(View v) {
		// Checks run in order and stop at the first failure, with a toast and focus on the field
		// at fault.
		if (v.getId() == R.id.submit) {
			String now = newPasswordInput.getText().toString();
			String again = againPasswordInput.getText().toString();
			boolean posted = true;
			if (TextUtils.isEmpty(now)) {
				ToastUtil.showShortToast(this, getString(R.string.user_password_new_is_empty));
				posted = false;
				newPasswordInput.requestFocus();
			} else if (!TextUtils.equals(now, again)) {
				ToastUtil.showShortToast(this, getString(R.string.user_password_new_not_equal));
				posted = false;
				againPasswordInput.requestFocus();
			} else if (now.length() < 6 || now.length() > 32) {
				ToastUtil.showShortToast(this, getString(R.string.user_password_new_format_error));
				posted = false;
				newPasswordInput.requestFocus();
			}
			
			if (posted) {
				// The application context serves the request and the activity receives the
				// dialogs.
				new SetPasswordTask(this,
						getApplicationContext(),
						newPasswordInput.getText().toString(),
						againPasswordInput.getText().toString()).execute();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.setContentView(R.layout.account_set_password);
		this.setTitle(R.string.title_set_password);
		this.setHomeAsUpEnable(true);
        // The injected button is usable here because the layout was set just above.
        submitButton.setOnClickListener(this);
        TextView tips = (TextView)findViewById(R.id.new_password_title);
        // An absent extra defaults to false, giving the regular set-password tip.
        if(getIntent().getBooleanExtra("from_quick_login",false))
        {
            tips.setText(R.string.quick_login_password_tips);
        }else
        {
            tips.setText(R.string.set_password_tips);
        }
	}
}
