/*
 * Caches the widgets of one paid order row, filled once by PaidOrderAdapter when the row is
 * inflated; imageForeground is the overlay shown over non-deletable orders in edit mode.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class PaidOrderViewHolder {
    RelativeLayout itemLayout;
    ImageView image;
    TextView status;
    View imageForeground;

    TextView title;
    TextView count;
    TextView amount;
    RatingBar ratingBar;
    
    Button reservationButton;
    Button commentButton;
    TextView appointmentStatus;
    TextView orderStatus;
    final PaidOrderAdapter adapter;

    PaidOrderViewHolder(PaidOrderAdapter adapter) {
        this.adapter = adapter;
    }

}
