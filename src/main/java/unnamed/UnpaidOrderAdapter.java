/*
 * Lists unpaid orders, using SelectableAdapter for an edit mode in which rows are selected by
 * order id. getView inflates a row and caches its children in an UnpaidOrderViewHolder, then fills
 * them from the UnpaidOrderHolder. It wires the pay button to PayClickListener and picks the row
 * background from the edit and selection state. Item ids are the order ids, the same key the
 * selection checks use.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sankuai.common.imagepool.ImagePool;
import com.sankuai.hotel.R;
import com.sankuai.hotel.myorder.fragment.UnpaidOrderHolder;

import roboguice.RoboGuice;

public final class UnpaidOrderAdapter extends SelectableAdapter<UnpaidOrderHolder> {
    Context context;
    private ImagePool imageLoader;

    public UnpaidOrderAdapter(Context context) {
        super(context);
        this.context = context;
        this.imageLoader = RoboGuice.getInjector(context).getInstance(ImagePool.class);
    }

    public final long getItemId(int position) {
        // Using the order id keeps ids stable when rows move and matches the key passed to
        // isSelected.
        return getItem(position).getOrderId();
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.order_unpaid_list_item, parent, false);
            UnpaidOrderViewHolder holder = new UnpaidOrderViewHolder(this, (byte) 0);
            holder.itemLayout = (RelativeLayout) view.findViewById(R.id.order_item);
            holder.image = (ImageView) view.findViewById(R.id.order_image);
            holder.title = (TextView) view.findViewById(R.id.order_title);
            holder.count = (TextView) view.findViewById(R.id.order_count);
            holder.amount = (TextView) view.findViewById(R.id.order_amount);
            holder.buyButton = (Button) view.findViewById(R.id.order_buy);
            view.setTag(holder);
        } else {
            view = convertView;
        }
        // The holder is read back from the tag on both paths, so a single block binds new and
        // recycled rows.
        UnpaidOrderViewHolder holder2 = (UnpaidOrderViewHolder) view.getTag();
        UnpaidOrderHolder order = getItem(position);
        holder2.image.setImageDrawable(this.imageLoader.getDrawable(WebpImageUrls.getSmallImageUrl(order.getHotelName()), holder2.image));
        holder2.title.setText(order.getOrderDate());
        // The total price is formatted with the pattern 0.00 and placed between two literal
        // strings.
        holder2.amount.setText("\u603b\u4ef7\uff1a" + TextFormatUtils.formatNumber(order.getTotalPrice(), "0.00") + "\u5143");
        holder2.count.setText("\u6570\u91cf\uff1a" + order.getStatus());
        // A new listener on each bind ties a recycled row's button to the order it now shows.
        holder2.buyButton.setOnClickListener(new PayClickListener(this, order));
        // Edit mode shows a pressed background for selected rows and a normal one otherwise.
        // Outside edit mode every row gets the selector background.
        if (isEditMode()) {
            if (isSelected(Long.valueOf(order.getOrderId()))) {
                holder2.itemLayout.setBackgroundResource(R.drawable.bg_all_corner_pressed);
            } else {
                holder2.itemLayout.setBackgroundResource(R.drawable.bg_corner_normal);
            }
        } else {
            holder2.itemLayout.setBackgroundResource(R.drawable.bg_corner_selector);
        }
        return view;
    }
}
