/*
 * Binds booked hotel orders into list rows. getView inflates booking_order_paid_item only when no
 * view is recycled, caches its widgets in a BookingOrderViewHolder, then fills the image, hotel
 * name, room name, room count and amount from the BookingOrder and a BookingOrderWrapper around
 * it. The status badge is chosen from the refund status first, and only when that is null from
 * BookingOrderListRequest.isUsed.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.common.imagepool.ImagePool;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseListAdapter;
import com.sankuai.model.hotel.dao.BookingOrder;
import com.sankuai.model.hotel.request.booking.BookingOrderListRequest;
import com.sankuai.model.hotel.request.booking.BookingOrderWrapper;

import roboguice.RoboGuice;

public final class BookingOrderAdapter extends BaseListAdapter<BookingOrder> {
    /**
     * Resolved from the RoboGuice injector of the constructor's context; it loads the hotel
     * thumbnail for each row.
     */
    private ImagePool imageLoader;

    public BookingOrderAdapter(Context context) {
        super(context);
        imageLoader = RoboGuice.getInjector(context).getInstance(ImagePool.class);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.booking_order_paid_item, parent, false);
            // The holder is stored as the tag, so later calls on a recycled view skip the
            // findViewById lookups.
            convertView.setTag(new BookingOrderViewHolder(this, convertView));
        }
        BookingOrderViewHolder holder = (BookingOrderViewHolder) convertView.getTag();

        BookingOrder order = getItem(position);
        BookingOrderWrapper orderWrapper = new BookingOrderWrapper(order);

        // Hotel image and name come from the wrapper's hotel info, not from the order itself.
        holder.image.setImageDrawable(imageLoader.getDrawable(
                WebpImageUrls.getSmallImageUrl(orderWrapper.getHotelInfo().getImages()), holder.image));
        holder.title.setText(orderWrapper.getHotelInfo().getName());
        holder.roomType.setText(order.getRoomName() + "，");
        holder.roomCount.setText(String.format("%d间", order.getCount()));
        // Integer division drops the last two digits before formatting, so an amount of 12345 is
        // shown as 123.
        holder.amount.setText(context.getString(R.string.booking_order_amount,
                Integer.valueOf(order.getAmount().intValue() / 100)));

        // A null refund status means no refund, and the badge then shows used or booked
        // successfully.
        if (order.getRefundStatus() == null) {
            if (BookingOrderListRequest.isUsed(order)) {
                holder.status.setText("已使用");
                holder.status.setBackgroundResource(R.color.bg_status_used);
            } else {
                holder.status.setText("预定成功");
                holder.status.setBackgroundResource(R.color.bg_status_success);
            }
        } else {
            String text;
            int res = R.color.bg_status_refund;
            // Statuses 1 and 2 show refunding with their own colour; any other non-null value
            // keeps the default refunded colour and text.
            if (order.getRefundStatus() == 1 || order.getRefundStatus() == 2) {
                text = "正在退款";
                res = R.color.bg_status_refunding;
            } else {
                text = "已退款";
            }
            holder.status.setText(text);
            holder.status.setBackgroundResource(res);
        }
        return convertView;
    }

}
