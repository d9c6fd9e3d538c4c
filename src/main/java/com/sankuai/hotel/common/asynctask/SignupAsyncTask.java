/*
 * Registers a new account from phone, verification code, password and city id, then signs the new
 * user in locally. call turns the user carried in the RegisterResult into JSON with the shared
 * Gson. It passes that to the account store's syncLogin before returning the full result.
 */
package com.sankuai.hotel.common.asynctask;

import android.content.Context;

import com.google.inject.Inject;
import com.sankuai.common.account.sync.SankuaiAccount;
import com.sankuai.meituan.model.AiHotelGsonProvider;
import com.sankuai.meituan.model.account.RegisterDataSet;
import com.sankuai.meituan.model.account.bean.RegisterResult;
import com.sankuai.meituan.model.account.bean.User;

import roboguice.util.RoboAsyncTask;

public class SignupAsyncTask extends RoboAsyncTask<RegisterResult> {

    @Inject
    RegisterDataSet registerDataSet;
    protected String phone;
    protected String verifyCode;
    protected String password;
    private int cityId;

    public SignupAsyncTask(Context context, String phone, String verifyCode, String password, int cityId) {
        super(context);
        this.phone = phone;
        this.verifyCode = verifyCode;
        this.password = password;
        this.cityId = cityId;
    }

    @Override
    public RegisterResult call() throws Exception {
        RegisterResult registerResult = registerDataSet.signUp(phone, verifyCode, password, cityId);

        User user = registerResult.getUserinfo();
        String userinfo = AiHotelGsonProvider.getInstance().get().toJson(user);
        // context is the one RoboAsyncTask keeps from the constructor; the sync runs on the
        // background thread before the result is delivered.
        SankuaiAccount.getInstance(context).syncLogin(userinfo);

        return registerResult;
    }
}
