/*
 * Hook called with the mobile number, password and User from a signup.
 */
package com.sankuai.hotel.signup;

import com.sankuai.meituan.model.account.bean.User;

public interface SignupCallback {

    public abstract void onSignUp(String mobile, String password, User user);
}
