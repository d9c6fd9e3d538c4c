/*
 * Gson-bound reply to the code requests. It holds integer success and needsmsmo flags plus type,
 * code, damobile and message strings, and adds no behaviour beyond toString.
 */
package com.sankuai.meituan.model.account.datarequest.verify;

import com.sankuai.model.JsonBean;

@JsonBean
public class VerifyCode {
    public int success;
    public int needsmsmo;
    public String type;
    public String code;
    public String damobile;

    public String message;

    @Override
    public String toString() {
        return "VerifyCode{" +
                "success=" + success +
                ", needsmsmo=" + needsmsmo +
                ", type='" + type + '\'' +
                ", code='" + code + '\'' +
                ", damobile='" + damobile + '\'' +
                ", message=" + message + '\'' + '}';
    }
}
