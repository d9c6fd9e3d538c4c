/*
 * Masks and stores the newly bound phone number, and forwards received SMS codes into the hosted
 * input fragment. getCode remembers the new number, and onVerifyOk later masks it for UserCenter
 * and returns it to the calling activity. onCodeException offers a confirmed resend for one
 * specific error status.
 */
package com.sankuai.hotel.bindphone;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.google.inject.Inject;
import com.sankuai.common.utils.Utils;
import com.sankuai.hotel.R;
import com.sankuai.hotel.phoneverify.SmsUpVerifyUIFragment;
import com.sankuai.meituan.model.account.UserCenter;
import com.sankuai.meituan.model.account.datarequest.verify.VerifyCode;

import org.apache.http.client.HttpResponseException;

public abstract class BPSmsUpVerifyUIFragment extends SmsUpVerifyUIFragment
{

    @Inject
    private UserCenter userCenter;
    /**
     * Last new number passed to getCode. onVerifyOk reads it, so getCode must run before
     * verification succeeds.
     */
    private String phone;

    @Override
    public void getCode(final String newPhone, final String oldPhone, final boolean confirm)
    {
        super.getCode(newPhone, oldPhone, confirm);
        // Recorded after the superclass call, keeping the number of the most recent request.
        this.phone = newPhone;
    }

    @Override
    public void onCodeGot(VerifyCode verifyCode)
    {
        // The code is passed on only when the child in content_layout is an
        // UpChangePhoneInputFragment; otherwise it is dropped.
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.content_layout);
        if (fragment instanceof UpChangePhoneInputFragment)
        {
            ((UpChangePhoneInputFragment) fragment).onCodeGot(verifyCode.damobile, verifyCode.code);
        }
    }

    @Override
    public void onVerifyOk(final Object result)
    {
        // Keeps the first three characters and everything from index 7, so "13812345678" becomes
        // "138****5678". The number needs at least 7 characters.
        String phone = this.phone.substring(0, 3) + "****" + this.phone.substring(7);
        userCenter.setMobile(phone);
        final Intent intent = new Intent();
        // The activity result carries the unmasked number, while UserCenter gets the masked form.
        intent.putExtra("phone", this.phone);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
        Utils.msgShow(getActivity(), R.string.bind_mobile_phone_dialog_title_bind_success);
    }

    @Override
    public void onCodeException(final String newPhone, final String oldPhone, final Exception exc)
    {
        // Only an HttpResponseException with status 101055 is handled here; every other exception
        // is ignored by this override.
        if (exc instanceof HttpResponseException && 101055 == ((HttpResponseException) exc).getStatusCode())
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(exc.getMessage()).setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(final DialogInterface dialog, final int which)
                {
                    // Repeats the request with confirm set to true once the user accepts.
                    getCode(newPhone, oldPhone, true);
                }
            }).setNegativeButton(R.string.dialog_cancel, null).show();
        }
    }
}
