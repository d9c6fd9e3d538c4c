/*
 * Logs a user in with a mobile number and a received code, as a ResultLoader. compute sends the
 * login request with the selected city and device id, then fetches the user's profile with the
 * returned token. onResult passes the user to the user center and closes the activity. onError
 * shows server login errors in a dialog and other failures as a toast.
 */
package com.sankuai.hotel.login;

import android.app.AlertDialog;

import com.sankuai.common.utils.DialogUtils;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ResultLoader;
import com.sankuai.hotel.global.AppEnvironment;
import com.sankuai.meituan.model.account.LoginErrorException;
import com.sankuai.meituan.model.account.bean.User;
import com.sankuai.meituan.model.account.datarequest.login.DynamicLoginInfo;
import com.sankuai.meituan.model.account.datarequest.login.DynamicLoginRequest;
import com.sankuai.meituan.model.account.datarequest.userinfo.UserInfoRequest;

import java.io.IOException;

final class DynamicLoginTask extends ResultLoader {

    final DynamicLoginWorkerFragment workerFragment;

    final String mobile;

    final String verifyCode;

    /**
     * Stays -1 until compute has finished both requests; it then holds the new-registration value
     * from the login response.
     */
    int newRegistration = -1;

    DynamicLoginTask(DynamicLoginWorkerFragment fragment, String mobile, String verifyCode) {
        this.workerFragment = fragment;
        this.mobile = mobile;
        this.verifyCode = verifyCode;
    }

    @Override
    public final void onError(final Exception e) {
        if (workerFragment.getActivity() != null) {
            // Only a LoginErrorException has its message shown; any other failure, such as an
            // IOException, gets the generic toast.
            if (e instanceof LoginErrorException) {
                AlertDialog.Builder builder = new AlertDialog.Builder(workerFragment.getActivity());
                builder.setMessage(e.getMessage());
                builder.setPositiveButton(R.string.dialog_confirm, null);
                builder.setTitle(R.string.dialog_tips);
                builder.show();
            } else {
                DialogUtils.showToast(workerFragment.getActivity(), R.string.loading_fail_try_afterwhile);
            }
        }
    }

    @Override
    public final void onResult(final Object data) {
        User user = (User) data;
        // A detached fragment or a null user leaves the activity open and logs nobody in.
        if (workerFragment.getActivity() != null && user != null) {
            workerFragment.userCenter.login(user);
            workerFragment.getActivity().finish();
        }
    }

    @Override
    protected final Object compute() throws IOException {
        // With no selected city, -1 is sent as the city id.
        final long cityId = workerFragment.cityStore.getCity() == null ? -1 : workerFragment.cityStore.getCity().getId();
        // The two requests must run in this order, because the user-info request needs the token
        // that the login returns.
        final DynamicLoginInfo info = new DynamicLoginRequest(mobile, verifyCode, cityId,
                AppEnvironment.deviceId).execute();
        final User user = new UserInfoRequest(info.getToken()).execute();
        // Assigned only after both requests succeed, so an exception in either leaves it at -1.
        newRegistration = info.getNewReg();
        // The token from the login response is put on the fetched User, so the object passed to
        // userCenter.login carries it.
        user.setToken(info.getToken());
        return user;
    }

}
