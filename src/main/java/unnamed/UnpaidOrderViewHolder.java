/*
 * Holds the six child views of one unpaid order row; UnpaidOrderAdapter assigns each right after
 * inflating and reads them back through the view tag.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class UnpaidOrderViewHolder {
    Button buyButton;
    TextView amount;
    TextView count;
    ImageView image;
    RelativeLayout itemLayout;
    TextView title;
    final UnpaidOrderAdapter adapter;

    private UnpaidOrderViewHolder(UnpaidOrderAdapter adapter) {
        this.adapter = adapter;
    }

    UnpaidOrderViewHolder(UnpaidOrderAdapter adapter, byte b) {
        this(adapter);
    }
}
