/*
 * Adds the new user to the common RPC reply fields of BaseRpcResult. userinfo has no setter and
 * stays null unless the reply fills it.
 */
package com.sankuai.meituan.model.account.datarequest.signup;

import com.sankuai.meituan.model.account.bean.User;
import com.sankuai.model.rpc.BaseRpcResult;

/**
 * Reply of a sign-up step; the step that makes the account carries the new user.
 */
public class SignUpResult extends BaseRpcResult {
    private User userinfo;

    public User getUserinfo() {
        return userinfo;
    }
}
