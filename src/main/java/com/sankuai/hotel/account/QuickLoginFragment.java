/*
 * Logs a user in with a phone number and a one-time code. Clicks on the get-code and login buttons
 * both go to onClick, which checks the phone field and then starts a QuickLoginGetCodeTask or a
 * QuickLoginTask with the application context. Login sends the stored phone field, not the text
 * now in the box, and a mismatch between the two opens a dialog instead of logging in. The static
 * countdown is shared by every instance of the class, and the dialog listener and countdown
 * handler are built with this fragment when it is constructed.
 */
package com.sankuai.hotel.account;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.inject.Inject;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.hotel.common.utils.StringUtils;
import com.sankuai.hotel.controller.CityStore;
import com.sankuai.hotel.global.AppConfig;
import com.sankuai.meituan.model.account.UserCenter;

import roboguice.inject.InjectView;

import unnamed.DialogUtils;
import unnamed.ToastUtil;

public class QuickLoginFragment extends BaseRoboFragment implements android.view.View.OnClickListener {

    @InjectView(R.id.get_code)
    Button getCodeButton;
    /**
     * Static, so one value is shared across all instances of this fragment and lasts through
     * fragment recreation; resetCountdown sets it to 60.
     */
    static int countdown;

    @InjectView(R.id.phone)
    EditText phoneInput;

    @InjectView(R.id.login)
    Button loginButton;

    @InjectView(R.id.code)
    private EditText codeInput;

    // 保存用来获取验证码的手机号
    String phone;

    @Inject
    private CityStore cityStore;

    @Inject
    UserCenter userCenter;

    Dialog dialog;
    private boolean showTip = true;

    // 重置倒计时为60秒，参数不使用
    static int resetCountdown(int value) {
        // Writes the shared counter and returns the same 60, so a caller can use the result
        // directly as the new count.
        QuickLoginFragment.countdown = 60;
        return 60;
    }

    static void startFollowUpTask(QuickLoginFragment fragment) {
        // Needs the fragment to be attached, because getActivity() must be non-null to reach the
        // application context.
        new QuickLoginFollowUpTask(fragment, fragment.getActivity().getApplicationContext()).execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; with no "display" key, showTip keeps its default of true and the
        // tip is shown.
        if (getArguments()!=null) {
            if (getArguments().containsKey("display")) {
                showTip = getArguments().getBoolean("display");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quick_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 首先设置是否显示顶部tip
        view.findViewById(R.id.tip).setVisibility(showTip? View.VISIBLE : View.GONE);
        // Both buttons use this fragment as listener, and onClick tells them apart by view id.
        getCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_code:

                // 验证手机号码
                if (!validatePhone())
                    return;

                // Requests the code for the text in the field as it is now, after validatePhone
                // has accepted it.
                new QuickLoginGetCodeTask(this,
                    getActivity().getApplicationContext(),
                    phoneInput.getText().toString()).execute();
                break;
            case R.id.login:

                if (!validatePhone())
                    return;

                // Checks run in a fixed order: phone format, then a non-empty code, then a stored
                // phone, then stored phone equal to field text; each failure shows a message and
                // returns before any task starts.
                boolean bValidate = false;
                if (!TextUtils.isEmpty(codeInput.getText().toString())) {
                    bValidate = true;
                } else {
                    ToastUtil.show(getActivity(), getString(R.string.first_input_code));
                    codeInput.setFocusable(true);
                    codeInput.requestFocus();
                }

                if (!bValidate)
                    return;

                // An empty stored phone means no code was requested from this fragment, so the
                // same prompt as an empty code is shown.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.show(getActivity().getApplicationContext(), getString(R.string.first_input_code));
                    return;
                }

                final String currentPhone = phoneInput.getText().toString();
                // 处理输入的手机号码与请求验证码的手机号码不一致的情况
                if (!TextUtils.isEmpty(phone) && !TextUtils.equals(phone, currentPhone)) {
                    // Example: a code is requested for number A, then the field is edited to B;
                    // the dialog names A, its confirm button is handled by dialogClickListener,
                    // and cancel has no listener.
                    dialog =  DialogUtils.showAlertDialog(getActivity(), "快捷登录", getString(R.string.bind_mobile_phone_number_not_match, phone), 0,
                            getString(R.string.bind_mobile_phone_dialog_modify_number),
                            "取消", dialogClickListener, null);
                    return;
                }

                // Expects cityStore.getCity() to be non-null, since its id is read without a
                // check.
                new QuickLoginTask(this,
                        getActivity().getApplicationContext(),
                        phone,
                        codeInput.getText().toString(),
                        cityStore.getCity().getId(),
                        AppConfig.sDeviceId).execute();
                break;
        }
    }

    /**
     * Returns true only when StringUtils.checkMobilePhone accepts the field text; otherwise it
     * shows a toast and moves focus to the phone field.
     */
    private boolean validatePhone() {
        boolean bValidate = false;
        if (StringUtils.checkMobilePhone(phoneInput.getText().toString())) {
            bValidate = true;
        } else {
            ToastUtil.show(getActivity(), getString(R.string.input_correct_number));
            phoneInput.setFocusable(true);
            phoneInput.requestFocus();
        }
        return bValidate;
    }

    /**
     * Set in a field initializer, so the listener holds this fragment from construction on, before
     * any view exists.
     */
    private View.OnClickListener dialogClickListener = new QuickLoginDialogClickListener(this);

    // 定时器
    Handler handler = new QuickLoginCountdownHandler(this);
}
