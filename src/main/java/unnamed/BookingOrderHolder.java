/*
 * Looks up and keeps the child views of one unpaid booking row, so UnpaidBookingAdapter searches
 * the layout only once per inflated view and rebinds later rows through the view tag.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sankuai.hotel.R;

public final class BookingOrderHolder {
    final UnpaidBookingAdapter adapter;
    public final TextView amount;
    public final TextView count;
    public final Button buyButton;
    public final ImageView image;
    public final View itemView;
    public final TextView roomType;
    public final TextView timeCount;
    public final TextView title;

    /**
     * Expects a view whose layout contains all seven ids; a missing id leaves that field null, and
     * the adapter's later setText or setOnClickListener on it throws.
     */
    public BookingOrderHolder(UnpaidBookingAdapter adapter, View view) {
        this.adapter = adapter;
        this.image = (ImageView) view.findViewById(R.id.order_image);
        this.title = (TextView) view.findViewById(R.id.order_title);
        this.roomType = (TextView) view.findViewById(R.id.room_type);
        this.count = (TextView) view.findViewById(R.id.room_count);
        this.amount = (TextView) view.findViewById(R.id.order_amount);
        this.buyButton = (Button) view.findViewById(R.id.order_buy);
        this.timeCount = (TextView) view.findViewById(R.id.time_count);
        // Keeps the row root alongside its children.
        this.itemView = view;
    }
}
