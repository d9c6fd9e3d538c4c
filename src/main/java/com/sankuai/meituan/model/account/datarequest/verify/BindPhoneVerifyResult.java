/*
 * Gson-filled reply to a bind-status check. Status 0 means ok, 1 means error and 2 means timeout;
 * any other code makes all three checks return false.
 */
package com.sankuai.meituan.model.account.datarequest.verify;

import com.sankuai.model.JsonBean;

@JsonBean
public class BindPhoneVerifyResult implements VerifyResult {
    public int status;
    public String message;

    @Override
    public boolean ok() {
        return status == 0;
    }

    @Override
    public boolean timeout() {
        return status == 2;
    }

    @Override
    public boolean error() {
        return status == 1;
    }

    @Override
    public String toString() {
        return "BindPhoneVerifyResult{" +
                "status=" + status +
                ", message='" + message + '\'' +
                '}';
    }
}
