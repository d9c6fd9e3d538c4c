/*
 * Shows the mobile-number and code form for quick login and hands each action to a headless worker
 * fragment tagged "work", which runs the tasks. The fragment is also the CountdownView the worker
 * drives, so the worker can disable and relabel the get-code button while its countdown runs. The
 * button's enabled state is saved and restored across recreation.
 */
package com.sankuai.hotel.login;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.hotel.common.views.MtEditTextWithClearButton;

import roboguice.inject.InjectView;

import unnamed.TextFormatUtils;

public class DynamicLoginFragment extends BaseRoboFragment implements View.OnClickListener, CountdownView {

    @InjectView(R.id.get_code)
    private Button getCodeButton;

    @InjectView(R.id.code)
    private EditText codeInput;

    @InjectView(R.id.login)
    private Button loginButton;

    @InjectView(R.id.mobile)
    private MtEditTextWithClearButton mobileInput;

    private DynamicLoginWorkerFragment workerFragment;

    @Override
    public final void setButtonTextRes(final int stringId) {
        getCodeButton.setText(R.string.get_code);
    }

    @Override
    public final void setButtonText(final String codeButtonText) {
        getCodeButton.setText(codeButtonText);
    }

    @Override
    public final void setButtonEnabled(final boolean enabled) {
        getCodeButton.setEnabled(enabled);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentManager fm = getFragmentManager();
        // Reuses the worker already in the manager after recreation, so a running request or
        // countdown is not duplicated. A newly made worker gets this fragment as its target, which
        // it looks up on attach.
        workerFragment = (DynamicLoginWorkerFragment) fm.findFragmentByTag("work");
        if (workerFragment == null) {
            workerFragment = new DynamicLoginWorkerFragment();
            workerFragment.setTargetFragment(this, 0);
            fm.beginTransaction().add(workerFragment, "work").commit();
        }
    }

    @Override
    public void onClick(final View v) {
        // The phone number is validated before either button is handled, so a bad number stops
        // both the code request and the login here.
        String mobile = mobileInput.getText().toString();
        if (!TextFormatUtils.isValidPhone(mobile)) {
            mobileInput.setError(getString(R.string.enter_phone));
            return;
        }
        switch (v.getId()) {
        case R.id.get_code:
            this.workerFragment.requestCode(mobile);
            break;
        case R.id.login:
            String code = codeInput.getText().toString();
            // Only an empty code is rejected here.
            if (TextUtils.isEmpty(code)) {
                codeInput.setError(getString(R.string.input_correct_verify_code));
                return;
            }
            workerFragment.submitLogin(mobile, code);
            break;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dynamic_login, container, false);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a button disabled by a running countdown stays disabled when the view is
        // rebuilt; it is read back in onViewCreated.
        outState.putBoolean("getCodeEnable", this.getCodeButton.isEnabled());
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On a fresh start the layout's own enabled state is kept.
        if (savedInstanceState != null) {
            this.getCodeButton.setEnabled(savedInstanceState.getBoolean("getCodeEnable"));
        }
        // Both buttons share this onClick, which tells them apart by view id.
        this.getCodeButton.setOnClickListener(this);
        this.loginButton.setOnClickListener(this);
    }

}
