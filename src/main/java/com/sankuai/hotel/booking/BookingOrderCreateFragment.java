/*
 * Shows a hotel booking form and submits it as an order, or, when started with an existing order
 * id, skips the form and resubmits that order directly. In form mode, onCreate parses partner and
 * room JSON from the arguments, and bindOrderInfo fills the header, price breakdown and contact
 * fields. onNightsChanged then keeps the chosen count, the total and one guest-name row per unit
 * in step. That count lives in the nights field and is read again by the selector dialog, the
 * total and the request. postOrder sends the order together with a bank card list request and
 * opens the payment screen with the results.
 */
package com.sankuai.hotel.booking;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sankuai.common.utils.DialogUtils;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.hotel.base.widget.IcsLinearLayout;
import com.sankuai.hotel.common.utils.EasyReadDataFormat;
import com.sankuai.hotel.common.utils.ExceptionUtil;
import com.sankuai.hotel.common.utils.ToastUtils;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.hotel.selectordialog.AbstractListSelectorDialogFragment;
import com.sankuai.hotel.selectordialog.SelectionListener;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.model.ComboRequest;
import com.sankuai.model.Request;
import com.sankuai.model.hotel.request.booking.BookingHotel;
import com.sankuai.model.hotel.request.booking.BookingHotelRoom;
import com.sankuai.model.hotel.request.booking.PartnerInfo;
import com.sankuai.pay.booking.BankCardListRequest;
import com.sankuai.pay.booking.BookingBanks;
import com.sankuai.pay.booking.BookingOrderInfo;
import com.sankuai.pay.booking.CreateBookingOrderRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import roboguice.util.RoboAsyncTask;

public class BookingOrderCreateFragment extends BaseRoboFragment implements
		View.OnClickListener, SelectionListener {

	/**
	 * Same key that onCreate reads the partner JSON from.
	 */
	public static final String ARG_PARTNER = "partner";

	long hotelId;
	String hotelName;
	/**
	 * Millisecond timestamps; a day's price counts only when its date falls in [checkinDate,
	 * checkoutDate).
	 */
	long checkinDate;
	long checkoutDate;
	BookingHotelRoom bookingHotelRoom;
	private PartnerInfo partnerInfo;
	/**
	 * A positive value selects existing-order mode; see isFromOrder.
	 */
	long orderId;

	/**
	 * Month-day patterns: FORMAT for the date line, FORMAT_TIPS for the refund tip and the price
	 * rows; both use the default locale and time zone.
	 */
	private final SimpleDateFormat FORMAT = new SimpleDateFormat("MM-dd");
	private final SimpleDateFormat FORMAT_TIPS = new SimpleDateFormat(
			"MM\u6708dd\u65e5");

	/**
	 * Selected count, starting at 1; it multiplies the stay total, sets the number of guest rows
	 * and is sent as the room count in the order.
	 */
	int nights = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			hotelId = getArguments().getLong("hotelid");
			hotelName = getArguments().getString("title");
			// With an order id only the hotel id and title are read, so the stay, partner and room
			// fields stay unset and the form must not be bound in this mode.
			if (getArguments().containsKey("orderid")) {
				orderId = getArguments().getLong("orderid");
			} else {
				checkinDate = getArguments().getLong("checkin");
				checkoutDate = getArguments().getLong("checkout");
				String partner = getArguments().getString("partner");
				partnerInfo = gson.fromJson(partner, PartnerInfo.class);
				String hotels = getArguments().getString("hotelroom");
				bookingHotelRoom = gson.fromJson(hotels, BookingHotelRoom.class);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Returning null in existing-order mode means the framework never calls onViewCreated, so
		// bindOrderInfo never reads the unset partner and room data.
		return isFromOrder() ? null : inflater.inflate(
				R.layout.fragment_booking_order_create, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		bindOrderInfo();

		view.findViewById(R.id.nightsLay).setOnClickListener(this);
		view.findViewById(R.id.post).setOnClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// No form is shown, so the order is posted as soon as the activity exists.
		if (isFromOrder()) { // 已有订单，直接提交，不显示界面
			postOrder();
		}
	}

	private void bindOrderInfo() {
		String inDate = FORMAT.format(checkinDate);
		String outDate = FORMAT.format(checkoutDate);
		// Whole days between the timestamps, truncated: check-in 0 and check-out 172,800,000 ms
		// give 2. This local shadows the nights field and only feeds the date text.
		int nights = (int) ((checkoutDate - checkinDate) / (1000 * 60 * 60 * 24));

		((TextView) getView().findViewById(R.id.title)).setText(hotelName);
		((TextView) getView().findViewById(R.id.date)).setText(String.format(
				"入住 %s，%s 离店，共%d晚", inDate, outDate, nights));
		((TextView) getView().findViewById(R.id.roomType)).setText(bookingHotelRoom.getRoomName());
		// The refund deadline is appended to the formatted check-in date and also passed on its
		// own as the second format argument.
		String retainTime = partnerInfo.getRefundDeadline();
		((TextView) getView().findViewById(R.id.tips)).setText(Html.fromHtml(getString(
				R.string.booking_order_create_tips, FORMAT_TIPS.format(checkinDate)+retainTime,retainTime)));
		((TextView) getView().findViewById(R.id.phoneLab)).setText(Html
				.fromHtml(getString(R.string.booking_order_create_phone_lab)));
		
		((EditText) getView().findViewById(R.id.phone)).setText(partnerInfo.getUserInfo().phone);

		bindPriceList();
		// Starts with a count of 1, which also creates the first guest row prefilled with the
		// user's name.
		onNightsChanged(1);
	}

	private void bindPriceList() {
		final List<BookingOrderInfo.Detail> details = getPriceList();
		if (displayPriceList(details)) {
			final LinearLayout containerView = (LinearLayout) getView()
					.findViewById(R.id.priceList);
			containerView.setVisibility(View.VISIBLE);
			containerView.removeAllViews();
			final int count = details.size();
			// Two details per row, rounded up: 5 details give 3 rows, and the last row has only
			// its first column filled.
			final int rowCount = (count % 2 == 0) ? (count / 2)
					: (count / 2 + 1);
			for (int i = 0; i < rowCount; i++) {
				LinearLayout rowItem = (LinearLayout) inflater.inflate(
						R.layout.layout_booking_order_create_pricelist_item,
						null);
				containerView.addView(rowItem);
				final int columnCount = 2; // 列
				for (int j = 0; j < columnCount; j++) {
					final int position = i * columnCount + j;
					if (position >= count) {
						break;
					}
					BookingOrderInfo.Detail detail = details.get(position);
					((TextView) rowItem.getChildAt(j))
							.setText(Html
									.fromHtml(getString(
											R.string.booking_order_pay_price_item,
											FORMAT_TIPS.format(detail.bizDay),
											EasyReadDataFormat
													.convertPrice(detail.price))));
				}
			}
		} else {
			getView().findViewById(R.id.priceList).setVisibility(View.GONE);
		}
	}

	private boolean displayPriceList(List<BookingOrderInfo.Detail> details) {
		boolean display = false;
		// The breakdown is shown only when prices differ: [300, 300] hides it, [300, 350] shows
		// it. A null or empty list hides it.
		if (!CollectionUtils.isEmpty(details) && details.size() >= 1) {
			long referPrice = details.get(0).price;
			for (BookingOrderInfo.Detail detail : details) {
				if (detail.price != referPrice) {
					display = true;
					break;
				}
			}
		}
		return display;
	}

	private void onNightsChanged(int nights) {
		this.nights = nights;
		((TextView) getView().findViewById(R.id.nights)).setText(String.format(
				"%d间", nights));
		((TextView) getView().findViewById(R.id.amount)).setText("¥"
				+ EasyReadDataFormat.convertPrice(calculateAmount() * nights));

		setUpCustomerViews(nights);
	}

	private int getNights() {
		return nights;
	}

	private void setUpCustomerViews(int nights) {
		IcsLinearLayout container = (IcsLinearLayout) getView().findViewById(
				R.id.customerContainer);

		int currentViewsCount = container.getChildCount();
		// The first bind adds a single row and prefills it with the user's name.
		if (currentViewsCount == 0 && nights == 1) {
			View view = genCustomerView();
			((EditText) view.findViewById(R.id.name)).setText(partnerInfo
					.getUserInfo().name);
			container.addView(view, 0);
		} else {
			// Otherwise rows are added or removed at the end until their number matches the count.
			// From 3 rows and a count of 1, the last two are removed and the name typed into the
			// first is kept. An empty container with a count above 1 gets only blank rows.
			int differ = Math.abs(nights - currentViewsCount);
			if (differ > 0) {
				boolean needAdd = (nights - currentViewsCount > 0);
				for (int i = 0; i < differ; i++) {
					int count = container.getChildCount();
					if (needAdd) {
						container.addView(genCustomerView(), count);
					} else {
						container.removeViewAt(count - 1);
					}
				}
			}
		}

		// Focus moves to the first row whose trimmed name is empty, if any.
		int childCount = container.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = container.getChildAt(i);
			EditText editTextItem = (EditText) view.findViewById(R.id.name);
			String text = editTextItem.getText().toString().trim();
			if (TextUtils.isEmpty(text)) {
				editTextItem.requestFocus();
				break;
			}
		}
	}

	/**
	 * Sums the price of each status entry whose date falls in the stay; entries outside are
	 * ignored, and a null or empty list gives 0.
	 */
	int calculateAmount() {
		int amount = 0;
		List<BookingHotel> bookingHotels = bookingHotelRoom.getStatusList();
		if (!CollectionUtils.isEmpty(bookingHotels)) {
			for (BookingHotel bookingHotel : bookingHotels) {
				if (isDateValid(bookingHotel.getDate())) {
					amount += bookingHotel.getPrice();
				}
			}
		}
		return amount;
	}

	/**
	 * Uses the same in-range filter as calculateAmount, one Detail per day in list order, so the
	 * breakdown and the total agree.
	 */
	List<BookingOrderInfo.Detail> getPriceList() {
		List<BookingOrderInfo.Detail> list = new ArrayList<BookingOrderInfo.Detail>();
		List<BookingHotel> bookingHotels = bookingHotelRoom.getStatusList();
		if (!CollectionUtils.isEmpty(bookingHotels)) {
			for (BookingHotel bookingHotel : bookingHotels) {
				if (isDateValid(bookingHotel.getDate())) {
					BookingOrderInfo.Detail detail = new BookingOrderInfo.Detail();
					detail.bizDay = bookingHotel.getDate();
					detail.price = bookingHotel.getPrice();
					list.add(detail);
				}
			}
		}
		return list;
	}

	/**
	 * The check-out day itself is excluded.
	 */
	private boolean isDateValid(long date) {
		return date >= checkinDate && date < checkoutDate;
	}

	private View genCustomerView() {
		return inflater.inflate(
				R.layout.layout_booking_order_create_customer, null);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.nightsLay) {
			// Passes the room's count, the partner's maximum, the room name and the current
			// selection; onItemSelected handles the chosen value.
			NightsListFragmentDialog.newInstance(bookingHotelRoom.getCount(), partnerInfo.getMaxRoomCount(),
					bookingHotelRoom.getRoomName(), getNights())
			.show(getChildFragmentManager(), "dialog");
			
		} else if (v.getId() == R.id.post) {
			if (!checkGuests()) {
				return;
			}
			EditText editText = (EditText) getView().findViewById(R.id.phone);
			// Only an empty field is rejected; a phone made of spaces passes.
			if (editText.getText().length() <= 0) {
				ToastUtils.showConfirm(getActivity(), getString(R.string.enter_phone));
				editText.requestFocus();
				return;
			}
			postOrder();
		}
	}

    /**
     * Stops at the first row with an empty name, focusing and scrolling to it. Names are not
     * trimmed here, so a name of spaces passes. The list is built only to detect a container with
     * no rows at all, which gets its own message.
     */
    private boolean checkGuests() {
        boolean result = true;
        List<BookingOrderInfo.Guest> guests = new ArrayList<BookingOrderInfo.Guest>();
        IcsLinearLayout container = (IcsLinearLayout) getView().findViewById(R.id.customerContainer);
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = container.getChildAt(i);
            EditText editTextName = (EditText) childView.findViewById(R.id.name);
            String name = editTextName.getText().toString();
            if (!TextUtils.isEmpty(name)) {
                BookingOrderInfo.Guest guest = new BookingOrderInfo.Guest();
                guest.name = name;
                guest.email = "";
                guest.phone = "";
                guests.add(guest);
                continue;
            } else {
                editTextName.requestFocus();
                ((ScrollView) getView().findViewById(R.id.scroll)).smoothScrollTo(0, editTextName.getTop());
                ToastUtils.showConfirm(getActivity(), getString(R.string.booking_order_name_null));
                return false;
            }
        }

        if (CollectionUtils.isEmpty(guests)) {
            ToastUtils.showConfirm(getActivity(), getString(R.string.booking_order_need_name));
            result = false;
        }
        return result;
    }

	/**
	 * Collects the non-empty names in row order, with blank email and phone; postOrder uses the
	 * first as the booker.
	 */
	List<BookingOrderInfo.Guest> getGuests() {
		List<BookingOrderInfo.Guest> guests = new ArrayList<BookingOrderInfo.Guest>();
		IcsLinearLayout container = (IcsLinearLayout) getView().findViewById(
				R.id.customerContainer);
		int count = container.getChildCount();
		for (int i = 0; i < count; i++) {
			View childView = container.getChildAt(i);
			EditText editTextName = (EditText) childView
					.findViewById(R.id.name);
			String name = editTextName.getText().toString();
			if (!TextUtils.isEmpty(name)) {
				BookingOrderInfo.Guest guest = new BookingOrderInfo.Guest();
				guest.name = name;
				guest.email = "";
				guest.phone = "";
				guests.add(guest);
			}
		}
		return guests;
	}

	@Override
	public void onItemSelected(AbstractListSelectorDialogFragment popupMenu,
			Object data) {
		// The selection arrives as a plain object and is converted through its string form;
		// non-numeric data throws NumberFormatException.
		int nights = Integer.valueOf(String.valueOf(data));
		onNightsChanged(nights);
	}

	private void postOrder() {
		// call() runs off the main thread. The progress dialog is shown in onPreExecute and hidden
		// in onFinally whatever the outcome.
		new RoboAsyncTask<Map<Request, Object>>(getActivity()) {
			@Override
			public Map<Request, Object> call() throws Exception {
				CreateBookingOrderRequest orderRequest = new CreateBookingOrderRequest(
						hotelId);
				// An existing order is resubmitted by id alone; the form fields are read only for
				// a new order.
				if (orderId > 0) { // 已有订单
					orderRequest.setOrderId(orderId);
				} else { // 新建订单
					List<BookingOrderInfo.Guest> guests = getGuests();
					String phone = ((EditText) getView()
							.findViewById(R.id.phone)).getText().toString();
					// The first named guest becomes the booker, paired with the phone field.
					BookingOrderInfo.Guest bookinger = guests.get(0);
					orderRequest
							.setDate(checkinDate, checkoutDate)
							.setRoomInfo(bookingHotelRoom.getRoomType(),
									bookingHotelRoom.getRoomName(), getNights())
							.setGuests(guests)
							.setPrice(calculateAmount(), getPriceList())
							.setBookinger(bookinger.name, phone);
				}

				BankCardListRequest bankCardListRequest = new BankCardListRequest();

				List<Request> requests = new ArrayList<Request>();
				requests.add(orderRequest);
				requests.add(bankCardListRequest);

				// Both requests run as one combo against the network. The result map is keyed by
				// request, and each value is either that request's result or the exception it
				// raised.
				return new ComboRequest(requests).execute(Request.Origin.NET);
			}

			@Override
			protected void onSuccess(Map<Request, Object> result)
					throws Exception {
				super.onSuccess(result);
				if (result != null) {
					BookingOrderInfo bookingOrderInfo = null;
					BookingBanks bookingBanks = null;
					Exception exception = null;
					// Picks out the order result or its exception, and the bank list if it arrived
					// as BookingBanks.
					Iterator<Map.Entry<Request, Object>> itor = result.entrySet()
							.iterator();
					while (itor.hasNext()) {
						Map.Entry<Request, Object> entry = itor.next();
						if (entry.getKey() instanceof CreateBookingOrderRequest) {
							if (entry.getValue() instanceof Exception) {
								exception = (Exception) entry.getValue();
							} else {
								bookingOrderInfo = (BookingOrderInfo) entry
										.getValue();
							}
						}
						if (entry.getKey() instanceof BankCardListRequest) {
							// Any other bank list outcome is ignored, and the pay screen then
							// opens without banks.
							if (entry.getValue() instanceof BookingBanks) {
								bookingBanks = (BookingBanks) entry.getValue();
							}
						}
					}
					// Throwing here hands an order error, or a missing order, to onException,
					// which shows it in a dialog.
					if (exception != null) {
						throw exception;
					} else if (bookingOrderInfo == null) {
						throw new Exception(getString(R.string.data_error));
					}

					// Opens the pay screen with the hotel title and the order serialized as JSON.
					HotelUri.Builder builder = new HotelUri.Builder(
							"booking/order/pay").add("title", hotelName)
							.addJsonSerializable("order", bookingOrderInfo);
					if (bookingBanks != null) {
						builder.addJsonSerializable("banks", bookingBanks);
					}
					startActivity(builder.toIntent());
					// In existing-order mode this fragment never had a view, so its activity is
					// closed once the pay screen is started.
					if (isFromOrder()) { // 已有订单时跳转后关闭当前页面
						getActivity().finish();
					}
				}
			}

			protected void onPreExecute() throws Exception {
				super.onPreExecute();
				showProgressDialog(R.string.booking_order_post);
			}

			protected void onException(Exception e) throws RuntimeException {
				super.onException(e);
				// The message comes from ExceptionUtil and is shown with an OK button.
				String msg = ExceptionUtil.getExceptionMessage(e,
						getActivity());
				DialogUtils.showDialogWithButton(getActivity(), "错误",
						msg, 0, "确认");
			}

			protected void onFinally() throws RuntimeException {
				super.onFinally();
				hideProgressDialog();
			}
		}.execute();
	}

	/**
	 * Any positive order id counts; 0, the default when no order id is given, means new-order
	 * mode.
	 */
	public boolean isFromOrder() {
		return orderId > 0;
	}

	/**
	 * Static helper that shows the given fragment's progress dialog with a string resource id.
	 */
	static void access$2500(BookingOrderCreateFragment fragment, int message) {
		fragment.showProgressDialog(message);
	}
}
