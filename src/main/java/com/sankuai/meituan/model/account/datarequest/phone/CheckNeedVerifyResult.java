/*
 * isOk returns status directly, so true means verification is required.
 */
package com.sankuai.meituan.model.account.datarequest.phone;

import com.sankuai.model.rpc.BaseRpcResult;

public class CheckNeedVerifyResult extends BaseRpcResult {
    private boolean status;//false不需要，true需要

    @Override
    public boolean isOk() {
        return status;
    }
}
