package com.sankuai.meituan.model.account.datarequest.phone;

import com.sankuai.model.rpc.BaseRpcResult;

public class VerifyMobileResult extends BaseRpcResult {
    public static final int RESULT_MMS_HAS_SENT = 0;
    public static final int RESULT_GET_CODE_FAIL = 1;
    public static final int RESULT_NEED_CONFIRM = 2;//需确认彩信是否已经发送


    private int sent = 1;

    @Override
    public boolean isOk() {
        // isOk is true only for flag 0 (sent); use getSentFlag to tell the other flags apart.
        return sent == RESULT_MMS_HAS_SENT;
    }

    public int getSentFlag() {
        return sent;
    }
}
