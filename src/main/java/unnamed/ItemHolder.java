/*
 * Holds the views of one row for a RefundOrderAdapter; every field except adapter starts null and
 * is assigned from outside this class.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ItemHolder {
    TextView amount;

    TextView count;

    RelativeLayout container;

    ImageView image;

    TextView countdown;

    View header;

    TextView title;

    final RefundOrderAdapter adapter;

    private ItemHolder(RefundOrderAdapter adapter) {
        this.adapter = adapter;
    }

    ItemHolder(RefundOrderAdapter adapter, byte b) {
        this(adapter);
    }
}
