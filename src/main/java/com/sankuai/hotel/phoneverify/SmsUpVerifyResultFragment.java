/*
 * Shows why verification did not succeed and lets the user resend the SMS or keep waiting. A
 * "timeout" argument picks the text: timeout means the SMS did not arrive, otherwise the content
 * was wrong, with the code and server number shown. Arguments are read in onCreate, and the views
 * are filled in onViewCreated. Both buttons report to the parent's Callbacks through one click
 * handler.
 */
package com.sankuai.hotel.phoneverify;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.hotel.common.utils.FragmentUtils;

import roboguice.inject.InjectView;

public class SmsUpVerifyResultFragment extends BaseRoboFragment implements View.OnClickListener {

    @InjectView(R.id.title)
    private TextView title;
    @InjectView(R.id.content)
    private TextView content;
    @InjectView(R.id.resend)
    private Button resend;
    @InjectView(R.id.wait)
    private Button wait;
    private Callbacks callbacks;
    private boolean timeout;
    private String serverMobile;
    private String code;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        callbacks = FragmentUtils.getParent(this, Callbacks.class);
        if (callbacks == null) {
            throw new IllegalStateException("parent should implement Callbacks");
        }
    }

    @Override
    public void onDetach() {
        callbacks = null;
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys must match those the creator puts in the Bundle. If getArguments() returns
        // null, this line throws NullPointerException.
        timeout = getArguments().getBoolean("timeout", false);
        serverMobile = getArguments().getString("mobile");
        code = getArguments().getString("code");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sms_up_verify_result, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        resend.setOnClickListener(this);
        wait.setOnClickListener(this);
        // Only the timeout case makes the wait button visible; otherwise its visibility comes from
        // the layout.
        if (timeout) {
            title.setText(R.string.sms_not_arrived);
            content.setText(R.string.sms_not_arrived_description);
            wait.setVisibility(View.VISIBLE);
        } else {
            title.setText(R.string.sms_content_error);
            // The stored code and server number are passed as format arguments, so the user can
            // see what to send and where.
            content.setText(getString(R.string.sms_content_error_description, code, serverMobile));
        }
    }

    @Override
    public void onClick(View view) {
        // Both buttons share this listener, so the view id picks the action; clicks after detach
        // are dropped.
        if (view.getId() == R.id.resend) {
            if (callbacks != null) {
                callbacks.resendSms();
            }
        } else if (view.getId() == R.id.wait) {
            if (callbacks != null) {
                callbacks.continueCheck();
            }
        }
    }

    public interface Callbacks {
        void resendSms();

        void continueCheck();
    }
}
