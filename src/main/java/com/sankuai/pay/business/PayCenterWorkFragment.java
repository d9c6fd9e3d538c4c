/*
 * A retained fragment with no UI that runs one booking payment. It fetches the payment url for an
 * order from BookingPayRequest in the background, picks a Payer from PayFactory by pay type, and
 * launches it. Progress and outcome go to a PayCallback taken from the host activity or the target
 * fragment. Order id, title, pay type and bank type come from the arguments set by newInstance.
 * payStarted and the retained instance make the request run once across activity recreation, and
 * the failure paths remove the fragment.
 */
package com.sankuai.pay.business;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sankuai.pay.booking.BookingPayRequest;
import com.sankuai.pay.booking.payer.AliAppPayer;
import com.sankuai.pay.booking.payer.PayCallback;
import com.sankuai.pay.booking.payer.PayFactory;
import com.sankuai.pay.booking.payer.Payer;

import roboguice.util.RoboAsyncTask;

public class PayCenterWorkFragment extends Fragment {

	private static final String ARG_ORDERID = "orderId";
	private static final String ARG_PAY_TYPE = "payType";
	private static final String ARG_TITLE = "title";
	private static final String ARG_BANK_TYPE = "bankType";

	private long orderId;
	private String payType;
	private String title;
	private String bankType;
	private PayCallback payCallback;
	private boolean payStarted;

	/**
	 * This form leaves the bank type out, so onCreate reads null for it.
	 */
	public static PayCenterWorkFragment newInstance(long orderId,
			String orderTitle, String payType) {
		PayCenterWorkFragment fragment = new PayCenterWorkFragment();
		Bundle args = new Bundle();
		args.putLong(ARG_ORDERID, orderId);
		args.putString(ARG_PAY_TYPE, payType);
		args.putString(ARG_TITLE, orderTitle);
		fragment.setArguments(args);
		return fragment;
	}
	
	public static PayCenterWorkFragment newInstance(long orderId,
			String orderTitle, String payType, String bankType) {
		PayCenterWorkFragment fragment = new PayCenterWorkFragment();
		Bundle args = new Bundle();
		args.putLong(ARG_ORDERID, orderId);
		args.putString(ARG_TITLE, orderTitle);
		args.putString(ARG_PAY_TYPE, payType);
		args.putString(ARG_BANK_TYPE, bankType);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The activity takes precedence; if neither is a PayCallback, payCallback stays null and
		// every callback below is skipped.
		if (activity instanceof PayCallback) {
			payCallback = (PayCallback) activity;
		} else if (getTargetFragment() instanceof PayCallback) {
			payCallback = (PayCallback) getTargetFragment();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps payStarted and the running task alive across configuration
		// changes.
		setRetainInstance(true);
		Bundle arguments = getArguments();
		if (arguments != null) {
			orderId = arguments.getLong(ARG_ORDERID);
			payType = arguments.getString(ARG_PAY_TYPE);
			title = arguments.getString(ARG_TITLE);
			bankType = arguments.getString(ARG_BANK_TYPE);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onActivityCreated runs again after each recreation; the flag keeps pay from sending a
		// second request.
		if (!payStarted) {
			payStarted = true;
			pay();
		}
	}

	protected void pay() {
		BookingPayAsyncTask task = new BookingPayAsyncTask(getActivity(),
				orderId, payType, bankType) {

			protected void onPreExecute() throws Exception {
				super.onPreExecute();
				if (payCallback != null)
					payCallback.onPreExecute();
			};

			protected void onSuccess(BookingPayRequest.BookingPayResult result) throws Exception {
				super.onSuccess(result);
				if (payCallback != null)
					payCallback.onDataLoaded();

				// Only an ok result gets as far as launching a payer; the url it carries is passed
				// straight to the payer.
				if (result.isOk()) {
					String url = result.getUrl();
					Payer payer = PayFactory.getPayer(payType);
					// If the activity is gone when the url arrives, the payment is dropped without
					// notifying the callback or removing the fragment.
					if (payer != null && getActivity() == null) {
						return;
					}
					if (payer != null) {
						// Only AliAppPayer reports results back; the broadcast payers take no
						// callback, and the fragment stays in place after execute.
						if (payer instanceof AliAppPayer) {
							((AliAppPayer) payer).setCallback(payCallback);
						}
						payer.execute(getActivity(), orderId, title, url);

					} else {
						if (payCallback != null)
							payCallback.onFail("不支持此方式支付，请换一种");
						remove();
					}
				} else {
					// A failed result gets a fixed message, and here the fragment is removed only
					// when a callback is present.
					if (payCallback != null) {
						payCallback.onFail("支付失败，请稍候再试");
						remove();
					}
				}
			};

			protected void onException(Exception e) throws RuntimeException {
				super.onException(e);
				if (payCallback != null) {
					// onDataLoaded comes before onException, the same order as in onSuccess.
					payCallback.onDataLoaded();
					payCallback.onException(e);
				}
				remove();
			};

			protected void onFinally() throws RuntimeException {
				super.onFinally();
			};

		};
		task.execute();

	}

	/**
	 * commitAllowingStateLoss lets the removal go through even after the host has saved its state,
	 * where a plain commit would throw.
	 */
	public void remove() {
		getFragmentManager().beginTransaction().remove(this)
				.commitAllowingStateLoss();
	}

	/**
	 * Declared static, so it carries only the request fields; the anonymous subclass in pay is
	 * what ties it to the fragment.
	 */
	private static class BookingPayAsyncTask extends
			RoboAsyncTask<BookingPayRequest.BookingPayResult> {

		private long orderId;

		private String payType;

		private String bankType;

		public BookingPayAsyncTask(Context context, long orderId,
				String payType, String bankType) {
			super(context);
			this.orderId = orderId;
			this.payType = payType;
			this.bankType = bankType;
		}

		@Override
		public BookingPayRequest.BookingPayResult call() throws Exception {
			BookingPayRequest task = new BookingPayRequest(orderId, payType,
					bankType);
			return task.execute();
		}

	}
}
