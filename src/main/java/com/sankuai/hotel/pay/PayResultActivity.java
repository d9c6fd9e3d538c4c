/*
 * Shows the outcome of paying for one order, whose id comes from the launching intent's URI. The
 * order detail is loaded through a loader, and the screen is then switched into a success, failure
 * or exception layout. An order counts as paid when its paytime is above zero; an unpaid or
 * missing order is reloaded after a delay until the retry count is used up. When a cached
 * reservation result exists, a paid order first passes through two more loaders, one changing the
 * reservation state and one fetching the cancel rule, before the success layout is built with
 * their results. The success path also posts a system notification that opens the order detail,
 * sets a pay-success flag in shared preferences and logs a pay event.
 */
package com.sankuai.hotel.pay;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.inject.Inject;
import com.meituan.android.common.analyse.MtAnalyzer;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;
import com.sankuai.hotel.base.task.AbstractModelLoader;
import com.sankuai.hotel.base.task.RequestLoader;
import com.sankuai.hotel.common.utils.DealInfoUtils;
import com.sankuai.hotel.common.utils.PhoneHelper;
import com.sankuai.hotel.common.utils.SharedPreferenceSettings;
import com.sankuai.hotel.common.views.CouponsView;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.hotel.groupon.DealBean;
import com.sankuai.hotel.map.route.PoiMapActivity;
import com.sankuai.hotel.myorder.OrderDetailActivity;
import com.sankuai.hotel.reservation.CachedReservationInfo;
import com.sankuai.hotel.reservation.ReservationResult;
import com.sankuai.hotel.reservation.ReservationUtils;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.dao.Branch;
import com.sankuai.meituan.model.dao.Deal;
import com.sankuai.meituan.model.dao.Order;
import com.sankuai.meituan.model.datarequest.order.OrderDetailRequest;
import com.sankuai.meituan.model.datarequest.reservation.CancelRule;
import com.sankuai.meituan.model.datarequest.reservation.ChangeReservationStateRequest;
import com.sankuai.meituan.model.datarequest.reservation.ReservationCancelRuleRequest;
import com.sankuai.meituan.model.dataset.order.OrderHelper;
import com.sankuai.meituan.model.dataset.order.OrderStatus;
import com.sankuai.meituan.model.dataset.order.bean.Coupon;
import com.sankuai.model.Request;
import com.sankuai.pay.business.payer.PaymentCached;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import roboguice.inject.InjectView;

public class PayResultActivity extends ActionBarActivity implements
		LoaderManager.LoaderCallbacks<Order>, View.OnClickListener {

	/**
	 * URI query parameter holding the deal title, read by the failure and exception layouts for
	 * the coupons header because no order is available there.
	 */
	public static final String ARG_TITLE = "title";

	/**
	 * Milliseconds to wait before reloading the order after an unpaid or empty result.
	 */
	private static final int DELAY = 2000;
	@InjectView(R.id.payresult_text_result)
	private TextView textViewResult;
	@InjectView(R.id.payresult_notify)
	private TextView textViewNotify;
	@InjectView(R.id.payresult_btn_reserve)
	private Button buttonReserve;
	@InjectView(R.id.payresult_btn_call)
	private Button buttonCall;
	@InjectView(R.id.payresult_btn_repay)
	private Button buttonRepay;
	@InjectView(R.id.payresult_btn_refresh_order)
	private Button buttonRefreshOrder;
	@InjectView(R.id.payresult_coupons)
	private CouponsView mCouponsView;

	/**
	 * A non-null result here sends a paid order through the reservation loader chain instead of
	 * straight to the success layout, and its poi and deal ids feed the cancel-rule request.
	 */
	@Inject
	private CachedReservationInfo reservationInfo;

	/**
	 * Read once in onCreate; the order request, the notification intent and every navigation
	 * target use it.
	 */
	long orderId;
	/**
	 * Compared against the pre-incremented counter; the counter is not reset anywhere, so reloads
	 * started from the refresh button count toward the same limit.
	 */
	private static final int RETRY_COUNT = 2;
	private int counter = 0;

	/**
	 * Set only in onPaySuccess; until then the call button and the route action only send their
	 * tracking events.
	 */
	Deal deal;

	/**
	 * Args of the reservation chain, kept so callbacks of a retained loader can still reach the order.
	 */
	private Bundle reservationArgs;

	/**
	 * The order loader is restarted on every load, while the two reservation loaders use
	 * initLoader, so an existing loader with the same id is reused rather than recreated.
	 */
	private static final int LOADER_ORDER_RESULT = 1;
	private static final int LOADER_CHANGE_RESERVATION = 2;
	private static final int LOADER_CANCEL_RULE = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_pay_result);
		setTitle(R.string.title_pay_result);
		setHomeAsUpEnable(true);

		HotelUri.Parser parser = new HotelUri.Parser(getIntent());
		this.orderId = parser.getId();

		// Every button and the two help texts go through onClick; onPaySuccess later gives the
		// reserve button its own listener.
		buttonReserve.setOnClickListener(this);
		buttonCall.setOnClickListener(this);
		buttonRepay.setOnClickListener(this);
		buttonRefreshOrder.setOnClickListener(this);
		findViewById(R.id.payresult_text_faq).setOnClickListener(this);
		findViewById(R.id.payresult_text_csphone).setOnClickListener(this);
		loadOrder();
	}

	/**
	 * restartLoader discards any earlier order loader, so each call issues a fresh
	 * OrderDetailRequest; initLoader would hand back the old result after the first attempt.
	 */
	void loadOrder() {
		getSupportLoaderManager().restartLoader(LOADER_ORDER_RESULT, null,
				PayResultActivity.this);
	}

	/**
	 * Opens the homeinn reservation page for this order with from=1 and finishes this screen, so
	 * going back from there skips the pay result.
	 */
	private void toHomeinnReserveActivity() {
		Intent it = new HotelUri.Builder("homeinn/reserve")
				.appendId(orderId).add("from", 1).toIntent();
		startActivity(it);
		finish();
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		// With exactly one branch its phone is dialled directly; with several, the branches are
		// serialized to JSON and a list screen opens; with none, or before the deal is loaded,
		// only the tracking event is sent.
		if (id == R.id.payresult_btn_call) {
			if (deal != null) {
				List<Branch> branches = deal.getBranches();
				if (branches != null && branches.size() == 1) {
					String phone = branches.get(0).getPhone();
					PhoneHelper.call(this, phone);

				} else if (branches != null && branches.size() > 1) {
					toBranchList(gson.toJson(branches), branches.size());
				}
			}
			EasyTracker.getTracker().sendEvent("购买完成页", "致电前台点击", "", 1L);

		} else if (id == R.id.payresult_btn_refresh_order) {
			loadOrder();
		} else if (id == R.id.payresult_btn_repay) {
			finish();
		} else if (id == R.id.payresult_text_faq) {
			Intent intent = new Intent(getApplicationContext(),
					PayFaqActivity.class);
			startActivity(intent);
		} else if (id == R.id.payresult_text_csphone) {
			PhoneHelper.callMtHelpPhone(this);
		}
	}

	@Override
	public Loader<Order> onCreateLoader(int id, Bundle args) {
		// Runs on every restart of the order loader, so each retry shows the loading text again.
		textViewResult.setText("正在为您获取支付结果...");
		return new AbstractModelLoader<Order>(getApplicationContext()) {

			@Override
			protected Order doLoadData() throws IOException {
				return new OrderDetailRequest(orderId).execute();
			}
		};
	}

	@Override
	public void onLoadFinished(Loader<Order> loader, Order data) {

		// A load exception goes straight to the exception layout without retrying, unlike a
		// missing or unpaid order.
		Exception exception = getException(loader);
		if (exception != null) {
			onPayException();
		} else {
			// 这里要判断是否支付成功
			// 用paytime>0来表示是否支付成功
			if (data != null && data.getPaytime() > 0) {
				// 判定订单需要预约
				if (reservationInfo.getResult() != null) {
					// The order also goes into reservationArgs because the chain callbacks fill
					// their own fields only in onCreateLoader, and they read reservationArgs when
					// those fields are still null.
					Bundle args = new Bundle();
					args.putSerializable("order", data);
					reservationArgs = args;
					getSupportLoaderManager().initLoader(
							LOADER_CHANGE_RESERVATION, args,
							changeReservationStateCallback);
				} else {
					onPaySuccess(data);
				}
			} else {// 异常处理
				// Covers both a null order and one whose paytime is zero or below.
				retryWhenLoadFail();
			}
		}
	}

	private void retryWhenLoadFail() {
		// With RETRY_COUNT 2: the first unpaid result makes counter 1 and schedules a reload after
		// 2000 ms; the second makes counter 2 and shows the failure layout.
		if (++counter < RETRY_COUNT) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					loadOrder();

				}
			}, DELAY);
		} else {
			onPayFail();
		}
	}

	/**
	 * Used for a plain success and as the fallback when the reservation state change fails; with a
	 * null result, a reservation deal with a cached reservation shows only the call button.
	 */
	private void onPaySuccess(Order order) {
		onPaySuccess(order, null, null);
	}

	/**
	 * result and rule are passed only by the cancel-rule loader. Together with the order status
	 * and the deal, they choose which of the reserve and call buttons shows and what the reserve
	 * button does.
	 */
	private void onPaySuccess(Order order, ReservationResult result,
			CancelRule rule) {
		displayTextAction();
		findViewById(R.id.actions).setVisibility(View.VISIBLE);

		PaymentCached.getInstance(getApplicationContext()).commit();
		textViewResult.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.ic_payresult_success, 0, 0, 0);
		textViewResult.setText(R.string.pay_result_pay_success_msg);

		// getOrderExpireTime returns -1 when no coupon, promocode or mms end time exists;
		// showExpireNotify then gets a large negative day count and hides the notice.
		long expireTime = PayResultUtils.getOrderExpireTime(order);
		showExpireNotify(expireTime);

		mCouponsView.bindCoupons(order);
		OrderHelper helper = new OrderHelper(order);
		// The call button reads this field too.
		this.deal = helper.getDeal();// 给查路线提供信息
		DealBean dealBean = new DealBean(deal);
		boolean homeinn = order.getStatus() == OrderStatus.HOMEINN_BOOKABLE
				.getStatus();
		TextView textViewTips = (TextView) findViewById(R.id.payresult_tips);
		if (homeinn) {
			buttonReserve.setVisibility(View.VISIBLE);
			buttonReserve
					.setText(R.string.pay_result_pay_success_reserve_homeinn);
			// Replaces the listener set in onCreate; onClick has no branch for this button.
			buttonReserve.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					toHomeinnReserveActivity();

				}
			});
			buttonCall.setVisibility(View.GONE);
			textViewTips
					.setText(R.string.pay_result_pay_success_tips_homeinn);
			textViewTips.setTextColor(Color.RED);
		} else {
			// True only when the deal takes reservations and a reservation was cached; either
			// condition alone is not enough for the reservation detail button.
			boolean reervation = DealInfoUtils.isReservation(deal)
					&& reservationInfo.getResult() != null;// 选择时间且为预约单
			if (reervation) {// 预约单
				if (result != null) {
					buttonReserve.setVisibility(View.VISIBLE);
					buttonCall.setVisibility(View.GONE);
					buttonReserve.setText("查看预约详情");
					buttonReserve
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									toReservationDetailActivity();
								}
							});
					// The cancel tips are built from the rule fetched by the cancel-rule loader.
					findViewById(R.id.text_msg).setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.text_msg))
							.setText(ReservationUtils.getDoneCancelTips(this,
									rule));
				} else {// 预约的单没预约成功, 只降级到致电前台
					buttonReserve.setVisibility(View.GONE);
					buttonCall.setVisibility(View.VISIBLE);
				}

			} else if (DealInfoUtils.isReservation(deal)) {// 预约单直接购买: 在线预约
				buttonReserve.setVisibility(View.VISIBLE);
				buttonCall.setVisibility(View.GONE);
				buttonReserve.setText(R.string.pay_result_pay_success_reserve);
				// A reservation deal without a cached reservation gets the online reservation
				// entry instead.
				buttonReserve.setOnClickListener(new ReserveDealClickListener(this));
			} else {// 非预约单
				buttonReserve.setVisibility(View.GONE);
				buttonCall.setVisibility(View.VISIBLE);
			}
			textViewTips.setText(R.string.pay_result_pay_success_tips);
			textViewTips.setTextColor(getResources().getColor(
					R.color.text_dark2));

		}
		textViewTips.setVisibility(View.VISIBLE);

		buttonRepay.setVisibility(View.GONE);
		buttonRefreshOrder.setVisibility(View.GONE);
		findViewById(R.id.payresult_layout_fail).setVisibility(View.GONE);

		// The message is empty when the order has no coupons; with 3 coupons the count 3 is placed
		// inside the message text.
		List<Coupon> coupons = helper.getCoupons();
		String notifTitle = getNotificationTitle(deal.getTitle());
		String notifMsg = getCouponOrderNotificationMsg(coupons);
		showNotification(notifTitle, notifMsg);
		// 支付成功, 通知标记设为true, 即使订单页面没有刷新, 通知也知道支付成功了
		SharedPreferenceSettings.getInstance(getApplicationContext())
				.setPaySuccessNotifyFlag(true);

		// 统计消费额
		analyze(dealBean.getDeal().getId(), orderId, String.valueOf(deal
				.getPrice()));
	}

	/**
	 * Unlike the notification intent, this one carries no from extra.
	 */
	private void toReservationDetailActivity() {
		HotelUri.Builder builder = new HotelUri.Builder("order/detail")
				.appendId(orderId);
		startActivity(builder.toIntent());

	}

	/**
	 * Shown when loading the order threw; only the refresh button is offered, and it restarts the
	 * order load.
	 */
	private void onPayException() {
		hideTextAction();
		findViewById(R.id.actions).setVisibility(View.VISIBLE);

		textViewResult.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.ic_payresult_error, 0, 0, 0);
		textViewResult.setText(R.string.pay_result_pay_exception_msg);
		textViewNotify.setText(R.string.pay_result_exception_tips);
		textViewNotify.setVisibility(View.VISIBLE);

		String title = new HotelUri.Parser(getIntent()).getParam(ARG_TITLE);// 这里的title是团购的title.
		mCouponsView.bindHeader(title, orderId);

		buttonReserve.setVisibility(View.GONE);
		buttonCall.setVisibility(View.GONE);
		buttonRepay.setVisibility(View.GONE);
		buttonRefreshOrder.setVisibility(View.VISIBLE);
		findViewById(R.id.payresult_layout_fail).setVisibility(View.VISIBLE);

	}

	/**
	 * Shown once the retries are used up; only the repay button is offered, and it finishes this
	 * screen.
	 */
	private void onPayFail() {

		hideTextAction();
		findViewById(R.id.actions).setVisibility(View.VISIBLE);

		textViewResult.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.ic_payresult_fail, 0, 0, 0);
		textViewResult.setText(R.string.pay_result_pay_fail_msg);
		textViewNotify.setVisibility(View.GONE);

		String title = new HotelUri.Parser(getIntent()).getParam(ARG_TITLE);
		mCouponsView.bindHeader(title, orderId);

		buttonReserve.setVisibility(View.GONE);
		buttonCall.setVisibility(View.GONE);
		buttonRepay.setVisibility(View.VISIBLE);
		buttonRefreshOrder.setVisibility(View.GONE);
		findViewById(R.id.payresult_layout_fail).setVisibility(View.VISIBLE);

	}

	private void showExpireNotify(long expiredTime) {

		// expiredTime is in epoch seconds, so the current time is turned into seconds too.
		long now = System.currentTimeMillis() / 1000;
		long q = expiredTime - now;
		// Division truncates toward zero: 3.5 days left gives 3 and a dated notice, 10 days gives
		// no notice, and anything from just under a day past expiry to just under a day left gives
		// 0 and the last-day notice.
		long days = q / (24 * 60 * 60);
		String hint = "";

		if (days == 0) {
			// 有效期最后一天：本单有效期至今晚24：00，请及时消费
			hint = "（有效期最后一天）：本单有效期至今晚24：00，请及时消费";

		} else if (days >= 1 && days <= 7) {
			// 有效期剩余1-7天：本单有效期至X月X日，请您注意过期时间，及时消费
			SimpleDateFormat format = new SimpleDateFormat("MM月dd日",
					Locale.CHINA);

			// Seconds are turned back into milliseconds for Date.
			long expireTime = expiredTime * 1000;
			String ftime = format.format(new Date(expireTime));

			hint = String.format("本单有效期至%s，请您注意过期时间，及时消费", ftime);

		}
		if (!TextUtils.isEmpty(hint)) {
			textViewNotify.setText(hint);
			textViewNotify.setVisibility(View.VISIBLE);

		} else {
			textViewNotify.setVisibility(View.GONE);
		}
	}

	/**
	 * Posting under the fixed id R.string.pay_result_notify makes a later success notification
	 * replace the earlier one; auto-cancel removes it when tapped.
	 */
	private void showNotification(String title, String msg) {

		String ticker = title + "," + msg;
		Notification notification = new Notification(R.drawable.android_icon,
				ticker, System.currentTimeMillis());
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		Intent orderDetailIntent = getShowOrderDetailIntent();
		// FLAG_UPDATE_CURRENT with request code 0 makes the pending intent carry the extras of the
		// newest order.
		PendingIntent intent = PendingIntent.getActivity(this, 0,
				orderDetailIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(this, title, msg, intent);
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(R.string.pay_result_notify, notification);
	}

	private Intent getShowOrderDetailIntent() {
		Intent intent = new HotelUri.Builder("order/detail")
				.appendId(orderId).toIntent();
		// Tells the order detail page that it was opened from this screen.
		intent.putExtra("from", OrderDetailActivity.FROM_PAYRESULT);
		return intent;
	}

	private String getNotificationTitle(String dealTitle) {

		return "购买成功！" + dealTitle;
	}

	private String getCouponOrderNotificationMsg(List<Coupon> coupons) {
		return CollectionUtils.isEmpty(coupons) ? "" : "点击查看"
				+ String.valueOf(coupons.size()) + "张房券";
	}

	@Override
	public void onLoaderReset(Loader<Order> loader) {

	}

	private void analyze(long id, long orderId, String money) {
		Map<String, Object> attributes = new HashMap<String, Object>();
		attributes.put("deal", id);
		attributes.put("order", orderId);
		attributes.put("price", money);
		MtAnalyzer analyze = MtAnalyzer.getInstance();
		analyze.logEvent("pay", attributes);

	}

	/**
	 * First link of the reservation chain: it sends a state-change request for the paid order and
	 * passes the returned Long, as aptId, to the cancel-rule loader.
	 */
	private LoaderManager.LoaderCallbacks<Long> changeReservationStateCallback = new LoaderManager.LoaderCallbacks<Long>() {
		Order order = null;
		private Bundle bundle = null;

		@Override
		public void onLoaderReset(Loader<Long> loader) {

		}

		@Override
		public Loader<Long> onCreateLoader(int id, Bundle args) {
			if (args != null) {
				bundle = args;
				order = (Order) args.getSerializable("order");
			}
			// Returns null instead of a loader when no order came in the args and none was kept
			// from an earlier call.
			return order == null ? null : new RequestLoader<Long>(
					getApplicationContext(), new ChangeReservationStateRequest(
							order.getId()), Request.Origin.NET, getPageTrack());
		}

		@Override
		public void onLoadFinished(Loader<Long> loader, Long data) {
			// Recovers the order when this callback's fields were never filled because an existing
			// loader delivered its result.
			if (bundle == null && reservationArgs != null) {
				bundle = reservationArgs;
				order = (Order) bundle.getSerializable("order");
			}
			Exception e = getException(loader);
			// The same bundle travels on with aptId added, so the cancel-rule loader receives both
			// the order and the id; any exception, null id or missing bundle falls back to the
			// plain success layout.
			if (e == null && data != null && bundle != null) {
				bundle.putLong("aptId", data.longValue());
				getSupportLoaderManager().initLoader(LOADER_CANCEL_RULE,
						bundle, cancelRuleCallback);
			} else {// 请求失败, 忽略

				onPaySuccess(order);// 调整为按正常单走
			}

		}
	};

	/**
	 * Second link of the chain: it fetches the cancel rule for aptId and then builds the success
	 * layout with the cached reservation result and the rule.
	 */
	private LoaderManager.LoaderCallbacks<CancelRule> cancelRuleCallback = new LoaderManager.LoaderCallbacks<CancelRule>() {
		Order order = null;
		long aptId = 0;

		@Override
		public void onLoaderReset(Loader<CancelRule> loader) {
		}

		@Override
		public Loader<CancelRule> onCreateLoader(int id, Bundle args) {
			// The chain is only entered when this cached result was non-null in onLoadFinished,
			// and its poi and deal ids are read below.
			ReservationResult result = reservationInfo.getResult();
			if (args == null) {
				return null;
			} else {
				order = (Order) args.getSerializable("order");
				aptId = args.getLong("aptId");
			}
			ReservationCancelRuleRequest request = new ReservationCancelRuleRequest(
					result.getPoiId(), aptId, result.getDealId());
			return new RequestLoader<CancelRule>(getApplicationContext(),
					request, Request.Origin.NET, getPageTrack());
		}

		@Override
		public void onLoadFinished(Loader<CancelRule> loader, CancelRule data) {
			if (order == null && reservationArgs != null) {
				order = (Order) reservationArgs.getSerializable("order");
			}
			// If no order can be recovered, no layout is built and the screen keeps the loading
			// text.
			if (order != null) {
				onPaySuccess(order, reservationInfo.getResult(), data);
			}
		}
	};

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button takes the same path as back, which goes to the main screen.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		Intent intent = new HotelUri.Builder("main").toIntent();
		startActivity(intent);
		EasyTracker.getTracker().sendEvent("购买完成页", "返回首页点击", "", 1L);
		finish();
	}

	/**
	 * Branches travel as a JSON string in the URI together with their count.
	 */
	void toBranchList(String json, int count) {
		Intent intent = new HotelUri.Builder("payresult/merchants")
				.add("branches", json)
				.add("count", count).toIntent();
		startActivity(intent);
	}

	/**
	 * Route action: one branch opens the map at its coordinates, several branches open the branch
	 * list, and the click is tracked either way.
	 */
	private void displayTextAction() {
		addAction("查路线", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (deal != null) {
					List<Branch> branches = deal.getBranches();
					if (branches != null && branches.size() == 1) {
						Intent intent = new Intent(PayResultActivity.this,
								PoiMapActivity.class);
						Branch branch = branches.get(0);

						String latitude = branch.getLat();
						String longitude = branch.getLng();
						// An empty coordinate string becomes 0; any other text is parsed with
						// Double.valueOf, which throws NumberFormatException on non-numeric text.
						intent.putExtra(
								"lat",
								TextUtils.isEmpty(latitude) ? 0d : Double
										.valueOf(latitude));
						intent.putExtra(
								"lng",
								TextUtils.isEmpty(longitude) ? 0d : Double
										.valueOf(longitude));
						intent.putExtra("name", branch.getName());
						startActivity(intent);

					} else if (branches != null && branches.size() > 1) {
						toBranchList(gson.toJson(branches), branches.size());
					}
				}
				EasyTracker.getTracker().sendEvent("购买完成页", "查路线点击", "", 1L);

			}
		});
	}

	/**
	 * Turns off the action bar's custom view display for the failure and exception layouts.
	 */
	private void hideTextAction() {
		getSupportActionBar().setDisplayShowCustomEnabled(false);

	}
}
