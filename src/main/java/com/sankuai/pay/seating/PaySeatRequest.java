/*
 * Pays for a seat order by posting a form to "/seat/pay.do" on the non-API host. The order id, pay
 * type, phone and coupon go into the shared parameter set. The reply's "url" element is a plain
 * string, which is wrapped in a PayInfo.
 */
package com.sankuai.pay.seating;

import com.google.gson.JsonElement;
import com.sankuai.model.RequestUtils;
import com.sankuai.pay.seating.bean.PayInfo;

import java.util.ArrayList;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

public class PaySeatRequest extends SeatBaseRequest<PayInfo> {

	public PaySeatRequest(long orderId, String payType, String userPhone, String seatCoupon) {
		params.add(new BasicNameValuePair("order_id", String.valueOf(orderId)));
		params.add(new BasicNameValuePair("pay_type", payType));
		params.add(new BasicNameValuePair("user_phone", userPhone));
		params.add(new BasicNameValuePair("magic_cards", seatCoupon));
	}

	@Override
	protected HttpUriRequest genHttpRequest() {
		// The parameter set is copied into a list for the form body. Unlike the other seat
		// requests, the fixed channel parameters from addMaoyanParams are not added here.
		return RequestUtils.buildFormEntityRequest(getNoApiUrl("/seat/pay.do"), new ArrayList<>(getRequestParams()));
	}

	@Override
	protected String dataElementName() {
		return "url";
	}

	@Override
	protected PayInfo convertDataElement(JsonElement data) {
		PayInfo bean = new PayInfo();
		bean.setUrl(data.getAsString());
		return bean;
	}
}
