/*
 * Fetches the CateBank list with a plain GET on the seat API host's "/v5/mobile/banks.json". It
 * sends no parameters.
 */
package com.sankuai.pay.seating;

import com.sankuai.pay.seating.bean.CateBank;

import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class SeatBankListRequest extends SeatBaseRequest<List<CateBank>> {

	@Override
	protected HttpUriRequest genHttpRequest() {
		return new HttpGet(getUrl("/v5/mobile/banks.json"));
	}
}
