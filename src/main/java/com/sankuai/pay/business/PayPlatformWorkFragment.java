/*
 * A retained fragment with no UI that runs one platform payment. It sends a PayRequest built from
 * PayParams in the background, checks the result state, records the chosen method and launches the
 * Payer that PayerFactory returns for the pay id. Params and bank card travel through the
 * arguments as Gson JSON and are rebuilt in onCreate. Payers that start another activity report
 * back through onActivityResult, which notifies the PayCallback and then removes the fragment.
 * payStarted and the retained instance keep the request from running twice.
 */
package com.sankuai.pay.business;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sankuai.pay.business.payer.AliAppPayer;
import com.sankuai.pay.business.payer.MTPayer;
import com.sankuai.pay.business.payer.PayCallback;
import com.sankuai.pay.business.payer.Payer;
import com.sankuai.pay.business.payer.PayerFactory;
import com.sankuai.pay.business.payer.PaymentCached;
import com.sankuai.pay.business.payer.TencentQuickPayer;
import com.sankuai.pay.model.bean.BankCard;
import com.sankuai.pay.model.bean.PayResult;
import com.sankuai.pay.model.request.PayRequest;

public class PayPlatformWorkFragment extends Fragment {

	private static final Gson gson = new Gson();

	private static final String ARG_PARAMS = "params";
	private static final String ARG_TITLE = "title";
	private static final String ARG_BANKCARD = "bankcard";

	/**
	 * Request code matched in onActivityResult for the pay_result reply.
	 */
	public static final int REQUEST_UPPAY_RESULT = 10;
	/**
	 * The only resultCode that counts for request code 11 in onActivityResult.
	 */
	public static final int UMPPAY_RESULT_OK = 88888;
	/**
	 * Result state that onSuccess routes to onException rather than onFail.
	 */
	public static final int VERIFY_CODE_ERROR = 2;

	private PayRequest.PayParams payParams;

	private PayCallback payCallback;
	
	private BankCard bankCard;

	private String title;

	private boolean payStarted;

	/**
	 * Only the first card of the varargs is kept; passing none leaves the key out, so bankCard
	 * stays null.
	 */
	public static PayPlatformWorkFragment newInstance(String title, PayRequest.PayParams payParams, BankCard... bank) {
		PayPlatformWorkFragment fragment = new PayPlatformWorkFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAMS, gson.toJson(payParams));
		args.putString(ARG_TITLE, title);
		if (bank != null && bank.length > 0)
			args.putString(ARG_BANKCARD, gson.toJson(bank[0]));
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof PayCallback) {
			payCallback = (PayCallback) activity;
		} else if (getTargetFragment() instanceof PayCallback) {
			payCallback = (PayCallback) getTargetFragment();
		}
	}

	/**
	 * A later onAttach replaces this value when the activity or target fragment is a PayCallback.
	 */
	public void setPayCallback(PayCallback payCallback) {
		this.payCallback = payCallback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
		Bundle arguments = getArguments();
		if (arguments != null) {
			if (arguments.containsKey(ARG_PARAMS))
				payParams = gson.fromJson(arguments.getString(ARG_PARAMS),
						PayRequest.PayParams.class);
			if (arguments.containsKey(ARG_TITLE))
				title = arguments.getString(ARG_TITLE);
			if (arguments.containsKey(ARG_BANKCARD))
				bankCard = gson.fromJson(arguments.getString(ARG_BANKCARD), BankCard.class);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!payStarted) {
			payStarted = true;
			pay();
		}
	}

	private void pay() {
		PayAsyncTask task = new PayAsyncTask(getActivity(), payParams) {

			protected void onPreExecute() throws Exception {
				super.onPreExecute();
				if (payCallback != null)
					payCallback.onPreExecute();
			};

			protected void onSuccess(PayResult result) throws Exception {
				super.onSuccess(result);
				if (payCallback != null)
					payCallback.onDataLoaded();
				// State 0 goes on to launch a payer, VERIFY_CODE_ERROR goes to onException, and
				// any other state goes to onFail with the server's error message.
				int state = result.getSuccess();
				if (state == 0) {
					String url = result.getUrl();
					int paymentId = payParams.payId;

					// An already paid order is refused unless the pay id is 1, in which case the
					// payer is still launched.
					if (result.isPayed() && paymentId != 1) {
						// From here on payCallback is used without null checks, so a callback must
						// be set before the result arrives.
						payCallback.onFail("此单已支付");
					} else {
						Payer payer = PayerFactory.getPayer(paymentId);
						if (payer == null) {
							payCallback.onFail("不支持此方式支付，请换一种");
						} else if (getActivity() != null) {
							// The method is saved before execute, so it is recorded whatever the
							// payment's outcome.
							saveLastPayment(paymentId, bankCard);
							if (payer instanceof MTPayer) {
								((MTPayer) payer).setCallback(payCallback);
							}
							if (payer instanceof AliAppPayer) {
								((AliAppPayer) payer).setCallback(payCallback);
							}
							
							if (payer instanceof TencentQuickPayer) {
								((TencentQuickPayer) payer).setCallback(payCallback);
							}
							Bundle params = new Bundle();
							// The title falls back to the order id as text; for example an empty
							// title with orderId 123 gives "123".
							params.putString("title", TextUtils.isEmpty(title) ? String.valueOf(payParams.orderId)
									: title);
							if (bankCard != null) 
								params.putSerializable("bank", bankCard);
							payer.execute(getActivity(), payParams, url, params);
						}
					}
				} else if (state == VERIFY_CODE_ERROR) {
					// The whole PayResult is serialized into the exception message, so the
					// receiver can read its fields back from it.
					payCallback.onException(new Exception(gson.toJson(result)));
				} else {
					payCallback.onFail(result.getErrorMsg());
				}
			};

			protected void onException(Exception e) throws RuntimeException {
				super.onException(e);
				payCallback.onException(e);
			};

			protected void onFinally() throws RuntimeException {
				super.onFinally();
			};

		};
		task.execute();

	}

	/**
	 * Persists the choice through the PaymentCached instance for the application context.
	 */
	protected void saveLastPayment(int paymentId, BankCard bankCard) {
		PaymentCached cached = PaymentCached.getInstance(getActivity().getApplicationContext());
		cached.setLastPayment(paymentId, bankCard);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only UMPPAY_RESULT_OK with umpResultCode "0000" counts as success; any other resultCode
		// is reported as a cancel.
		if (requestCode == 11) {
			if (resultCode == UMPPAY_RESULT_OK) {
				String code = data.getStringExtra("umpResultCode");
				if ("0000".equals(code))
					payCallback.onSuccess(payParams.payId, payParams.orderId, title);
				else
					payCallback.onFail("支付失败");
			} else {
				payCallback.onFail("支付取消");
			}
		} else if (requestCode == REQUEST_UPPAY_RESULT) {
			// Values other than success, fail and cancel produce no callback, but the fragment is
			// still removed.
			String result = data.getStringExtra("pay_result");
			if (TextUtils.equals(result, "success")) {
				payCallback.onSuccess(payParams.payId, payParams.orderId, title);
			} else if (TextUtils.equals(result, "fail")) {
				payCallback.onFail("支付错误");
			} else if (TextUtils.equals(result, "cancel")) {
				payCallback.onFail("您已取消支付");
			}
		}
		// Every result, including unrecognized request codes, removes the fragment.
		remove();
	}

	public void remove() {
		getFragmentManager().beginTransaction().remove(this)
				.commitAllowingStateLoss();
	}

	

}
