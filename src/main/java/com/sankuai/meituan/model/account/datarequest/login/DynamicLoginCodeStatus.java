/*
 * Immutable reply to a login-code request: the server's success flag plus its optional message.
 */
package com.sankuai.meituan.model.account.datarequest.login;

public class DynamicLoginCodeStatus {
    public final boolean success;
    /** msg表示响应说明，一般成功时为空，失败会有具体错误信息描述 */
    public final String message;

    public DynamicLoginCodeStatus(boolean success, String message) {
        this.message = message;
        this.success = success;
    }
}
