/*
 * Asks the server whether the old number must be verified before it can be changed, then fills the
 * activity's content area with the fragment for the next step. verifyChecked is set on the
 * activity for every result that reaches onSuccess, whether ok or not. Progress is shown from
 * onPreExecute until onFinished, and exceptions go to the user-locked dialog.
 */
package com.sankuai.hotel.bindphone;

import android.os.Bundle;

import com.sankuai.hotel.R;
import com.sankuai.hotel.userlocked.UserLockedCallback;
import com.sankuai.hotel.userlocked.UserLockedDialog;
import com.sankuai.meituan.model.account.datarequest.phone.CheckNeedVerifyRequest;
import com.sankuai.meituan.model.account.datarequest.phone.CheckNeedVerifyResult;

final class CheckNeedVerifyTask extends UserLockedCallback {
    final PhoneBindActivity activity;

    private CheckNeedVerifyTask(PhoneBindActivity activity) {
        super(activity);
        this.activity = activity;
    }

    CheckNeedVerifyTask(PhoneBindActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public final void onError(Exception exception) {
        UserLockedDialog.showUserLockedDialog(exception, this.activity);
    }

    @Override
    protected final void onPreExecute() {
        this.activity.showProgressDialog(this.activity.getString(R.string.connecting));
    }

    @Override
    public final void onSuccess(Object result) {
        CheckNeedVerifyResult checkNeedVerifyResult = (CheckNeedVerifyResult) result;
        this.activity.verifyChecked = true;
        // An ok result means verification is required. Otherwise, smsMode 1 selects
        // UpChangePhoneNumberFragment, with the phone passed as its "phone" argument, and any
        // other mode selects ChangePhoneNumberFragment.
        if (checkNeedVerifyResult.isOk()) {
            VerifyOldPhoneNumberFragment fragment = VerifyOldPhoneNumberFragment.newInstance(this.activity.phone);
            // commitAllowingStateLoss lets the replace go through even if the activity has already
            // saved its state, where commit would throw. The cost is that this change can be lost
            // on restore.
            this.activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitAllowingStateLoss();
        } else if (this.activity.smsMode == 1) {
            UpChangePhoneNumberFragment up = new UpChangePhoneNumberFragment();
            Bundle bundle = new Bundle();
            bundle.putString("phone", this.activity.phone);
            up.setArguments(bundle);
            this.activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, up).commitAllowingStateLoss();
        } else {
            ChangePhoneNumberFragment fragment = ChangePhoneNumberFragment.newInstance(this.activity.from, this.activity.phone);
            this.activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected final Object compute() {
        return (CheckNeedVerifyResult) new CheckNeedVerifyRequest().execute();
    }

    @Override
    public final void onFinished() {
        this.activity.hideProgressDialog();
    }
}
