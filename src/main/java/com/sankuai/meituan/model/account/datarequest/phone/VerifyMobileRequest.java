/*
 * Builds the token RPC "verifymobile" for the new mobile number. It always sets the two-step check
 * flag and adds the old mobile and confirmation parameters only when they are present. The reply
 * is read as a VerifyMobileResult.
 */
package com.sankuai.meituan.model.account.datarequest.phone;

import android.text.TextUtils;

import com.sankuai.model.rpc.RpcBuilder;
import com.sankuai.model.rpc.TokenRpcRequest;

public class VerifyMobileRequest extends TokenRpcRequest<VerifyMobileResult> {
    private final String mobile;//要绑定的新手机
    private final String oldMobile;//发送彩信给旧手机
    private final boolean confirm;

    public VerifyMobileRequest(String mobile, String oldMobile) {
        this(mobile, oldMobile, false);
    }

    public VerifyMobileRequest(String mobile, String old, boolean confirm) {
        this.mobile = mobile;
        this.oldMobile = old;
        this.confirm = confirm;
    }

    @Override
    protected RpcBuilder genRpcBuilder() {
        RpcBuilder rpcBuilder = new RpcBuilder("verifymobile");
        rpcBuilder.addParams("isneedtwostepcheck", true);
        rpcBuilder.addParams("mobile", mobile);
        // oldmobile is left out when it is null or empty.
        if (!TextUtils.isEmpty(oldMobile)) {
            rpcBuilder.addParams("oldmobile", oldMobile);
        }
        // confirm is sent as the integer 1, whereas SendNewRequest sends a boolean, and it is left
        // out when false.
        if (confirm) {
            rpcBuilder.addParams("confirm", 1);//确认彩信是否已经发过
        }
        return rpcBuilder;
    }
}
