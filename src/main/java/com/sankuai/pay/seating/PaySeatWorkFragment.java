/*
 * Runs one seat payment and reports its progress to a PayCallback. newInstance stores the order
 * and pay arguments, onCreate reads them back, and onActivityCreated calls pay(), which sends a
 * PaySeatRequest on a background task. The reply either confirms the order as already paid, or
 * hands the returned url to a Payer picked by pay type, or reports a failure. The fragment removes
 * itself on a paid result, an unsupported pay type, an exception, or a failed result when a
 * callback is present. It is not removed once a Payer is launched.
 */
package com.sankuai.pay.seating;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.sankuai.model.Request;
import com.sankuai.pay.booking.payer.AliAppPayer;
import com.sankuai.pay.booking.payer.PayCallback;
import com.sankuai.pay.booking.payer.PayFactory;
import com.sankuai.pay.booking.payer.Payer;
import com.sankuai.pay.business.payer.PaymentCached;
import com.sankuai.pay.seating.bean.PayInfo;

import roboguice.util.RoboAsyncTask;

public class PaySeatWorkFragment extends Fragment {

	private static final String ARG_ORDERID = "orderId";
	private static final String ARG_PAY_TYPE = "payType";
	private static final String ARG_BANK_TYPE = "bankType";
	private static final String ARG_USER_PHONE = "userPhone";
	private static final String ARG_SEAT_COUPON = "seatCoupon";

	private long orderId;
	private String payType;
	private String bankType;
	private String userPhone;
	private String seatCoupon;
	private PayCallback payCallback;

	/**
	 * The arguments go in a Bundle set as the fragment's arguments, so they come back with the
	 * fragment; onCreate reads them.
	 */
	public static PaySeatWorkFragment newInstance(long orderId, String payType, String bankType, String userPhone, String seatCoupon) {
		PaySeatWorkFragment fragment = new PaySeatWorkFragment();
		Bundle bundle = new Bundle();
		bundle.putLong(ARG_ORDERID, orderId);
		bundle.putString(ARG_PAY_TYPE, payType);
		bundle.putString(ARG_BANK_TYPE, bankType);
		bundle.putString(ARG_USER_PHONE, userPhone);
		bundle.putString(ARG_SEAT_COUPON, seatCoupon);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onAttach(Activity aty) {
		super.onAttach(aty);
		// The activity takes priority. If neither it nor the parent fragment implements
		// PayCallback, payCallback stays null and every report is skipped.
		if (aty instanceof PayCallback) {
			payCallback = (PayCallback) aty;
		} else if (getParentFragment() instanceof PayCallback) {
			payCallback = (PayCallback) getParentFragment();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			orderId = bundle.getLong(ARG_ORDERID);
			payType = bundle.getString(ARG_PAY_TYPE);
			bankType = bundle.getString(ARG_BANK_TYPE);
			userPhone = bundle.getString(ARG_USER_PHONE);
			seatCoupon = bundle.getString(ARG_SEAT_COUPON);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Payment starts as soon as the host activity is created, so adding this fragment is what
		// sends the request.
		pay();
	}

	protected void pay() {
		new PaySeatAsyncTask(getActivity(), orderId, payType, bankType, userPhone, seatCoupon) {
			@Override
			protected void onPreExecute() throws Exception {
				super.onPreExecute();
				if (payCallback != null) {
					payCallback.onPreExecute();
				}
			}

			@Override
			protected void onSuccess(PayInfo payResult) throws Exception {
				super.onSuccess(payResult);
				if (payCallback != null) {
					// onDataLoaded fires before the result is checked, so the host hears it for
					// every reply, as it also does in onException.
					payCallback.onDataLoaded();
				}
				if (payResult.isOk()) {
					// Already paid: report success with an empty third argument and drop the
					// fragment without launching any payer.
					if (payResult.hasPaid()) {
						if (payCallback != null) {
							payCallback.onSuccess(payType, orderId, "");
						}
						remove();
					} else {
						Payer payer = PayFactory.getPayer(payType);
						// If the activity is gone, return without reporting or removing, since the
						// steps below need an activity.
						if (payer != null && getActivity() == null) {
							return;
						}
						if (payer != null) {
							// Records the last pay type: the plain pay type, or "BANKCARD" when a
							// bank code was given.
							PaymentCached.getInstance(getActivity().getApplicationContext()).setLastPayType(
									TextUtils.isEmpty(bankType) ? payType : "BANKCARD");
							if (payer instanceof AliAppPayer) {
								// 传payCallback供较为特殊的支付方式使用
								((AliAppPayer) payer).setCallback(payCallback);
							}
							// The fragment stays attached here, and the payer carries on from the
							// url the server returned.
							payer.execute(getActivity(), orderId, "", payResult.getUrl());
						} else {
							if (payCallback != null) {
								// No Payer exists for this pay type, so it is reported as
								// unsupported.
								payCallback.onFail("不支持此方式支付，请换一种");
							}
							remove();
						}
					}
				} else {
					if (payCallback != null) {
						payCallback.onFail("支付失败，请稍候再试");
						remove();
					}
				}
			}

			@Override
			protected void onException(Exception e) throws RuntimeException {
				super.onException(e);
				if (payCallback != null) {
					payCallback.onDataLoaded();
					payCallback.onException(e);
				}
				remove();
			}

			@Override
			protected void onFinally() throws RuntimeException {
				super.onFinally();
			}
		}.execute();
	}

	public void remove() {
		getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
	}

	/**
	 * Keeps its own copy of the order fields, which call() uses on the task's background thread to
	 * send the request.
	 */
	private static class PaySeatAsyncTask extends RoboAsyncTask<PayInfo> {

		private long orderId;
		private String payType;
		private String bankType;
		private String userPhone;
		private String seatCoupon;

		public PaySeatAsyncTask(Context context, long orderId, String payType, String bankType, String userPhone, String seatCoupon) {
			super(context);
			this.orderId = orderId;
			this.payType = payType;
			this.bankType = bankType;
			this.userPhone = userPhone;
			this.seatCoupon = seatCoupon;
		}

		@Override
		public PayInfo call() throws Exception {
			// A bank code is joined to the pay type as "payType:bankType", so "x" and "y" give
			// "x:y"; without a bank code only the pay type is sent. Origin.NET asks for a network
			// fetch.
			return new PaySeatRequest(orderId, TextUtils.isEmpty(bankType) ? payType : String.format("%s:%s", payType, bankType),
					userPhone, seatCoupon).execute(Request.Origin.NET);
		}
	}
}
