/*
 * Lets the user bind a mobile number for the first time or change the bound one, depending on
 * whether the launching intent carries a non-empty "phone" extra. onCreate adapts the labels for
 * the first-binding case and attaches the get-code and change-number click helpers, which are
 * built with a reference to this activity. The static helpers are called with that activity to
 * show the number-mismatch dialog and the bind confirmation dialog, or to finish. Finishing
 * returns RESULT_OK with the trimmed new number under "phone". A back press also returns
 * RESULT_OK, but with an empty "phone".
 */
package com.sankuai.hotel.buy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.inject.Inject;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;
import com.sankuai.meituan.model.dataset.PhoneBinderDataSet;

import roboguice.inject.InjectView;

import com.sankuai.common.utils.DialogUtils;

public class PhoneBinderActivity extends ActionBarActivity {

    @InjectView(R.id.old_mobile_phone_label)
    private TextView oldPhoneLabel;

    @InjectView(R.id.old_mobile_phone) EditText oldPhone;

    @InjectView(R.id.new_mobile_phone_label)
    private TextView newPhoneLabel;

    /**
     * The value finishWithNewPhone reads and returns to the caller.
     */
    @InjectView(R.id.new_mobile_phone) EditText newPhone;

    @InjectView(R.id.get_code) private Button getCodeButton;

    @InjectView(R.id.code) EditText code;

    @InjectView(R.id.layout_change_cellphone) private Button changeCellphoneButton;

    @InjectView(R.id.tips) private TextView tips;

    @Inject
    PhoneBinderDataSet mPhoneBinderDataSet;

    /**
     * The number the verification code was requested for; it starts empty and is quoted back in
     * the mismatch dialog.
     */
    String phoneForCode = "";

    /**
     * Created at field initialization with this activity, but attached to the buttons only in
     * onCreate, after setContentView has injected the views.
     */
    private View.OnClickListener getCodeListener = new GetCodeListener(this);

    private View.OnClickListener changeCellphoneListener = new ChangePhoneListener(this);

    /**
     * Passed to DialogUtils by showBindConfirmDialog.
     */
    DialogInterface.OnClickListener confirmListener = new ConfirmDialogListener(this);

    // 输入的手机号与获取验证码的手机号不一致时提示
    static void showPhoneMismatchDialog(PhoneBinderActivity activity) {
        // Offers only a negative button, whose helper gets the activity so the number can be
        // edited.
        new AlertDialog.Builder(activity).setTitle("绑定手机号")
                .setMessage("您输入的手机号与获取验证码的手机号(" + activity.phoneForCode + ")不匹配")
                .setNegativeButton("修改手机号", new ModifyPhoneListener(activity)).show();
    }

    // 绑定成功后的确认对话框
    static void showBindConfirmDialog(PhoneBinderActivity activity) {
        // The message uses the same empty-"phone" test as onCreate, so first-time binders see the
        // first-time wording.
        DialogUtils.showDialogWithButton(activity, "",
                TextUtils.isEmpty(activity.getIntent().getStringExtra("phone"))
                        ? activity.getString(R.string.bind_mobile_phone_for_the_first_time_dialog_msg)
                        : activity.getString(R.string.bind_mobile_phone_dialog_msg), 0,
                activity.getString(R.string.bind_mobile_phone_buy_button_text), null, activity.confirmListener, null);
    }

    // 将新手机号作为结果返回
    static void finishWithNewPhone(PhoneBinderActivity activity) {
        Intent intent = new Intent();
        // Trimmed so spaces typed around the number are not returned to the caller.
        intent.putExtra("phone", activity.newPhone.getText().toString().trim());
        activity.setResult(RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        setTitle("绑定手机号");
        setHomeAsUpEnable(true);
        String oldCellPhone = getIntent().getStringExtra("phone");
        // With no current number there is nothing to change, so the old-number label and field are
        // hidden and the new-number field is relabelled.
        if (TextUtils.isEmpty(oldCellPhone)) { // 第一次绑定
            setTitle(R.string.bind_mobile_phone_title);
            oldPhoneLabel.setVisibility(View.GONE);
            oldPhone.setVisibility(View.GONE);
            newPhoneLabel.setText(R.string.bind_mobile_phone_for_the_first_time_phone_label);
            tips.setText(R.string.bind_mobile_phone_tips);
        }

        getCodeButton.setOnClickListener(getCodeListener);
        changeCellphoneButton.setOnClickListener(changeCellphoneListener);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the injected view references once the activity is destroyed.
        oldPhoneLabel = null;
        oldPhone = null;
        newPhoneLabel = null;
        newPhone = null;
        getCodeButton = null;
        code = null;
        changeCellphoneButton = null;
        tips = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // A repeat count of 0 means only the first event of a held back key finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
            Intent intent = new Intent();
            // RESULT_OK with an empty "phone" means the screen was left without a new number.
            intent.putExtra("phone", "");
            setResult(RESULT_OK, intent);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, keyEvent);
        }
    }

}
