/*
 * Wraps a voucher code check for one order as a token-carrying RPC that yields a VoucherResult.
 * The constructor keeps the order id and code, and genRpcBuilder sends both as parameters of the
 * "verifycode" method.
 */
package com.sankuai.meituan.model.datarequest.voucher;

import com.sankuai.model.rpc.RpcBuilder;
import com.sankuai.model.rpc.TokenRpcRequest;

public class VoucherVerifyRequest extends TokenRpcRequest<VoucherResult> {

	private long orderId;
	private long code;
	private final static String METHOD = "verifycode";

	public VoucherVerifyRequest(long orderId, long code){
		this.orderId = orderId;
		this.code = code;
	}

	@Override
	protected RpcBuilder genRpcBuilder() {
		RpcBuilder builder = new RpcBuilder(METHOD);
		// Both longs are sent as decimal text, so orderId 42 becomes orderid=42.
		builder.addParams("orderid", String.valueOf(orderId));
		builder.addParams("cardcode", String.valueOf(code));
		return builder;
	}

}
