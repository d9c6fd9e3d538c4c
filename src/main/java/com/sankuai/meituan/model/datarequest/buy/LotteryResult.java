package com.sankuai.meituan.model.datarequest.buy;

import com.sankuai.model.rpc.BaseRpcResult;

/**
 * Reply of creating a lottery order.
 */
public class LotteryResult extends BaseRpcResult {
}
