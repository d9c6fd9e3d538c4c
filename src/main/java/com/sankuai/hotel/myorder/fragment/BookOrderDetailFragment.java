/*
 * Shows the detail screen for one booking order. A loader fetches the order by the id in the
 * fragment arguments. Each successful load wraps the order, binds every section of the layout and
 * scrolls to the top, and a failed load shows a no-data message. The payment countdown is kept in
 * a field so that a reload or onDestroy can cancel it. When the countdown runs out, or the order
 * already has status 4, a dialog ends the host activity with RESULT_EXPIRED. Clicks open the hotel
 * page, payment, a map or the dialer, or run an async cancel that ends the activity with
 * RESULT_CANCEL_OK.
 */
package com.sankuai.hotel.myorder.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.Loader;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseDetailFragment;
import com.sankuai.hotel.base.task.RequestLoader;
import com.sankuai.hotel.common.asynctask.BookingOrderCancelAsyncTask;
import com.sankuai.hotel.common.utils.DateTimeUtils;
import com.sankuai.hotel.common.utils.DialogUtils;
import com.sankuai.hotel.common.utils.EasyReadDataFormat;
import com.sankuai.hotel.common.utils.PhoneHelper;
import com.sankuai.hotel.common.utils.ToastUtils;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.hotel.map.route.PoiMapActivity;
import com.sankuai.model.Request;
import com.sankuai.model.hotel.dao.BookingOrder;
import com.sankuai.model.hotel.dao.Hotel;
import com.sankuai.model.hotel.request.booking.BookingOrderDetailRequest;
import com.sankuai.model.hotel.request.booking.BookingOrderListRequest;
import com.sankuai.model.hotel.request.booking.BookingOrderWrapper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BookOrderDetailFragment extends BaseDetailFragment<BookingOrder> implements View.OnClickListener {
	/**
	 * Request code that list screens pass to startActivityForResult. The RESULT_ values below are
	 * what this screen sets on its activity before finishing.
	 */
	public static int REQUEST_DETAIL = 11;
	public static int RESULT_CANCEL_OK = 10;
	public static int RESULT_EXPIRED = 12;
	/**
	 * Last order loaded without error. The bind methods and most click branches read it, so they
	 * assume a load has finished.
	 */
	private BookingOrder bookingOrder;
	private long orderId;
	private CountDownTimer countDownTimer;
	/**
	 * Rebuilt from bookingOrder on each load. It supplies the hotel info and the guest list.
	 */
	private BookingOrderWrapper bookingOrderWrapper;
	/**
	 * Kept in a field so that its own button and cancel listeners can dismiss it.
	 */
	private Dialog expiredDialog;

	/**
	 * Stores the id under "order_id", which onCreate reads back. Arguments are restored when
	 * Android recreates the fragment, so the id survives that.
	 */
	public static BookOrderDetailFragment newInstance(long id) {
		BookOrderDetailFragment fragment = new BookOrderDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putLong("order_id", id);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, orderId stays 0 and the detail request is built for id 0.
		if (getArguments() != null) {
			orderId = getArguments().getLong("order_id");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Content stays hidden until onLoadFinished chooses between the detail view and the error
		// view.
		setContentShown(false);
		Bundle bundle = new Bundle();
		// The first load passes refresh=false, while refresh() restarts the same loader 0 with
		// true.
		bundle.putBoolean("refresh", false);
		getLoaderManager().initLoader(0, bundle, this);
	}

	@Override
	protected RequestLoader<BookingOrder> createRequestLoader(boolean forceRefresh) {
		// forceRefresh asks for the network origin; otherwise Origin.UNSPECIFIED is passed.
		return new RequestLoader<BookingOrder>(getActivity(), new BookingOrderDetailRequest(orderId),
				forceRefresh ? Request.Origin.NET : Request.Origin.UNSPECIFIED, getPageTrack());
	}

	@Override
	public void onLoadFinished(Loader<BookingOrder> loader, BookingOrder data) {
		super.onLoadFinished(loader, data);
		// Failure is decided by the loader's exception, not by data being null.
		Exception exception = getException(loader);
		if (exception == null) {
			bookingOrder = data;
			bookingOrderWrapper = new BookingOrderWrapper(bookingOrder);
			setContentShown(true);
			bindViews();
			// Resets the scroll position so that a reloaded order is shown from the top.
			toTop();
		} else {
			setExceptionShown(true, getString(R.string.meituan_error_nodata));
		}

	}

	@SuppressWarnings("deprecation")
	private void toTop() {
		// The pull-to-refresh view and its inner ScrollView are each null-checked before
		// scrolling.
		if (mPullToRefreshScrollView != null) {
			ScrollView sview = mPullToRefreshScrollView.getRefreshableView();
			if (sview != null) {
				sview.smoothScrollTo(10, 0);
			}
		}
	}

	@Override
	protected View createChildView() {
		// Every clickable section is routed to onClick below, which switches on the view id.
		View root = LayoutInflater.from(getActivity()).inflate(R.layout.booking_order_detail, null);
		root.findViewById(R.id.name_layout).setOnClickListener(this);
		root.findViewById(R.id.address_layout).setOnClickListener(this);
		root.findViewById(R.id.phone_layout).setOnClickListener(this);
		root.findViewById(R.id.pay).setOnClickListener(this);
		root.findViewById(R.id.cancel_order).setOnClickListener(this);
		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the countdown so that onFinish cannot open the expired dialog after the fragment
		// is destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	@Override
	public void onLoaderReset(Loader<BookingOrder> loader) {
	}

	@Override
	protected void refresh() {
		super.refresh();
		Bundle bundle = new Bundle();
		bundle.putBoolean("refresh", true);
		// restartLoader drops the current result, so the order is fetched again with refresh set.
		getLoaderManager().restartLoader(0, bundle, this);
	}

	/**
	 * Each binder reads bookingOrder or bookingOrderWrapper, so this runs only after
	 * onLoadFinished has set both.
	 */
	private void bindViews() {
		bindLeftTime();
		bindHotelInfo();
		bindPayBtn();
		bindOrderInfo();
		bindNotice();
		bindCancelBtn();
	}

	private void bindLeftTime() {
		// a reload must not leave the previous timer running
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		// Status 1 or 3 starts the timer; these are the same statuses that show the pay button.
		// Status 4 shows the expired dialog at once, and any other status hides the time row.
		if (bookingOrder.getStatus() == 1 || bookingOrder.getStatus() == 3) {
			getView().findViewById(R.id.time_layout).setVisibility(View.VISIBLE);
			final TextView countDown = (TextView) getView().findViewById(R.id.countDown);
			// The duration is the deadline minus now, and it ticks every 1000 ms. A deadline
			// already passed gives zero or less, so the timer finishes at once and the expired
			// dialog appears.
			countDownTimer = new CountDownTimer(bookingOrder.getPayDeadline() - System.currentTimeMillis(), 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					// The first non-zero part decides the format. For example, {0, 2, 5, 9} skips
					// the day branch and gives 2小时5分钟9秒. A non-zero result[0] shows days, hours
					// and minutes and drops the seconds.
					long[] result = DateTimeUtils.count(millisUntilFinished);
					if (result != null) {
						StringBuilder sb = new StringBuilder("");
						if (result[0] > 0) {
							sb.append(String.valueOf(result[0])).append("天").append("" + result[1]).append("小时")
									.append(result[2]).append("分");
						} else if (result[1] > 0) {
							sb.append(String.valueOf(result[1])).append("小时").append("" + result[2]).append("分钟")
									.append(result[3]).append("秒");
						} else if (result[2] > 0) {
							sb.append(String.valueOf(result[2])).append("分钟").append("" + result[3]).append("秒");
						} else if (result[3] > 0) {
							sb.append(result[3]).append("秒");
						}
						// When every checked part is zero, the text is set to an empty string.
						countDown.setText(sb.toString());
					}
				}

				@Override
				public void onFinish() {
					showExpiredDialog();
				}
			}.start();
		} else if (bookingOrder.getStatus() == 4) {
			showExpiredDialog();
		} else {
			getView().findViewById(R.id.time_layout).setVisibility(View.GONE);
		}
	}

	private void showExpiredDialog() {
		// Confirming the dialog and cancelling it (for example with the back key) do the same
		// thing: dismiss it, set RESULT_EXPIRED and finish the activity.
		expiredDialog = DialogUtils.getDialogWithButton(getActivity(), getString(R.string.booking_order_expired_title),
				getString(R.string.booking_order_expired_msg), 0, "确认", null, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						DialogUtils.dismiss(expiredDialog);
						getActivity().setResult(RESULT_EXPIRED);
						getActivity().finish();
					}
				}, null);
		expiredDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				DialogUtils.dismiss(expiredDialog);
				getActivity().setResult(RESULT_EXPIRED);
				getActivity().finish();
			}
		});
		expiredDialog.show();
	}

	private void bindHotelInfo() {
		// An empty address or phone shows a placeholder and disables that row. A disabled view
		// gets no clicks, so onClick never opens the map or the dialer with an empty value.
		Hotel hotel = bookingOrderWrapper.getHotelInfo();
		((TextView) getView().findViewById(R.id.hotel_name)).setText(hotel.getName());
		if (TextUtils.isEmpty(hotel.getAddress())) {
			((TextView) getView().findViewById(R.id.merchant_address_text)).setText("暂无地址");
			getView().findViewById(R.id.address_layout).setEnabled(false);
		} else {
			((TextView) getView().findViewById(R.id.merchant_address_text)).setText(hotel.getAddress());
			getView().findViewById(R.id.address_layout).setEnabled(true);
		}
		if (TextUtils.isEmpty(hotel.getPhone())) {
			((TextView) getView().findViewById(R.id.merchant_phone_text)).setText("暂无电话");
			getView().findViewById(R.id.phone_layout).setEnabled(false);
		} else {
			((TextView) getView().findViewById(R.id.merchant_phone_text)).setText(hotel.getPhone());
			getView().findViewById(R.id.phone_layout).setEnabled(true);
		}
	}

	private void bindPayBtn() {
		if (bookingOrder.getStatus() == 1 || bookingOrder.getStatus() == 3) {
			getView().findViewById(R.id.pay).setVisibility(View.VISIBLE);
		} else {
			getView().findViewById(R.id.pay).setVisibility(View.GONE);
		}
	}

	private void bindCancelBtn() {
		// Cancel is shown only when there is no refund status yet, refund is allowed, and the
		// status is 5, 7 or 8.
		if (bookingOrder.getRefundStatus() == null && bookingOrder.getCanRefund()
				&& (bookingOrder.getStatus() == 5 || bookingOrder.getStatus() == 7 || bookingOrder.getStatus() == 8)) {
			getView().findViewById(R.id.cancel_order).setVisibility(View.VISIBLE);
		} else {
			getView().findViewById(R.id.cancel_order).setVisibility(View.GONE);
		}
	}

	private void bindOrderInfo() {
		((TextView) getView().findViewById(R.id.order_id)).setText(String.format("订单号：%d", bookingOrder.getId()));
		SimpleDateFormat sdf = new SimpleDateFormat("M-d", Locale.CHINA);
		String checkin = sdf.format(new Date(bookingOrder.getCheckinTime()));
		String checkout = sdf.format(new Date(bookingOrder.getCheckoutTime()));
		// Integer division counts whole days. A stay of 1.5 days gives 1, so any part of a day is
		// dropped.
		int dayCount = (int) ((bookingOrder.getCheckoutTime() - bookingOrder.getCheckinTime()) / DateTimeUtils.ONE_DAY);
		((TextView) getView().findViewById(R.id.check_in_out)).setText(getString(R.string.booking_info, checkin,
				checkout, dayCount));

		((TextView) getView().findViewById(R.id.room_name)).setText(getString(R.string.booking_room_info,
				bookingOrder.getRoomName(), bookingOrder.getCount()));

		// Names are joined with a full-width semicolon and nothing follows the last one. [A, B]
		// gives A；B, and an empty list gives an empty string.
		List<BookingOrderWrapper.Guest> guests = bookingOrderWrapper.getGuests();
		StringBuilder sb = new StringBuilder();
		int numGuests = guests.size();
		for (int i = 0; i < numGuests; i++) {
			if (i != numGuests - 1) {
				sb.append(guests.get(i).getName()).append("；");
			} else {
				sb.append(guests.get(i).getName());
			}
		}
		((TextView) getView().findViewById(R.id.guest_name)).setText(sb.toString());
		((TextView) getView().findViewById(R.id.guest_phone)).setText(bookingOrder.getPhone());
		((TextView) getView().findViewById(R.id.price)).setText(EasyReadDataFormat.convertPrice(bookingOrder
				.getAmount()));

		// A refund status wins over the order status: 1 or 2 stamps refunding, and any other value
		// stamps refunded. With no refund status, statuses other than 1 and 3 stamp used or
		// success. Statuses 1 and 3 leave the stamp unchanged.
		if (bookingOrder.getRefundStatus() != null) {
			if (bookingOrder.getRefundStatus() == 1 || bookingOrder.getRefundStatus() == 2) {
				((ImageView) getView().findViewById(R.id.stamp)).setImageResource(R.drawable.ic_stamp_refunding);
			} else {
				((ImageView) getView().findViewById(R.id.stamp)).setImageResource(R.drawable.ic_stamp_refunded);
			}
		} else if (bookingOrder.getStatus() != 1 && bookingOrder.getStatus() != 3) {
			if (BookingOrderListRequest.isUsed(bookingOrder)) {
				((ImageView) getView().findViewById(R.id.stamp)).setImageResource(R.drawable.ic_stamp_used);
			} else {
				((ImageView) getView().findViewById(R.id.stamp)).setImageResource(R.drawable.ic_stamp_success);
			}
		}
	}

	private void bindNotice() {
		// The refund deadline text is used twice. It goes into the refund line, and it is appended
		// straight after the check-in date inside the HTML notice.
		String timeText = bookingOrder.getRefundDeadline();
		((TextView) getView().findViewById(R.id.refund_able)).setText(String.format("支持入住当日%s退款", timeText));
		SimpleDateFormat sdf = new SimpleDateFormat("M月d日", Locale.CHINA);
		String checkin = sdf.format(new Date(bookingOrder.getCheckinTime()));
		((TextView) getView().findViewById(R.id.notice)).setText(Html.fromHtml(getString(R.string.booking_order_notice,
				checkin + timeText, timeText)));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.name_layout:
			// This branch and the pay, map and phone branches read the loaded order, so they rely
			// on a finished load.
			startActivity(new HotelUri.Builder("hotel").appendId(bookingOrder.getPoiId()).toIntent());
			break;
		case R.id.pay:
			// Payment opens by URI, carrying the order id, the hotel id and the hotel name as the
			// title.
			startActivity(new HotelUri.Builder("booking/order/create").appendId(orderId)
					.appendParam("hotelid", bookingOrder.getPoiId())
					.add("title", bookingOrderWrapper.getHotelInfo().getName()).toIntent());
			break;
		case R.id.address_layout:
			Intent intent = new Intent(getActivity(), PoiMapActivity.class);
			intent.putExtra("lat", bookingOrderWrapper.getHotelInfo().getLat());
			intent.putExtra("lng", bookingOrderWrapper.getHotelInfo().getLng());
			intent.putExtra("name", bookingOrderWrapper.getHotelInfo().getName());
			startActivity(intent);
			break;
		case R.id.phone_layout:
			String phone = bookingOrderWrapper.getHotelInfo().getPhone();
			PhoneHelper.call(getActivity(), phone);
			break;
		case R.id.cancel_order:
			cancelOrder();
			break;
		default:
			break;
		}
	}

	private void cancelOrder() {
		// A progress dialog is shown in onPreExecute and dismissed in onFinally.
		BookingOrderCancelAsyncTask task = new BookingOrderCancelAsyncTask(getActivity(), orderId) {
			private Dialog progressDialog;

			@Override
			protected void onPreExecute() throws Exception {
				progressDialog = DialogUtils.getProgressDialog(BookOrderDetailFragment.this.getActivity(), "正在取消订单",
						true, null);
				DialogUtils.show(progressDialog);
				super.onPreExecute();
			}

			@Override
			protected void onSuccess(Boolean success) throws Exception {
				// The toast follows the returned flag, but either way the activity finishes with
				// RESULT_CANCEL_OK. The paid list treats that result as its signal to reload.
				ToastUtils.showConfirm(BookOrderDetailFragment.this.getActivity(), success ? "取消成功" : "取消失败,请稍候再试");
				BookOrderDetailFragment.this.getActivity().setResult(RESULT_CANCEL_OK);
				BookOrderDetailFragment.this.getActivity().finish();
			}

			@Override
			protected void onFinally() throws RuntimeException {
				super.onFinally();
				DialogUtils.dismiss(progressDialog);
			}
		};
		task.execute();
	}
}
