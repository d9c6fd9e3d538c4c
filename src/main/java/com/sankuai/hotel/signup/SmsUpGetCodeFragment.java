/*
 * First screen of SMS sign-up: the user enters a mobile number, accepts the user agreement and
 * asks the parent for a code. The parent answers in one of two ways. onCodeGot switches this
 * screen to SMS-up mode, where the same button asks the parent to send an SMS from the device and
 * the tips area shows the code and the server number. requestSmsDownCode asks the server to text a
 * code to the phone and reports success through onSmsDownSent. The show-result button asks the
 * parent to check the verification.
 */
package com.sankuai.hotel.signup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.sankuai.common.utils.DialogUtils;
import com.sankuai.hotel.R;
import com.sankuai.hotel.account.MeituanTermsActivity;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.hotel.base.task.AbstractModelAsyncTask;
import com.sankuai.hotel.common.utils.FragmentUtils;
import com.sankuai.hotel.common.utils.StringUtils;
import com.sankuai.hotel.phoneverify.SmsUpVerifyCallbacks;
import com.sankuai.meituan.model.account.datarequest.signup.GetCodeRequest;
import com.sankuai.meituan.model.account.datarequest.signup.SignUpResult;
import com.sankuai.model.Request;

import roboguice.inject.InjectView;

public class SmsUpGetCodeFragment extends BaseRoboFragment implements TextView.OnEditorActionListener , TextWatcher, View.OnClickListener {

    /**
     * Adds the SMS-down step to the shared verify callbacks that the parent already implements.
     */
    public interface Callbacks extends SmsUpVerifyCallbacks{
        public void onSmsDownSent(String phone);
    }
    
    /**
     * Server number to text; it stays null until onCodeGot, and once set it turns the get-code
     * button into a send-SMS button.
     */
    private String serverPhone;

    /**
     * Set in onAttach and cleared in onDetach; each use checks for null because clicks and task
     * results can arrive after detach.
     */
    Callbacks callbacks;

    @InjectView(R.id.phone_edit)
    private EditText phoneEditText;

    @InjectView(R.id.user_agreement_checkbox)
    private CheckBox agreementCheckBox;

    @InjectView(R.id.get_code_button)
    private Button getCodeBtn;

    @InjectView(R.id.tips)
    private TextView tipsTextView;

    @InjectView(R.id.show_result)
    private Button showResultBtn;
    
    @InjectView(R.id.tips_container)
    private View tipsContainer;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // FragmentUtils.getParent looks up a parent implementing Callbacks; if none is found,
        // attach fails instead of a later click.
        callbacks = FragmentUtils.getParent(this, Callbacks.class);
        if(callbacks == null){
            throw new IllegalStateException("parent should implement Callbacks");
        }
    }

    @Override
    public void onDetach() {
        callbacks = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sms_up_signup_getcode, container, false);
        return view;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        phoneEditText.setOnEditorActionListener(this);
        phoneEditText.addTextChangedListener(this);
        TextView agreementView = (TextView) view.findViewById(R.id.user_agreement_text_link);
        // ORs the underline flag into the existing paint flags, so the agreement text is
        // underlined and its other flags are kept.
        agreementView.setPaintFlags(agreementView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        agreementView.setOnClickListener(this);
        getCodeBtn.setOnClickListener(this);
        showResultBtn.setOnClickListener(this);
    }
    
    /**
     * Called by the parent in SMS-up mode. It changes only the button label and the tips; onClick
     * reads serverPhone to choose sendSms on the next press.
     */
    public void onCodeGot(String serverPhone, String code){
        this.serverPhone = serverPhone;
        getCodeBtn.setText(R.string.send_sms_with_this_device);
        tipsContainer.setVisibility(View.VISIBLE);
        tipsTextView.setText(Html.fromHtml(getString(R.string.sms_content_tip, code, serverPhone)));
    }
    
    /**
     * Starts the SMS-down request; on success the parent moves on through onSmsDownSent.
     */
    public void requestSmsDownCode(String phone){
        new GetCodeTask(phone).exe();
    }
    
    private class GetCodeTask extends AbstractModelAsyncTask<SignUpResult> {

        private final String phone;
        
        public GetCodeTask(String phone) {
            this.phone = phone;
        }

        @Override
        protected SignUpResult doLoadData() throws Exception {
            GetCodeRequest request = new GetCodeRequest(phone);
            return request.execute(Request.Origin.NET);
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        
        @Override
        protected void onPostExecute(SignUpResult signUpResult) {
            super.onPostExecute(signUpResult);
            // Drops the result if the fragment was removed while the request ran.
            if (!isAdded()) {
                return;
            }
            if (signUpResult == null) {
                DialogUtils.showToast(getSherlockActivity(), R.string.loading_fail_try_afterwhile);
                return;
            }
            if(signUpResult.isOk()){
                if(callbacks != null){
                    callbacks.onSmsDownSent(phone);
                }
            }else{
                DialogUtils.showToast(getSherlockActivity(), signUpResult.getErrorMsg());
            }
        }
    }
    
    private void getCode(){
        // The agreement is checked before the number, so an unchecked box shows only the toast
        // even when the number is also invalid.
        if (!agreementCheckBox.isChecked()) {
            DialogUtils.showToast(getSherlockActivity(), R.string.not_yet_accept_mt_user_agreement);
            return;
        }
        String mobile = phoneEditText.getText().toString();
        // The length rule in afterTextChanged only enables the button; checkMobilePhone decides
        // validity here, and a failure marks the field instead of calling the parent.
        boolean isValidPhone = StringUtils.checkMobilePhone(mobile);
        if (isValidPhone) {
            if(callbacks != null){
                callbacks.getCode(mobile, null, false);
            }
        } else {
            phoneEditText.setError(getString(R.string.enter_phone));
        }
    }
    
    private void sendSms(){
        if(callbacks != null){
            callbacks.sendSms();
        }
    }
    
    private void showResult(){
        if(callbacks != null){
            callbacks.check();
        }
    }
    
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.user_agreement_text_link){
            showSignupTerms();
        }else if(view.getId() == R.id.get_code_button){
            // An empty serverPhone means no SMS-up code has been received yet, so the button
            // requests one; otherwise it asks the parent to send the SMS.
            if(TextUtils.isEmpty(serverPhone)){
                getCode();
            }else{
                sendSms();
            }
        }else if(view.getId() == R.id.show_result){
            showResult();
        }
    }
    
    private void showSignupTerms(){
        Intent intent = new Intent(getActivity(), MeituanTermsActivity.class);
        startActivity(intent);
    }
    
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Done runs getCode whatever the button state, since getCode does its own checks;
        // returning true consumes the action.
        if(actionId == EditorInfo.IME_ACTION_DONE){
            getCode();
            return true;
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The button is enabled only at exactly 11 characters, so 10 or 12 leaves it disabled.
        getCodeBtn.setEnabled(editable.length() == 11);
    }

}
