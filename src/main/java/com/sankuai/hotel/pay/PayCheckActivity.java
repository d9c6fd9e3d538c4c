/*
 * Runs the screen that checks an order by code. It asks the server, through a "checkmobile" RPC,
 * to send a code for the order, then lets the user type the code and hands it back to the caller
 * in a "code" extra with RESULT_OK. The request runs on a RoboAsyncTask: progress and result
 * handling happen on the UI thread and the HTTP call runs in the background. After a successful
 * send, a 60-second countdown keeps the resend link disabled. The confirm button is enabled only
 * while the code field has text.
 */
package com.sankuai.hotel.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.inject.Inject;
import com.sankuai.common.utils.DialogUtils;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;
import roboguice.util.RoboAsyncTask;

public class PayCheckActivity extends ActionBarActivity implements View.OnClickListener, TextWatcher, OnEditorActionListener {

    public static final String KEY_SEND_CODE_IMMEDIATELY = "sendCodeImmediately";
    public static final String KEY_ORDER_ID = "orderId";
    public static final String KEY_PHONE = "phone";

    /**
     * When true, the request is sent from onCreate and resend stays disabled until it succeeds or
     * fails.
     */
    @InjectExtra(value = KEY_SEND_CODE_IMMEDIATELY)
    private boolean mSendCodeImmediately;

    /**
     * Sent to the server as the "orderid" parameter.
     */
    @InjectExtra(value = KEY_ORDER_ID)
    long mOrderId;

    @InjectView(R.id.phone)
    private TextView mTextViewPhone;

    @InjectView(R.id.code)
    private EditText mEditTextCode;

    @InjectView(R.id.confirm)
    private Button mButtonConfirm;

    /**
     * Runs the POST inside the task's background call().
     */
    @Inject
    HttpClient mHttpClient;

    /**
     * Holds at most one running timer. startCountDown replaces it and onDestroy clears it.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * Optional extra. When it is empty, the phone view keeps the text it has from the layout.
     */
    @InjectExtra(optional = true, value = KEY_PHONE)
    private String mPhone;

    @InjectView(R.id.resend)
    TextView mTextViewResend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_check_layout);
        setTitle(R.string.pay_check_title);
        // stretch the window to full width
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        if (!TextUtils.isEmpty(mPhone)) {
            mTextViewPhone.setText(mPhone);
        }
        mButtonConfirm.setOnClickListener(this);
        mTextViewResend.setOnClickListener(this);
        mEditTextCode.setOnEditorActionListener(this);
        mEditTextCode.addTextChangedListener(this);
        // Disabling resend before sending blocks a second request while this one is in flight.
        // onException enables it again.
        if (mSendCodeImmediately) {
            mTextViewResend.setEnabled(false);
            sendCode();
        } else {
            mTextViewResend.setEnabled(true);
        }
    }

    /**
     * Cancelling the old timer first stops two timers from both writing the resend label.
     */
    void startCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // Runs 60,000 ms and ticks every 1,000 ms, so the label counts down in whole seconds until
        // onFinish enables resend again.
        mCountDownTimer = new ResendCountDownTimer(60 * 1000, 1000);
        mCountDownTimer.start();
        mTextViewResend.setEnabled(false);
    }

    /**
     * The order is: onPreExecute shows progress, call() posts and extracts the first RPC result,
     * then onSuccess or onException runs, and onFinally always hides the progress dialog.
     */
    private void sendCode() {
        new RoboAsyncTask<String>(getApplicationContext()) {

            @Override
            protected void onPreExecute() throws Exception {
                showProgressDialog("请求发送中...");
            };

            @Override
            protected void onSuccess(String t) throws Exception {
                JSONObject obj = new JSONObject(t);
                // Any nonzero "success" value counts as failure. The server's "msg" is thrown so
                // that it is shown by onException, and the countdown is not started.
                if (obj.getInt("success") != 0) {
                    throw new Exception(obj.getString("msg"));
                }
                DialogUtils.showToast(PayCheckActivity.this, R.string.pay_check_msg);
                startCountDown();
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                DialogUtils.showToast(PayCheckActivity.this, e.getMessage());
                // No countdown runs after a failure, so the plain resend label is restored and the
                // user can retry right away.
                mTextViewResend.setText(R.string.pay_check_resend_msg);
                mTextViewResend.setEnabled(true);
            };

            @Override
            protected void onFinally() throws RuntimeException {
                hideProgressDialog();
            };

            @Override
            public String call() throws Exception {
                HttpPost post = new HttpPost("https://www.shop.example/api/mobilerpc");
                // The form field "json" carries a one-element array. For order 123 it reads about
                // [{"params":{"orderid":123},"method":"checkmobile","v":"1"}], though HashMap key
                // order may vary.
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("orderid", mOrderId);
                HashMap<String, Object> rpc = new HashMap<String, Object>();
                rpc.put("params", params);
                rpc.put("method", "checkmobile");
                rpc.put("v", "1");
                String jsonString = gson.toJson(rpc);
                ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
                parameters.add(new BasicNameValuePair("json", "[" + jsonString + "]"));
                UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(parameters);
                post.setEntity(formEntity);
                HttpResponse response = mHttpClient.execute(post);
                // The response is read as UTF-8 and must have a JSON array at its root. An empty
                // array becomes an HttpResponseException with status 400.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
                JsonElement jsonElement = new JsonParser().parse(bufferedReader);
                if (!jsonElement.isJsonArray()) {
                    throw new JsonParseException("Root is not JsonArray");
                }
                JsonArray jsonArray = jsonElement.getAsJsonArray();
                if (jsonArray.size() <= 0) {
                    throw new HttpResponseException(400, "rpc result is null");
                }
                // Only the first element is returned, re-serialized as a string for onSuccess. For
                // example, [{"success":0}] yields "{"success":0}".
                JsonObject result = jsonArray.get(0).getAsJsonObject();
                return result.toString();
            }
        }.execute();
    }

    /**
     * Resend repeats the same request, and the countdown restarts only when that request succeeds.
     */
    private void resendCode() {
        sendCode();
    }

    /**
     * No check is made here; the caller receives the raw text of the field.
     */
    private void confirm() {
        Intent data = new Intent();
        data.putExtra("code", mEditTextCode.getText().toString());
        setResult(RESULT_OK, data);
        finish();
    }

    private class ResendCountDownTimer extends CountDownTimer {

        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates. For example, 45,800 ms left shows as 45.
            mTextViewResend.setText(getString(R.string.pay_check_resend_msg_with_time_count_down, millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            mTextViewResend.setEnabled(true);
            mTextViewResend.setText(R.string.pay_check_resend_msg);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops ticks from updating the resend label after the activity is
        // destroyed.
        super.onDestroy();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.confirm:
            confirm();
            break;
        case R.id.resend:
            resendCode();
            break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing the last character disables confirm, and typing one character enables it.
        mButtonConfirm.setEnabled(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // The keyboard's Done action does the same as tapping confirm. Other actions return false,
        // so default handling still applies.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            confirm();
            handled = true;
        }
        return handled;
    }
}
