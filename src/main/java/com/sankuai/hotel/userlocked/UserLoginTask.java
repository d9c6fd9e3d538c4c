/*
 * Background login run after the unlock page returns a token: compute sends a LoginRequest built
 * from AppEnvironment.uuid and returns the User. The task drives its UserUnlockActivity directly,
 * creating that activity's progressDialog in onPreExecute. On success it logs the user into the
 * activity's UserCenter and finishes with RESULT_OK; on error it shows a toast and goes through
 * cancelUnlock. A locked-account error is sent to the locked dialog by the base class.
 */
package com.sankuai.hotel.userlocked;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.sankuai.hotel.global.AppEnvironment;
import com.sankuai.meituan.model.account.bean.User;
import com.sankuai.meituan.model.account.datarequest.login.LoginRequest;

import java.io.IOException;

final class UserLoginTask extends UserLockedCallback<User> {

    final UserUnlockActivity unlockActivity;

    public UserLoginTask(final UserUnlockActivity activity) {
        super(activity);
        this.unlockActivity = activity;
    }

    @Override
    public final void onError(final Exception e) {
        super.onError(e);
        // Closes the dialog created in onPreExecute; the null check keeps this from failing if the
        // field was never set.
        if (unlockActivity.progressDialog != null) {
            unlockActivity.progressDialog.dismiss();
        }
        Toast.makeText(unlockActivity, "登录失败", Toast.LENGTH_LONG).show();
        unlockActivity.cancelUnlock();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        unlockActivity.progressDialog = new ProgressDialog(unlockActivity);
        unlockActivity.progressDialog.setMessage("正在登录...");
        unlockActivity.progressDialog.setCancelable(false);
        unlockActivity.progressDialog.show();
    }

    @Override
    public final void onResult(final User result) {
        super.onResult(result);
        if (unlockActivity.progressDialog != null) {
            unlockActivity.progressDialog.dismiss();
        }
        // UserCenter is updated before the result is set and the activity finishes.
        unlockActivity.userCenter.login(result);
        unlockActivity.setResult(Activity.RESULT_OK);
        unlockActivity.finish();
    }

    @Override
    protected final User compute() throws IOException {
        // Only the uuid is passed here; UserUnlockActivity stores the token in UserCenter with
        // setToken just before it calls execute.
        return new LoginRequest(AppEnvironment.uuid).execute();
    }

}
