/*
 * Feeds a single ListView from two order lists, with all booking orders first and the group orders
 * after them. Every position maps to one type and one list index through getItemViewType, so
 * getItem and getView agree on which list a row comes from. Each type has its own layout and
 * holder, so recycled rows are bound without inflating again. A group row is handed to
 * CouponsView.bindCoupons. A booking row shows the hotel name, the dates, the night count, the
 * room and the count, and its header opens the booking's detail screen.
 */
package com.sankuai.hotel.myorder.coupon.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.common.views.CouponsView;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.meituan.model.dao.Order;
import com.sankuai.model.hotel.dao.BookingOrder;
import com.sankuai.model.hotel.request.booking.BookingOrderWrapper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CouponListAdapter extends BaseAdapter {

    /**
     * Both lists are kept by reference, and every index calculation depends on their current
     * sizes.
     */
    private List<Order> groupOrders;
    private List<BookingOrder> bookingOrders;
    protected LayoutInflater inflater;
    private Context mContext;
    /**
     * View types must run from 0 to getViewTypeCount() - 1, so these two values fit the count of
     * 2.
     */
    private static final int GROUP = 0;
    private static final int BOOKING = 1;

    public CouponListAdapter(Context context, List<Order> groupOrders, List<BookingOrder> bookingOrders) {
        mContext = context;
        this.groupOrders = groupOrders;
        this.bookingOrders = bookingOrders;
        this.inflater = LayoutInflater.from(mContext);
    }

    // booking orders come first, group orders follow
    @Override
    public int getItemViewType(int position) {
        // With 2 bookings and 3 group orders, positions 0 and 1 are BOOKING and positions 2 to 4
        // are GROUP.
        if (position < bookingOrders.size()) {
            return BOOKING;
        }
        return GROUP;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return groupOrders.size() + bookingOrders.size();
    }

    @Override
    public Object getItem(int position) {
        if (getItemViewType(position) == BOOKING) {
            return bookingOrders.get(position);
        } else {
            // Booking rows come first, so the group index is shifted down by the booking count;
            // position 3 with 2 bookings reads groupOrders.get(1).
            return groupOrders.get(position - bookingOrders.size());
        }
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, not an order id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == BOOKING) {
            BookHolder bookHolder = null;
            // ListView passes back only a recycled view of the same item type, so the tag cast in
            // the else branch always gets a matching holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.book_coupon_item, parent, false);
                bookHolder = new BookHolder();
                bookHolder.title = (TextView) convertView.findViewById(R.id.coupon_title);
                bookHolder.info = (TextView) convertView.findViewById(R.id.coupon_info);
                bookHolder.type = (TextView) convertView.findViewById(R.id.room_type);
                bookHolder.header = convertView.findViewById(R.id.book_header);
                convertView.setTag(bookHolder);
            } else {
                bookHolder = (BookHolder) convertView.getTag();
            }
            bindBookView(position, bookHolder);
        } else {
            Holder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.coupon_list_item_new, parent, false);
                holder = new Holder();
                holder.couponsView = (CouponsView) convertView.findViewById(R.id.coupons_view);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            bindView(position, holder);
        }
        return convertView;
    }

    private void bindView(int position, Holder holder) {
        Order order = (Order) getItem(position);
        holder.couponsView.bindCoupons(order);

    }

    private void bindBookView(int position, BookHolder holder) {
        final BookingOrder bookingOrder = (BookingOrder) getItem(position);
        BookingOrderWrapper wrapper = new BookingOrderWrapper(bookingOrder);
        holder.title.setText(wrapper.getHotelInfo().getName());
        // "M-d" prints month and day without zero padding, so 5 March becomes "3-5". Times are
        // read as epoch milliseconds and formatted in the default time zone.
        String checkIn = new SimpleDateFormat("M-d", Locale.CHINA).format(new Date(bookingOrder.getCheckinTime()));
        String checkOut = new SimpleDateFormat("M-d", Locale.CHINA).format(new Date(bookingOrder.getCheckoutTime()));
        // Nights are the millisecond gap divided by 86400000, the number of milliseconds in a day,
        // with the remainder dropped; a 36-hour gap gives 1.
        int days = (int) ((bookingOrder.getCheckoutTime() - bookingOrder.getCheckinTime()) / 86400000);
        holder.info.setText(mContext.getString(R.string.booking_info, checkIn, checkOut, days));
        holder.type.setText(mContext.getString(R.string.booking_room_info, bookingOrder.getRoomName(),
                bookingOrder.getCount()));
        // The ids are copied into finals for the listener, and a new listener is set on each bind,
        // so a recycled header opens the order it now shows.
        final long orderId = bookingOrder.getId();
        final long hotelId = bookingOrder.getPoiId();
        holder.header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen is reached through a HotelUri intent for "book/order/item"
                // that carries the orderid and hotelid parameters.
                Intent intent = new HotelUri.Builder("book/order/item").appendParam("orderid", orderId)
                        .appendParam("hotelid", hotelId).toIntent();
                mContext.startActivity(intent);
            }
        });
    }

    private class Holder {
        CouponsView couponsView;
    }

    private class BookHolder {
        TextView title;
        TextView info;
        TextView type;
        View header;
    }

}
