/*
 * Result type shared by the sendold, verifyold and verifynew requests; it reports success only
 * when status is 0.
 */
package com.sankuai.meituan.model.account.datarequest.phone;

import com.sankuai.model.rpc.BaseRpcResult;

public class TwoStepVerificationResult extends BaseRpcResult {
    private int status = 1;

    @Override
    public boolean isOk() {
        return status == 0;
    }
}
