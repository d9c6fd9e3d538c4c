/*
 * Caches the six widgets of one booking order row, looked up once by id when the row is inflated,
 * together with the row view and the adapter that created it.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sankuai.hotel.R;

public final class BookingOrderViewHolder {
    final BookingOrderAdapter adapter;
    public final ImageView image;
    public final TextView title;
    
    public final TextView roomType;
    public final TextView roomCount;
    public final TextView amount;
    
    public final TextView status;
    
    public final View itemView;

    /**
     * Expects a view inflated from a layout that holds all six ids; every field is final, so a
     * holder stays bound to one row view for its life.
     */
    public BookingOrderViewHolder(BookingOrderAdapter adapter, View view) {
        super();
        this.adapter = adapter;
        image = (ImageView) view.findViewById(R.id.order_image);
        title = (TextView) view.findViewById(R.id.order_title);
        roomType = (TextView) view.findViewById(R.id.room_type);
        roomCount = (TextView) view.findViewById(R.id.room_count);
        amount = (TextView) view.findViewById(R.id.order_amount);
        status = (TextView) view.findViewById(R.id.status);
        
        itemView = view;
    }

}
