/*
 * Renders paid hotel booking orders as rows showing the hotel image and name, room type, room
 * count, amount and a status badge. getView builds a Holder only for newly inflated rows, and
 * recycled rows reuse the tagged one. bindView wraps each order in a BookingOrderWrapper to reach
 * its hotel info. The badge follows a fixed priority: any non-null refund status first, then the
 * used check from BookingOrderListRequest, and otherwise the booking-success default.
 */
package com.sankuai.hotel.myorder.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sankuai.common.imagepool.ImagePool;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseListAdapter;
import com.sankuai.hotel.common.utils.ImageQuality;
import com.sankuai.model.hotel.dao.BookingOrder;
import com.sankuai.model.hotel.request.booking.BookingOrderListRequest;
import com.sankuai.model.hotel.request.booking.BookingOrderWrapper;

import roboguice.RoboGuice;

public class PaidBookOrderListAdapter extends BaseListAdapter<BookingOrder> {

    private ImagePool imagePool;

    public PaidBookOrderListAdapter(Context context) {
        super(context);
        imagePool = RoboGuice.getInjector(context).getInstance(ImagePool.class);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.booking_order_paid_item, parent, false);
            Holder holder = new Holder(convertView);
            convertView.setTag(holder);
        }

        // Both new and recycled rows pass through here, and each branch below sets both the text
        // and the background of the status view, so nothing stale carries over.
        bindView((Holder) convertView.getTag(), position);
        return convertView;
    }

    private void bindView(Holder holder, int position) {
        BookingOrder order = getItem(position);
        // A fresh wrapper is built on every bind. It supplies only the hotel image and name, while
        // room, count, amount and refund data are read from the order itself.
        BookingOrderWrapper orderWrapper = new BookingOrderWrapper(order);

        holder.orderImage.setImageDrawable(imagePool.getDrawable(ImageQuality.getDefault(orderWrapper.getHotelInfo()
                .getImages()), holder.orderImage));

        holder.orderTitle.setText(orderWrapper.getHotelInfo().getName());
        holder.roomType.setText(order.getRoomName() + "，");
        // The count is formatted with a room suffix, so a count of 2 shows as "2间".
        holder.roomCount.setText(String.format("%d间", order.getCount()));
        // The amount is divided by 100 before it is substituted into the booking_order_amount
        // string resource.
        holder.orderAmount.setText(context.getString(R.string.booking_order_amount, order.getAmount() / 100));

        // Refund state overrides everything else: even a used order shows a refund badge once its
        // refund status is set.
        if (order.getRefundStatus() != null) {
            String status;
            // Refund status 1 or 2 shows the refunding text on the refunding colour. Any other
            // non-null value is treated as already refunded.
            if (order.getRefundStatus() == 1 || order.getRefundStatus() == 2) {
                status = "正在退款";
                holder.status.setBackgroundResource(R.color.bg_status_refunding);
            } else {
                status = "已退款";
                holder.status.setBackgroundResource(R.color.bg_status_refund);
            }
            holder.status.setText(status);
        } else if (BookingOrderListRequest.isUsed(order)) {
            holder.status.setText("已使用");
            holder.status.setBackgroundResource(R.color.bg_status_used);
        } else {
            holder.status.setText("预定成功");
            holder.status.setBackgroundResource(R.color.bg_status_success);
        }
    }

    /**
     * Looks up each child view once per inflated row, and also keeps the row view itself in root.
     */
    public class Holder {
        public final ImageView orderImage;
        public final TextView orderTitle;
        public final TextView roomType;
        public final TextView roomCount;
        public final TextView orderAmount;
        public final TextView status;
        public final View root;

        public Holder(View root) {
            orderImage = (ImageView) root.findViewById(R.id.order_image);
            orderTitle = (TextView) root.findViewById(R.id.order_title);
            roomType = (TextView) root.findViewById(R.id.room_type);
            roomCount = (TextView) root.findViewById(R.id.room_count);
            orderAmount = (TextView) root.findViewById(R.id.order_amount);
            status = (TextView) root.findViewById(R.id.status);
            this.root = root;
        }
    }

}
