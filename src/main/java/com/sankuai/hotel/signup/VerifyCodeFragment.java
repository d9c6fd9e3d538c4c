/*
 * Second step of SMS-down sign-up: the user types the code texted to the phone given in the
 * arguments, and a background request checks it with the server before the parent is told through
 * onCodeVerified. A resend action in the options menu requests a new code. Resend is locked by a
 * 60-second countdown that ticks every second and shows the time left in the action view text. The
 * timer, the resend view and isResendEnable are shared by menu setup, click handling and the timer
 * callbacks, and the timer is cancelled when the fragment is destroyed.
 */
package com.sankuai.hotel.signup;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.sankuai.common.utils.DialogUtils;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.hotel.base.task.AbstractModelAsyncTask;
import com.sankuai.hotel.common.utils.FragmentUtils;
import com.sankuai.meituan.model.account.datarequest.signup.GetCodeRequest;
import com.sankuai.meituan.model.account.datarequest.signup.SignUpResult;
import com.sankuai.meituan.model.account.datarequest.signup.VerifyCodeRequest;
import com.sankuai.model.Request;

import roboguice.util.Ln;

public class VerifyCodeFragment extends BaseRoboFragment implements View.OnClickListener, TextWatcher, TextView.OnEditorActionListener {
	
	public static final String ARG_MOBILE = "mobile";

	public interface Callbacks {
		void onCodeVerified(String phone, String code);
	}

	/**
	 * Only logs; it is used whenever no parent is attached, so callbacks is never null.
	 */
	private static Callbacks emptyCallbacks = new Callbacks() {

		@Override
		public void onCodeVerified(String phone, String code) {
			Ln.d(String.format("exptyCallbacks onCodeVerified?mobile=%s&code=%s", phone, code));

		}
	};

	Callbacks callbacks = emptyCallbacks;

	private String phone;
	
	/**
	 * Text view inside the resend menu item; it is null until onCreateOptionsMenu, and the timer
	 * callbacks write to it.
	 */
	TextView resendButton;
	
	/**
	 * Created on the first menu creation and restarted on each resend.
	 */
	private CountDownTimer countDownTimer;
	
	/**
	 * Records whether resend is allowed, so a rebuilt menu starts in the right enabled state; only
	 * the countdown's onFinish sets it.
	 */
	boolean isResendEnable;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
        callbacks = FragmentUtils.getParent(this, Callbacks.class);
        if(callbacks == null){
        	throw new IllegalStateException("parent fragment must implement fragment's callbacks.");
        }
	}

	@Override
	public void onDetach() {
		super.onDetach();
		callbacks = emptyCallbacks;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(countDownTimer != null){
			countDownTimer.cancel();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Arguments carrying ARG_MOBILE must be set before the fragment is added, because
		// getArguments() is read here without a null check.
		phone = getArguments().getString(ARG_MOBILE);
	}
	
	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_signup_verify_code, menu);
        MenuItem resendMenu = menu.findItem(R.id.menu_resend_verify_code);
        resendButton = (TextView) resendMenu.getActionView().findViewById(R.id.text);
        resendButton.setText(R.string.resend_verify_code);
        // Starts disabled until the first countdown ends.
        resendButton.setEnabled(isResendEnable);
        resendButton.setOnClickListener(this);
        // The null check stops a menu rebuild from starting a second countdown.
        if(countDownTimer == null){
        	// Runs for 60 * 1000 ms in total, with a tick every 1000 ms.
        	countDownTimer = new ResendCountDownTimer(60 * 1000, 1000).start();
        }
    }
            	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signup_verify_code, container, false);
	    return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        ((EditText) view.findViewById(R.id.verify_code_edit)).addTextChangedListener(this);
        ((EditText) view.findViewById(R.id.verify_code_edit)).setOnEditorActionListener(this);
        view.findViewById(R.id.verify_code_button).setOnClickListener(this);
	}
	
    @Override
    public void onClick(View view) {
    	if(view.getId() == R.id.verify_code_button){
    		verifyCode();
    	}else{
    		resendCode();
    		resendButton.setEnabled(false);
        	// Calling start() on CountDownTimer begins the full 60 seconds again, and onFinish
        	// re-enables the button at the end.
        	countDownTimer.start();
    	}
    }

    private void resendCode(){
    	new GetCodeTask(phone).execute();
    }
    
    private void verifyCode() {
        // Without a view there is no field to read, so nothing is sent.
        if (getView() == null) {
            return;
        }
        Editable editable = ((EditText) getView().findViewById(R.id.verify_code_edit)).getText();
        // An empty code sends nothing and shows no error.
        if (editable == null || TextUtils.isEmpty(editable)){
            return;
        }
        new VerifyCodeTask(phone, editable.toString()).execute();
    }
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	@Override
	public void afterTextChanged(Editable s) {
		// Enables verification for any non-empty input; the code's length is not checked here.
		if (getView()!=null) {
			getView().findViewById(R.id.verify_code_button).setEnabled(s.length()>0);
		}
	}
	
	@Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if(actionId == EditorInfo.IME_ACTION_DONE){
            verifyCode();
            return true;
        }
        return false;
    }
    /**
     * Keeps the phone and the typed code, so the parent receives exactly the pair the server
     * accepted.
     */
    private class VerifyCodeTask extends AbstractModelAsyncTask<SignUpResult> {

    	private final String phone;
    	
    	private final String verifyCode;
    	
        public VerifyCodeTask(String phone, String verifyCode) {
        	this.phone = phone;
        	this.verifyCode = verifyCode;
        }

        @Override
        protected SignUpResult doLoadData() throws Exception {
            VerifyCodeRequest request = new VerifyCodeRequest(phone, verifyCode);
            return request.execute(Request.Origin.NET);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        
        @Override
        protected void onPostExecute(SignUpResult signUpResult) {
            super.onPostExecute(signUpResult);
            if (!isAdded()) {
                return;
            }
            if (signUpResult == null) {
                DialogUtils.showToast(getSherlockActivity(), R.string.loading_fail_try_afterwhile);
                return;
            }
            if(signUpResult.isOk()){
                callbacks.onCodeVerified(phone, verifyCode);
            }else{
                DialogUtils.showToast(getSherlockActivity(), signUpResult.getErrorMsg());
            }
        }
    }

    /**
     * Only sends the resend request; its outcome is not shown, and the countdown was already
     * restarted by the click.
     */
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
            if (!isAdded()) {
                return;
            }
        }
    }
    
    private class ResendCountDownTimer extends CountDownTimer{

		public ResendCountDownTimer(long millisInFuture,
				long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			resendButton.setText(R.string.resend_verify_code);
			resendButton.setEnabled(true);
			isResendEnable = true;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if(!isAdded()){
				return;
			}
			// Seconds come from integer division: 59500 ms left shows 59, and 999 ms shows 0.
			resendButton.setText(getString(R.string.resend_verify_code_countdown, millisUntilFinished/1000));
		}
    	
    }
}
