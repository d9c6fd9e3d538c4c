/*
 * Lists unpaid booking orders with a live payment countdown on each row, building on
 * CountdownHelper. getView binds each row and starts a countdown with a 1000 ms step toward the
 * order's pay deadline. The overridden onTimerTick renders the remaining time into a TextView, and
 * onTimerFinished handles expiry. On expiry a dialog is shown whose confirm and cancel listeners
 * remove that position from mData and refresh the list. expiredDialog is kept so the confirm
 * listener can dismiss it.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sankuai.common.imagepool.ImagePool;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.CountdownHelper;
import com.sankuai.model.hotel.dao.BookingOrder;
import com.sankuai.model.hotel.request.booking.BookingOrderWrapper;

import roboguice.RoboGuice;

public final class UnpaidBookingAdapter extends CountdownHelper<BookingOrder> {

    Dialog expiredDialog;
    private ImagePool imageLoader;

    public UnpaidBookingAdapter(Context context) {
        super(context);
        // The image pool comes from the context's RoboGuice injector.
        imageLoader = RoboGuice.getInjector(context).getInstance(ImagePool.class);
    }

    @Override
    protected final void onTimerFinished(int position) {
        // context must be an Activity or the cast throws ClassCastException. The same position
        // goes into both listeners, so either path removes the same row.
        expiredDialog = DialogUtils.createAlertDialog((Activity) context, context.getString(R.string.booking_order_expired_title), context.getString(R.string.booking_order_expired_msg), "\u786e\u8ba4", null, new ExpiredConfirmListener(this, position), null);
        expiredDialog.setOnCancelListener(new ExpiredCancelListener(this, position));
        expiredDialog.show();
    }

    @Override
    protected final void onTimerTick(TextView text, long timeMillis) {
        // The result is read at indexes 0 to 3; a null result leaves the text as it was.
        long[] times = DateUtils2.splitDuration(Long.valueOf(timeMillis));
        if (times != null) {
            StringBuilder sb = new StringBuilder();
            // Shows the first element above zero and the parts after it: a positive first element
            // gives three parts, otherwise the second gives three, the third two and the fourth
            // one.
            if (times[0] > 0) {
                sb.append(String.valueOf(times[0])).append("\u5929").append(String.valueOf(times[1])).append("\u5c0f\u65f6").append(times[2]).append("\u5206");
            } else if (times[1] > 0) {
                sb.append(String.valueOf(times[1])).append("\u5c0f\u65f6").append(String.valueOf(times[2])).append("\u5206\u949f").append(times[3]).append("\u79d2");
            } else if (times[2] > 0) {
                sb.append(String.valueOf(times[2])).append("\u5206\u949f").append(times[3]).append("\u79d2");
            } else if (times[3] > 0) {
                sb.append(times[3]).append("\u79d2");
            }
            // If all four elements are zero or less, the builder stays empty and the text is
            // cleared.
            text.setText(sb);
        }
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.booking_order_unpaid_item, parent, false);
            view.setTag(new BookingOrderHolder(this, view));
        } else {
            view = convertView;
        }
        // The tag is set only when inflating, so a recycled view must have come from this adapter.
        BookingOrderHolder holder = (BookingOrderHolder) view.getTag();
        BookingOrder bookingOrder = (BookingOrder) getItem(position);
        BookingOrderWrapper bookingOrderWrapper = new BookingOrderWrapper(bookingOrder);
        holder.image.setImageDrawable(imageLoader.getDrawable(WebpImageUrls.getSmallImageUrl(bookingOrderWrapper.getHotelInfo().getImages()), holder.image));
        holder.title.setText(bookingOrderWrapper.getHotelInfo().getName());
        holder.roomType.setText(bookingOrder.getRoomName() + "\uff0c");
        holder.count.setText(String.format("%d\u95f4", new Object[]{bookingOrder.getCount()}));
        // The amount is divided by 100 with integer division before formatting, e.g. 12345 shows
        // as 123.
        holder.amount.setText(context.getString(R.string.booking_order_amount, new Object[]{Integer.valueOf(bookingOrder.getAmount().intValue() / 100)}));
        // Start time is the deadline minus now, so a deadline already passed gives a negative
        // value. The row position goes with it so onTimerFinished knows which row expired.
        startCountdown(holder.timeCount, bookingOrder.getPayDeadline().longValue() - System.currentTimeMillis(), 1000L, position);
        // A new listener on each bind keeps a recycled row's button tied to the booking it now
        // shows.
        holder.buyButton.setOnClickListener(new BookingOrderClickListener(this, bookingOrder, bookingOrderWrapper));
        return view;
    }
}
