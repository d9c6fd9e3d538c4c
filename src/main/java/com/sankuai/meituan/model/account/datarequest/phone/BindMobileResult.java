/*
 * Result of the bind-mobile call; isOk is true only once result has been set to 0.
 */
package com.sankuai.meituan.model.account.datarequest.phone;

import com.sankuai.model.rpc.BaseRpcResult;

public class BindMobileResult extends BaseRpcResult {
    private int result = 1;//0成功，1失败

    @Override
    public boolean isOk() {
        return result == 0;
    }
}
