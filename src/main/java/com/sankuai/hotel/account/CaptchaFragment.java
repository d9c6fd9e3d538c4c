/*
 * Dialog fragment that shows a captcha image, takes the typed code and passes it to a
 * CaptchaCallback. CaptchaLoadTask loads the image once the activity exists and again on each
 * image tap. CaptchaKeyboardShower raises the keyboard after a delay. The submit button,
 * CaptchaKeyListener and the editor action handler all go through submitCaptcha.
 */
package com.sankuai.hotel.account;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.sankuai.hotel.R;

import roboguice.fragment.RoboDialogFragment;

import unnamed.ToastUtil;

public class CaptchaFragment
        extends
            RoboDialogFragment
        implements
            View.OnClickListener,
            TextView.OnEditorActionListener {

    /**
     * Receiver of the typed code; it may stay null, and then submitting only dismisses the dialog.
     */
    private CaptchaCallback callback;

    /**
     * Optional error text taken from the msg argument; it stays null when no such argument is
     * given.
     */
    private String message;

    /**
     * Created with the fragment and attached to the input in onViewCreated.
     */
    private View.OnKeyListener keyListener = new CaptchaKeyListener(this);

    private void loadCaptcha() {
        // Each call starts a new task with the current activity as context; a second tap while one
        // is running starts another.
        new CaptchaLoadTask(this, getActivity()).execute();
    }

    final void submitCaptcha() {
        // Package-private so CaptchaKeyListener can submit too.
        EditText captchaInput = (EditText) getView().findViewById(R.id.captcha);
        // Empty input keeps the dialog open with a toast, and the callback is not called.
        if (captchaInput == null
                || TextUtils.isEmpty(captchaInput.getText().toString())) {
            ToastUtil.showShortToast(getActivity(),
                    getString(R.string.login_captcha_empty));
        } else {
            if (callback != null) {
                callback.onCaptchaInput(captchaInput.getText().toString());
            }
            // The dialog is dismissed after the callback, whether or not a callback was set.
            dismiss();
        }
    }

    public final void setCallback(CaptchaCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadCaptcha();
        // The keyboard request waits 300 ms; the shower itself checks that activity and view still
        // exist when it runs.
        new Handler().postDelayed(new CaptchaKeyboardShower(this), 300);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the image clears the typed text before loading a new captcha, so the field
            // never holds text typed for the previous image.
            case R.id.captcha_image :
                EditText captchaInput = (EditText) getView()
                        .findViewById(R.id.captcha);
                captchaInput.setText("");
                loadCaptcha();
                break;
            case R.id.submit :
                submitCaptcha();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a no-title style with the app's dialog theme.
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog);

        // Without a msg argument the message stays null and the error line is later hidden.
        if (getArguments() != null && getArguments().containsKey("msg")) {
            this.message = getArguments().getString("msg");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_captcha, container,
                false);
        return rootView;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the done action is consumed; other actions return false so default handling goes
        // on.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submitCaptcha();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.captcha_image).setOnClickListener(this);
        view.findViewById(R.id.submit).setOnClickListener(this);
        EditText captchaInput = (EditText) getView().findViewById(R.id.captcha);
        captchaInput.setOnKeyListener(keyListener);
        TextView message = (TextView) view
                .findViewById(R.id.captcha_error_message);
        // The error line is shown only for a non-empty message, otherwise removed from layout with
        // GONE.
        if (!TextUtils.isEmpty(this.message)) {
            message.setText(this.message);
            message.setVisibility(View.VISIBLE);
        } else {
            message.setVisibility(View.GONE);
        }
    }
}
