/*
 * Holds a login verification reply read from JSON; the VerifyResult checks map its integer status,
 * with 0 meaning ok, 1 error and 2 timeout.
 */
package com.sankuai.meituan.model.account.datarequest.verify;

import com.sankuai.model.JsonBean;
import com.sankuai.meituan.model.account.bean.User;

@JsonBean
public class LoginVerifyResult implements VerifyResult {

    /**
     * Any status other than 0, 1 or 2 makes all three checks return false.
     */
    public int status;
    public String message;
    public User user;

    @Override
    public boolean error() {
        return status == 1;
    }

    @Override
    public boolean ok() {
        return status == 0;
    }

    @Override
    public boolean timeout() {
        return status == 2;
    }

    @Override
    public String toString() {
        return "LoginVerifyResult{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", user=" + user +
                '}';
    }
}
