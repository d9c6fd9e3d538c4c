/*
 * Background task that sends a hotel booking order and a bank card list request together as one
 * ComboRequest, then opens the payment screen. call() reads the order data from the owning
 * BookingOrderCreateFragment, and the callbacks around it update that same fragment. onSuccess
 * takes each request's result out of the returned map and fails if the order result is an
 * exception or missing. Otherwise it passes the order, and the bank list if there is one, to the
 * booking/order/pay intent.
 */
package com.sankuai.hotel.booking;

import android.content.Context;
import android.widget.EditText;

import com.sankuai.hotel.R;
import com.sankuai.hotel.global.IntentBuilder;
import com.sankuai.model.ComboRequest;
import com.sankuai.model.Request;
import com.sankuai.pay.booking.BankCardListRequest;
import com.sankuai.pay.booking.BookingBanks;
import com.sankuai.pay.booking.BookingOrderInfo;
import com.sankuai.pay.booking.BookingOrderInfo.Guest;
import com.sankuai.pay.booking.CreateBookingOrderRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import roboguice.util.RoboAsyncTask;

import unnamed.ErrorMessages;
import unnamed.DialogUtils;

final class BookingOrderCreateTask extends RoboAsyncTask {

    BookingOrderCreateTask(BookingOrderCreateFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public final Object call() throws Exception {
        CreateBookingOrderRequest createOrderRequest = new CreateBookingOrderRequest(fragment.hotelId);
        // An orderId of zero or below means there is no order yet, so the else branch fills in the
        // full order details from the fragment.
        if (fragment.orderId > 0L) {
            // 已有订单时只传订单号
            createOrderRequest.setOrderId(fragment.orderId);
        } else {
            List<Guest> guests = fragment.getGuests();
            String phone = ((EditText) fragment.getView().findViewById(R.id.phone)).getText().toString();
            // The first guest is used as the booker, together with the phone field's text; get(0)
            // throws IndexOutOfBoundsException if getGuests returns an empty list.
            Guest guester = guests.get(0);
            createOrderRequest.setDate(fragment.checkinDate, fragment.checkoutDate).setRoomInfo(fragment.bookingHotelRoom.getRoomType(), fragment.bookingHotelRoom.getRoomName(), fragment.nights).setGuests(guests).setPrice(fragment.calculateAmount(), fragment.getPriceList()).setBookinger(guester.name, phone);
        }
        // Both requests run in one ComboRequest against the network origin; onSuccess reads the
        // result as a map from each request to its own result or exception.
        BankCardListRequest bankCardListRequest = new BankCardListRequest();
        List<Request> requests = new ArrayList<Request>();
        requests.add(createOrderRequest);
        requests.add(bankCardListRequest);
        return (new ComboRequest(requests)).execute(Request.Origin.NET);
    }

    @Override
    protected final void onException(Exception exception) {
        super.onException(exception);
        // The exception is turned into a message using the fragment's activity and shown in a
        // dialog with a single button.
        String errorMessage = ErrorMessages.getErrorMessage(exception, fragment.getActivity());
        DialogUtils.showMessageWithButton(fragment.getActivity(), "\u9519\u8BEF", errorMessage, 0, "\u786E\u8BA4");
    }

    @Override
    protected final void onFinally() {
        super.onFinally();
        fragment.hideProgressDialog();
    }

    @Override
    protected final void onPreExecute() throws Exception {
        super.onPreExecute();
        BookingOrderCreateFragment.access$2500(fragment, R.string.booking_order_post);
    }

    @Override
    protected final void onSuccess(Object obj) {
        try {
            Map map = (Map) obj;
            super.onSuccess(map);
            // A null result ends quietly, without opening the payment screen.
            if (map == null)
                return;
            Exception exception = null;
            BookingBanks banks = null;
            BookingOrderInfo orderInfo = null;
            // Entries are matched by request type, not by position. An order exception is kept so
            // it can be rethrown, while a bank result is used only if it is a BookingBanks, so a
            // failed bank request is simply ignored.
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                if (entry.getKey() instanceof CreateBookingOrderRequest) {
                    if (entry.getValue() instanceof Exception)
                        exception = (Exception) entry.getValue();
                    else
                        orderInfo = (BookingOrderInfo) entry.getValue();
                }
                if (entry.getKey() instanceof BankCardListRequest && entry.getValue() instanceof BookingBanks)
                    banks = (BookingBanks) entry.getValue();
            }
            if (exception != null)
                throw exception;
            // Having no exception but also no order info still counts as a failure, reported with
            // the data_error string.
            if (orderInfo == null)
                throw new Exception(fragment.getString(R.string.data_error));
            // For example, with both an order and a bank list the intent carries title, order and
            // banks; if the bank request failed, only title and order are sent.
            IntentBuilder intentBuilder = (new IntentBuilder("booking/order/pay")).putStringExtra("title", fragment.hotelName).putJsonExtra("order", orderInfo);
            if (banks != null)
                intentBuilder.putJsonExtra("banks", banks);
            fragment.startActivity(intentBuilder.toIntent());
            // When the fragment reports that it came from an order, its activity is closed after
            // the pay screen starts.
            if (fragment.isFromOrder())
                fragment.getActivity().finish();
        } catch (Throwable throwable) {
            // Any throwable, including the exceptions thrown above, leaves onSuccess unwrapped
            // through rethrow, even though onSuccess declares no checked exceptions.
            throw BookingOrderCreateTask.<RuntimeException>rethrow(throwable);
        }
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    final BookingOrderCreateFragment fragment;
}
