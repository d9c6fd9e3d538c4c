/*
 * Lists the bookable room types of one hotel for a check-in and check-out date pair, and opens
 * order creation when a room's buy button is tapped. The hotel, as JSON, and both dates, as
 * milliseconds, come in through the arguments. onCreateLoader requests room status for those
 * dates, and onSuccess reports the room count to a parent or target fragment implementing
 * OnGroupNumListener before building one row per room. refreshFragment changes the dates and
 * restarts loader 0, so the list is reloaded.
 */
package com.sankuai.hotel.hotel;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseProgressLoaderFragment;
import com.sankuai.hotel.base.task.RequestLoader;
import com.sankuai.hotel.common.utils.DateTimeUtils;
import com.sankuai.hotel.common.utils.EasyReadDataFormat;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.hotel.login.LoginActivity;
import com.sankuai.meituan.model.dao.HotelPoi;
import com.sankuai.model.Request;
import com.sankuai.model.hotel.request.booking.BookingHotelRoom;
import com.sankuai.model.hotel.request.booking.BookingHotelRoomStatus;
import com.sankuai.model.hotel.request.booking.BookingHotelRoomStatusRequest;

import java.util.List;

public class HotelOnlineBookListFragment extends BaseProgressLoaderFragment<BookingHotelRoomStatus>
        implements View.OnClickListener {

    public static String ARG_CHECK_IN_DATE = "check_in_date";
    public static String ARG_CHECK_OUT_DATE = "check_out_date";

    private HotelPoi hotel;
    /**
     * Without arguments the stay defaults to today until one day later.
     */
    private long checkinDate = DateTimeUtils.getToday().getTimeInMillis();
    // one day in milliseconds
    private long checkoutDate = checkinDate + DateTimeUtils.ONE_DAY;
    /**
     * Set in onAttach and cleared in onDetach, so room counts are only reported while the fragment
     * is attached.
     */
    private OnGroupNumListener listener;

    public static HotelOnlineBookListFragment newInstance(HotelPoi hotel, long checkinDate,
                                                          long checkoutDate) {
        final HotelOnlineBookListFragment fragment = new HotelOnlineBookListFragment();
        Bundle arguments = new Bundle();
        arguments.putString("hotel", gson.toJson(hotel));
        arguments.putLong(ARG_CHECK_IN_DATE, checkinDate);
        arguments.putLong(ARG_CHECK_OUT_DATE, checkoutDate);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The parent fragment is preferred; the target fragment is only used when the parent does
        // not implement the listener.
        if (getParentFragment() instanceof OnGroupNumListener) {
            listener = (OnGroupNumListener) getParentFragment();
        } else if (getTargetFragment() instanceof OnGroupNumListener) {
            listener = (OnGroupNumListener) getTargetFragment();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (listener != null) {
            listener = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String hotelStr = getArguments().getString("hotel");
            hotel = gson.fromJson(hotelStr, HotelPoi.class);
            // Bundle.getLong returns 0 for a missing key, so arguments without dates give a zero
            // timestamp rather than the defaults.
            checkinDate = getArguments().getLong(ARG_CHECK_IN_DATE);
            checkoutDate = getArguments().getLong(ARG_CHECK_OUT_DATE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundColor(Color.WHITE);
    }

    @Override
    protected View createContentView(ViewGroup root) {
        return inflater.inflate(R.layout.layout_hotel_book_list, null);
    }

    @Override
    protected View createProgressContainer() {
        return new ProgressBar(getActivity());
    }

    private void bindListView(List<BookingHotelRoom> rooms) {
        ViewGroup rootView = (ViewGroup) getView().findViewById(R.id.hotel_grouponInfo);
        // Old rows are removed on every bind, so a null room list leaves the section empty.
        rootView.removeAllViews();
        if (rooms == null) {
            return;
        }
        for (BookingHotelRoom room : rooms) {
            View dealView = inflater.inflate(R.layout.hotel_detail_book_info, rootView, false);

            dealView.setTag(room);
            ((TextView) dealView.findViewById(R.id.title)).setText(room.getRoomName());
            TextView textViewBuy = (TextView) dealView.findViewById(R.id.buy);
            int count = room.getCount();
            // Only rooms with a positive count can be booked; zero or less shows the full-house
            // label with the button disabled.
            if (count > 0) {
                textViewBuy.setEnabled(true);
                textViewBuy.setText("立即预订");
            } else {
                textViewBuy.setEnabled(false);
                textViewBuy.setText("满房");
            }
            TextView textViewLave = (TextView) dealView.findViewById(R.id.lave);
            // The remaining count is shown only from 1 to 5 rooms, for example 3 shows "only 3
            // left".
            if ((count > 0) && (count <= 5)) {
                textViewLave.setText(String.format("仅剩%d间", room.getCount()));
                textViewLave.setVisibility(View.VISIBLE);
            } else {
                textViewLave.setVisibility(View.GONE);
            }
            ((TextView) dealView.findViewById(R.id.price)).setText(EasyReadDataFormat.convertPrice(room
                    .getPrice()));
            // The buy button carries the room as its tag, which onClick reads back.
            dealView.findViewById(R.id.buy).setTag(room);
            dealView.findViewById(R.id.buy).setOnClickListener(this);
            rootView.addView(dealView);
        }
    }

    public void refreshFragment(long checkInDate, long checkOutDate) {
        this.checkinDate = checkInDate;
        this.checkoutDate = checkOutDate;
        // Using restartLoader discards the previous result, so the new dates take effect
        // immediately.
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.buy) {
            BookingHotelRoom room = (BookingHotelRoom) view.getTag();
            // Integer division of the gap between the two processed dates, for example a two-day
            // gap gives 2 nights.
            int nights = (int) ((getCheckoutDate() - getCheckinDate())
                    / DateTimeUtils.ONE_DAY);
            LoginActivity.HeaderInfo headerInfo = new LoginActivity.HeaderInfo();
            headerInfo.imageUrl = hotel.getFrontImg();
            headerInfo.title = hotel.getName();
            headerInfo.desc = String.format("%s住宿%d晚", room.getRoomName(), nights);
            headerInfo.price = EasyReadDataFormat.convertPrice(room.getPrice());
            startActivity(new HotelUri.Builder("booking/order/create")
                    .appendParam("hotelid", room.getHotelId())
                    .add("checkin", getCheckinDate())
                    .add("checkout", getCheckoutDate())
                    .addJsonSerializable("deal", headerInfo)
                    .add("title", hotel.getName())
                    .addJsonSerializable("hotelroom", room).toIntent());
        }
    }

    @Override
    protected boolean isEmpty(BookingHotelRoomStatus data) {
        // Only a null response counts as empty; an empty rooms list still reaches onSuccess and
        // clears the rows.
        return data == null;
    }

    @Override
    protected void onSuccess(Loader<BookingHotelRoomStatus> loader, BookingHotelRoomStatus data) {
        List<BookingHotelRoom> rooms = data.getRooms();
        // The count is reported only when rooms is non-null.
        if (rooms != null && listener != null) {
            listener.onNumGot(this, rooms.size());
        }
        bindListView(data.getRooms());
    }

    @Override
    public Loader<BookingHotelRoomStatus> onCreateLoader(int id, Bundle args) {
        setProgressVisible();
        return new RequestLoader<BookingHotelRoomStatus>(getActivity(),
                new BookingHotelRoomStatusRequest(hotel.getId(), getCheckinDate(),
                        getCheckoutDate()),
                Request.Origin.NET, getPageTrack());
    }

    /**
     * Both dates pass through DateTimeUtils.getToday before use, so the request, the nights count
     * and the order intent all see the same values.
     */
    private long getCheckinDate() {
        return DateTimeUtils.getToday(checkinDate);
    }

    private long getCheckoutDate() {
        return DateTimeUtils.getToday(checkoutDate);
    }
}
