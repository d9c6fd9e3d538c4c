/*
 * Final step of phone sign-up: the user enters a new password twice, it is checked locally, and
 * then phone, verify code, password, city id and device id are sent to the server on a background
 * task. The phone and verify code come from fragment arguments set by the parent. The parent
 * fragment receives the signed-up user through Callbacks. The keyboard Done action on the confirm
 * field and the sign-up button both start the same signup check, and a result is delivered only
 * while the fragment is still added.
 */
package com.sankuai.hotel.signup;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.inject.Inject;
import com.sankuai.common.utils.DialogUtils;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.hotel.base.task.AbstractModelAsyncTask;
import com.sankuai.hotel.controller.CityStore;
import com.sankuai.hotel.global.AppConfig;
import com.sankuai.meituan.model.account.bean.User;
import com.sankuai.meituan.model.account.datarequest.signup.SetPasswordRequest;
import com.sankuai.meituan.model.account.datarequest.signup.SignUpResult;
import com.sankuai.model.Request;

import roboguice.util.Ln;

public class SetPasswordFragment extends BaseRoboFragment implements TextView.OnEditorActionListener, View.OnClickListener {
	
	public static final String  ARG_PHONE = "phone";
	public static final String ARG_VERIFY_CODE = "verify_code";

	/**
	 * Implemented by the parent fragment; onSignUp is called once the server accepts the password.
	 */
	public interface Callbacks {
		void onSignUp(String mobile, String password, User user);
	}

	/**
	 * Only logs; it is used before attach and after detach so calls through callbacks always have
	 * a target.
	 */
	private static Callbacks emptyCallbacks = new Callbacks() {

		@Override
		public void onSignUp(String mobile, String password, User user) {
			Ln.d(String.format("emptyCallbacks onSignUp?mobile=%s&user=%s", mobile, user));
		}
	};

	Callbacks callbacks = emptyCallbacks;
	
	private String phone;
	
	private String verifyCode;
	
	@Inject
	private CityStore cityController;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
        // Only the parent fragment is checked, not the activity, so attaching under a parent that
        // lacks Callbacks fails at once.
        if(!(getParentFragment() instanceof Callbacks)){
        	throw new IllegalStateException("parent fragment must implement fragment's callbacks.");
        }
        callbacks = (Callbacks) getParentFragment();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		callbacks = emptyCallbacks;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, phone and verifyCode stay null and are passed to the request as null.
		if(getArguments() != null){
			phone = getArguments().getString(ARG_PHONE);
			verifyCode = getArguments().getString(ARG_VERIFY_CODE);
		}
	}
            	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signup_set_password, container, false);
	    return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        ((EditText) view.findViewById(R.id.password_confirm_edit)).setOnEditorActionListener(this);
        view.findViewById(R.id.signup_button).setOnClickListener(this);
	}

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Returning false does not consume the Done action, so default editor handling still runs.
        if(actionId == EditorInfo.IME_ACTION_DONE){
            signup();
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        signup();
    }
    
    private void signup(){
    	EditText editText = (EditText) getView().findViewById(R.id.password_edit);
    	String password = editText.getText().toString();
        // Accepted length is 6 to 32 characters inclusive: 5 characters are rejected, 6 and 32
        // pass, and 33 is rejected. An empty field also fails the lower bound.
        if(TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 32){
            Animation shakeAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
            editText.startAnimation(shakeAnim);
            editText.setError(getString(R.string.password_illegal_hint));
            return;
        }
        // Confirmation is compared only after the length rule passes, so each attempt marks at
        // most one field with an error.
        editText = (EditText) getView().findViewById(R.id.password_confirm_edit);
        if(!password.equals(editText.getText().toString())){
            Animation shakeAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
            editText.startAnimation(shakeAnim);
            editText.setError(getString(R.string.password_inconsistent_hint));
            return;
        }
        // With no current city, -1 is sent; the long id is narrowed to int for the request.
        long cityId = (cityController.getCity() == null? -1 : cityController.getCity().getId());
        new SetPasswordTask(phone, verifyCode, password, (int)cityId).execute();
    }
    
    /**
     * Takes its inputs at click time, so later edits to the fields do not change a request that is
     * already running.
     */
    private class SetPasswordTask extends AbstractModelAsyncTask<SignUpResult> {

    	private final String phone;
    	
    	private final String verifyCode;
    	
    	private final String password;
    	
    	private final int cityId;
    	
        public SetPasswordTask(String phone, String verifyCode, String password, int cityId) {
        	this.phone = phone;
        	this.verifyCode = verifyCode;
        	this.password = password;
        	this.cityId = cityId;
        }

        @Override
        protected SignUpResult doLoadData() throws Exception {
            SetPasswordRequest request = new SetPasswordRequest(phone, verifyCode, password, cityId, AppConfig.sDeviceId);
            return request.execute(Request.Origin.NET);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        
        @Override
        protected void onPostExecute(SignUpResult signUpResult) {
            super.onPostExecute(signUpResult);
            // The fragment may have been removed while the request ran, so its activity and
            // callbacks are not touched and the result is dropped.
            if (!isAdded()) {
                return;
            }
            // A null result is shown as a generic loading failure, kept separate from the server's
            // own error message.
            if (signUpResult == null) {
                DialogUtils.showToast(getSherlockActivity(), R.string.loading_fail_try_afterwhile);
                return;
            }
            if(signUpResult.isOk()){
                // Hands the parent the phone, the verify code and the user from the response.
                callbacks.onSignUp(phone, verifyCode, signUpResult.getUserinfo());
            }else{
                DialogUtils.showToast(getSherlockActivity(), signUpResult.getErrorMsg());
            }
        }
    }
}
