/*
 * Creates a seat order by posting to "/v5/user/orders.json" on the seat API host. The constructor
 * copies the cinema, movie, hall, section, seat, sequence, price and phone fields of a
 * SeatOrderParams into the shared parameter set. Numeric ids and the seat count are turned into
 * strings. genHttpRequest then adds the fixed channel parameters and sends the whole set as a
 * form.
 */
package com.sankuai.pay.seating;

import com.sankuai.model.RequestUtils;
import com.sankuai.pay.seating.bean.SeatOrder;
import com.sankuai.pay.seating.bean.SeatOrderParams;

import java.util.ArrayList;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

public class SeatOrderRequest extends SeatBaseRequest<SeatOrder> {

	/**
	 * The constructor argument hides the inherited params field, so the request's own set has to
	 * be reached as this.params.
	 */
	public SeatOrderRequest(SeatOrderParams params) {
		this.params.add(new BasicNameValuePair("cinemaId", String.valueOf(params.getCinemaId())));
		this.params.add(new BasicNameValuePair("cinemaName", params.getCinemaName()));
		this.params.add(new BasicNameValuePair("movieId", String.valueOf(params.getMovieId())));
		this.params.add(new BasicNameValuePair("movieName", params.getMovieName()));
		this.params.add(new BasicNameValuePair("hallId", params.getHallId()));
		this.params.add(new BasicNameValuePair("hallName", params.getHallName()));
		this.params.add(new BasicNameValuePair("sectionId", params.getSectionId()));
		this.params.add(new BasicNameValuePair("sectionName", params.getSectionName()));
		this.params.add(new BasicNameValuePair("seatNum", String.valueOf(params.getSeatNum())));
		this.params.add(new BasicNameValuePair("seats", params.getSeats()));
		this.params.add(new BasicNameValuePair("seatTypes", params.getSeatTypes()));
		this.params.add(new BasicNameValuePair("seatsNo", params.getSeatsNo()));
		this.params.add(new BasicNameValuePair("seqNo", params.getSeqNo()));
		this.params.add(new BasicNameValuePair("originalPrice", params.getOriginalPrice()));
		this.params.add(new BasicNameValuePair("userPhone", params.getUserPhone()));
	}

	@Override
	protected HttpUriRequest genHttpRequest() {
		// addMaoyanParams writes into the request's own set, so the channel pairs stay in it.
		// Because it is a set, building the request again adds no duplicate pairs.
		return RequestUtils.buildFormEntityRequest(getUrl("/v5/user/orders.json"), new ArrayList<>(
				addMaoyanParams(getRequestParams())));
	}
}
