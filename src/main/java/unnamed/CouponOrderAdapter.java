/*
 * Feeds one list with two kinds of rows: booking orders first, then coupon orders. Positions below
 * bookingOrders.size() are booking rows of view type 1, and the rest map to orders shifted by that
 * size. getItem, getItemViewType and getView must agree on that split. getView inflates a layout
 * per type and caches its children in a holder stored as the view tag. It casts the tag of a
 * recycled view to the holder for the current type, so it needs a convertView of the same type.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.common.views.CouponsView;
import com.sankuai.meituan.model.dao.Order;
import com.sankuai.model.hotel.dao.BookingOrder;
import com.sankuai.model.hotel.request.booking.BookingOrderWrapper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class CouponOrderAdapter extends BaseAdapter {
    Context context;
    private List<BookingOrder> bookingOrders;
    protected LayoutInflater inflater;
    private List<Order> orders;

    /**
     * Both lists are kept by reference and must be non-null, since getCount adds their sizes.
     */
    public CouponOrderAdapter(Context context, List<Order> orders, List<BookingOrder> bookingOrders) {
        this.context = context;
        this.orders = orders;
        this.bookingOrders = bookingOrders;
        this.inflater = LayoutInflater.from(this.context);
    }

    public final int getCount() {
        return this.orders.size() + this.bookingOrders.size();
    }

    public final Object getItem(int position) {
        // e.g. with 2 booking orders, position 1 gives bookingOrders.get(1) and position 3 gives
        // orders.get(1).
        return getItemViewType(position) == 1 ? this.bookingOrders.get(position) : this.orders.get(position - this.bookingOrders.size());
    }

    public final long getItemId(int position) {
        // Ids are positions, so they shift whenever either list changes.
        return (long) position;
    }

    public final int getItemViewType(int position) {
        return position < this.bookingOrders.size() ? 1 : 0;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (getItemViewType(position) == 1) {
            BookingCouponHolder holder;
            if (convertView == null) {
                view = this.inflater.inflate(R.layout.book_coupon_item, parent, false);
                holder = new BookingCouponHolder(this, (byte) 0);
                holder.title = (TextView) view.findViewById(R.id.coupon_title);
                holder.info = (TextView) view.findViewById(R.id.coupon_info);
                holder.roomType = (TextView) view.findViewById(R.id.room_type);
                holder.header = view.findViewById(R.id.book_header);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (BookingCouponHolder) view.getTag();
            }
            BookingOrder bookingOrder = (BookingOrder) getItem(position);
            BookingOrderWrapper bookingOrderWrapper = new BookingOrderWrapper(bookingOrder);
            holder.title.setText(bookingOrderWrapper.getHotelInfo().getName());
            // Dates show as month-day without zero padding, e.g. 3-7.
            String arrival = new SimpleDateFormat("M-d", Locale.CHINA).format(new Date(bookingOrder.getCheckinTime().longValue()));
            String departure = new SimpleDateFormat("M-d", Locale.CHINA).format(new Date(bookingOrder.getCheckoutTime().longValue()));
            // Whole days from checkin to checkout in milliseconds, truncated by integer division;
            // e.g. a 36-hour gap gives 1.
            int days = (int) ((bookingOrder.getCheckoutTime() - bookingOrder.getCheckinTime()) / 86400000);
            holder.info.setText(this.context.getString(R.string.booking_info, new Object[]{arrival, departure, Integer.valueOf(days)}));
            holder.roomType.setText(this.context.getString(R.string.booking_room_info, new Object[]{bookingOrder.getRoomName(), bookingOrder.getCount()}));
            // A new listener is set on each bind so a recycled header opens the order it now
            // shows.
            holder.header.setOnClickListener(new BookingItemClickListener(this, bookingOrder.getId().longValue(), bookingOrder.getPoiId()));
        } else {
            CouponHolder holder2;
            if (convertView == null) {
                view = this.inflater.inflate(R.layout.coupon_list_item_new, parent, false);
                holder2 = new CouponHolder(this, (byte) 0);
                holder2.coupons = (CouponsView) view.findViewById(R.id.coupons_view);
                view.setTag(holder2);
            } else {
                view = convertView;
                holder2 = (CouponHolder) view.getTag();
            }
            // Rows past the booking orders are cast to Order and handed to the CouponsView to
            // render.
            holder2.coupons.bindCoupons(((Order) getItem(position)));
        }
        return view;
    }

    /**
     * Matches the two values getItemViewType returns, 0 and 1, so recycled views are kept apart
     * per type.
     */
    public final int getViewTypeCount() {
        return 2;
    }
}
