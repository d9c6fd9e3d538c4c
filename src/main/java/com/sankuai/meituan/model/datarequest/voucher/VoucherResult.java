/*
 * Holds the numeric value that an RPC call returns, on top of the base result fields.
 */
package com.sankuai.meituan.model.datarequest.voucher;

import com.sankuai.model.rpc.BaseRpcResult;

public class VoucherResult extends BaseRpcResult {
	double value;

	public double getValue() {
		return value;
	}
}
