/*
 * Shows unpaid booking orders with a live payment countdown in each row, built on a countdown list
 * base that calls updateCountText to draw the time and countFinished when a row runs out. bindView
 * computes the remaining time from the pay deadline and registers it with bindCounter. On expiry a
 * dialog opens; confirming or cancelling it removes the order from mData, refreshes the list and,
 * inside OrderListActivity, updates the count of tab 1. The pay button opens the booking order
 * creation screen for that order.
 */
package com.sankuai.hotel.myorder.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sankuai.common.imagepool.ImagePool;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.CountDownListAdapter;
import com.sankuai.hotel.common.utils.DateTimeUtils;
import com.sankuai.hotel.common.utils.DialogUtils;
import com.sankuai.hotel.common.utils.ImageQuality;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.hotel.myorder.OrderListActivity;
import com.sankuai.model.hotel.dao.BookingOrder;
import com.sankuai.model.hotel.request.booking.BookingOrderWrapper;

import roboguice.RoboGuice;

/**
 * 未支付Adapter
 */
public class UnpaidBookingOrderListAdapter extends CountDownListAdapter<BookingOrder> {

    /**
     * Holds the latest expiry dialog. Each expiry replaces
     * the previous reference.
     */
    Dialog expiredDialog;
    /**
     * Image pool from the context's RoboGuice injector, used for hotel thumbnails.
     */
    private ImagePool imagePool;

    public UnpaidBookingOrderListAdapter(Context context) {
        super(context);
        imagePool = RoboGuice.getInjector(context).getInstance(ImagePool.class);
    }

    @Override
    protected void updateCountText(TextView textView, long time) {
        // Indices 0 to 3 are labelled as days, hours, minutes and seconds. Only the largest
        // non-zero unit and the units below it are shown, so 0, 2, 5, 9 gives "2小时5分钟9秒".
        long[] counts = DateTimeUtils.count(time);
        if (counts != null) {
            // When every count is zero the builder stays empty and the text is cleared; a null
            // result leaves the text unchanged.
            StringBuilder sb = new StringBuilder("");
            if (counts[0] > 0) {
                sb.append(String.valueOf(counts[0])).append("天")
                        .append(String.valueOf(counts[1])).append("小时")
                        .append(counts[2]).append("分");
            } else if (counts[1] > 0) {
                sb.append(String.valueOf(counts[1])).append("小时")
                        .append(String.valueOf(counts[2])).append("分钟")
                        .append(counts[3]).append("秒");
            } else if (counts[2] > 0) {
                sb.append(String.valueOf(counts[2])).append("分钟")
                        .append(counts[3]).append("秒");
            } else if (counts[3] > 0) {
                sb.append(counts[3]).append("秒");
            }

            textView.setText(sb);
        }
    }

    @Override
    protected void countFinished(TextView timeCount, int position) {
        showExpiredDialog(position);
    }

    private void showExpiredDialog(final int position) {
        // The order object is captured now, so the later removal deletes this exact item even if
        // positions have shifted by then.
        final BookingOrder expiredOrder = (BookingOrder) getItem(position);
        // The click listener is built before the dialog exists; this one-slot array lets it reach
        // the dialog assigned below.
        final Dialog[] dialogHolder = new Dialog[1];
        // The context is cast to Activity here, so this adapter must be created with an Activity.
        expiredDialog = DialogUtils.getDialogWithButton((Activity) context,
                context.getString(R.string.booking_order_expired_title),
                context.getString(R.string.booking_order_expired_msg),
                0, "确认", null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming and cancelling both remove the order captured
                        // when the dialog was shown, then refresh the list.
                        DialogUtils.dismiss(dialogHolder[0]);
                        mData.remove(expiredOrder);
                        notifyDataSetChanged();
                        if (context instanceof OrderListActivity) {
                            ((OrderListActivity) context).updateTabCount(1, mData.size());
                        }
                    }
                }, null);

        // Has to be filled before the dialog is shown, so that the confirm button can dismiss this
        // dialog.
        dialogHolder[0] = expiredDialog;
        // Back-press or outside cancel arrives here. Dismissing from the confirm button does not
        // raise onCancel, so the removal runs once on either path.
        expiredDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                mData.remove(expiredOrder);
                notifyDataSetChanged();
                if (context instanceof OrderListActivity) {
                    ((OrderListActivity) context).updateTabCount(1, mData.size());
                }
            }
        });

        expiredDialog.show();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.booking_order_unpaid_item, parent, false);
            convertView.setTag(new Holder(convertView));
        }
        bindView((Holder) convertView.getTag(), position);
        return convertView;
    }

    private void bindView(final Holder holder, final int position) {
        final BookingOrder order = (BookingOrder) getItem(position);

        final BookingOrderWrapper orderWrapper = new BookingOrderWrapper(order);
        holder.orderImage.setImageDrawable(imagePool.getDrawable(
                ImageQuality.getDefault(orderWrapper.getHotelInfo().getImages()), holder.orderImage));
        holder.orderTitle.setText(orderWrapper.getHotelInfo().getName());
        holder.roomType.setText(order.getRoomName() + "，");
        holder.roomCount.setText(String.format("%d间", order.getCount()));
        //预定价格都是分
        holder.orderAmount.setText(context.getString(R.string.booking_order_amount,
                        order.getAmount().intValue() / 100));

        // Remaining milliseconds until the pay deadline; this is negative once the deadline has
        // passed. It is registered with a 1000 ms step and the row position.
        long startTime = order.getPayDeadline() - System.currentTimeMillis();
        bindCounter(holder.timeCount, startTime, 1000L, position);

        // A new listener is set on every bind so that a recycled button always opens the order of
        // its current row.
        holder.orderBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new HotelUri.Builder("booking/order/create").appendId(order.getId().longValue())
                        .appendParam("hotelid", order.getPoiId()).add("title", orderWrapper.getHotelInfo().getName())
                        .toIntent());
            }
        });
    }

    /**
     * Looks up the row's views once per inflated layout; getView stores it as the view tag.
     */
    public class Holder {
        public final ImageView orderImage;
        public final TextView orderTitle;
        public final TextView roomType;
        public final TextView roomCount;
        public final TextView orderAmount;
        public final Button orderBuy;
        public final TextView timeCount;
        public final View root;

        public Holder(View root) {
            orderImage = (ImageView) root.findViewById(R.id.order_image);
            orderTitle = (TextView) root.findViewById(R.id.order_title);
            roomType = (TextView) root.findViewById(R.id.room_type);
            roomCount = (TextView) root.findViewById(R.id.room_count);
            orderAmount = (TextView) root.findViewById(R.id.order_amount);
            orderBuy = (Button) root.findViewById(R.id.order_buy);
            timeCount = (TextView) root.findViewById(R.id.time_count);
            this.root = root;
        }
    }
}
