/*
 * Holder for the three fields of a sign-up reply. It has plain getters and setters and does no
 * checks.
 */
package com.sankuai.meituan.model.account.bean;

import com.sankuai.meituan.model.account.bean.User;
import com.sankuai.model.JsonBean;

/**
 * Reply of a sign-up step: success 0 means done, and the last step carries the new user.
 */
@JsonBean
public class RegisterResult {
    /**
     * A reply that leaves this field unset keeps the int default of 0, which reads the same as
     * done.
     */
    private int success;
    private String msg;
    /**
     * Stays null on steps that do not carry the new user.
     */
    private User userinfo;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public User getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(User userinfo) {
        this.userinfo = userinfo;
    }
}
