/*
 * Shows refunded orders. getView fills each row from an OrderHelper built around the Order (deal
 * thumbnail, title, total price and count) and writes a refund summary from the order's coupons
 * into the status text. In the edit mode set through SelectableAdapter, deletable orders show a
 * pressed or normal background according to selection, while other orders show an overlay and have
 * their text disabled.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sankuai.common.imagepool.ImagePool;
import com.sankuai.hotel.R;
import com.sankuai.meituan.model.dao.Deal;
import com.sankuai.meituan.model.dao.Order;
import com.sankuai.meituan.model.dataset.order.OrderHelper;
import com.sankuai.meituan.model.dataset.order.bean.Coupon;

import java.util.List;

import roboguice.RoboGuice;

public final class RefundOrderAdapter extends SelectableAdapter<Order> {
    private ImagePool imageLoader;

    public RefundOrderAdapter(Context context) {
        super(context);
        imageLoader = RoboGuice.getInjector(context).getInstance(ImagePool.class);
    }

    @Override
    public final long getItemId(int position) {
        // Order ids serve as item ids, matching the ids that SelectableAdapter tracks for
        // selection.
        return getItem(position).getId();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_refund_list_item, parent, false);
            // ItemHolder is cached as the view tag, so recycled rows skip these lookups.
            ItemHolder holder = new ItemHolder();
            holder.container = (RelativeLayout) convertView.findViewById(R.id.order_item);
            holder.image = (ImageView) convertView.findViewById(R.id.order_image);
            holder.header = convertView.findViewById(R.id.order_image_foreground);
            holder.title = (TextView) convertView.findViewById(R.id.order_title);
            holder.count = (TextView) convertView.findViewById(R.id.order_count);
            holder.amount = (TextView) convertView.findViewById(R.id.order_amount);
            holder.countdown = (TextView) convertView.findViewById(R.id.order_status);
            convertView.setTag(holder);
        }
        ItemHolder holder = (ItemHolder) convertView.getTag();
        Order order = getItem(position);

        OrderHelper helper = new OrderHelper(order);
        Deal deal = helper.getDeal();
        String imgurl = deal.getImgurl();
        holder.image.setImageDrawable(imageLoader.getDrawable(WebpImageUrls.getSmallImageUrl(imgurl), holder.image));

        holder.title.setText(helper.getShowTitle());
        // The pattern "0.00" shows two decimals, and the unit is appended after it.
        holder.amount.setText("总价：" + TextFormatUtils.formatNumber(order.getAmount(), "0.00") + "元");
        holder.count.setText("数量：" + order.getCount());
        List<Coupon> coupons = helper.getCoupons();
        holder.countdown.setText(buildRefundSummary(coupons));
        // The overlay and enabled states are reset on every bind because a recycled view may still
        // carry the disabled look of a non-deletable order.
        holder.header.setVisibility(View.VISIBLE);
        holder.title.setEnabled(true);
        holder.amount.setEnabled(true);
        holder.count.setEnabled(true);
        holder.countdown.setEnabled(true);

        // Outside edit mode, the selector background and hidden overlay apply whether or not the
        // order can be deleted.
        if (isEditMode()) {
            if (order.deleteable()) {
                holder.header.setVisibility(View.GONE);

                if (isSelected(order.getId())) {
                    holder.container.setBackgroundResource(R.drawable.bg_all_corner_pressed);
                } else {
                    holder.container.setBackgroundResource(R.drawable.bg_corner_normal);
                }
            } else {
                holder.container.setBackgroundResource(R.drawable.bg_corner_normal);
                holder.header.setVisibility(View.VISIBLE);
                holder.title.setEnabled(false);
                holder.amount.setEnabled(false);
                holder.count.setEnabled(false);
                holder.countdown.setEnabled(false);
            }
        } else {
            holder.container.setBackgroundResource(R.drawable.bg_corner_selector);
            holder.header.setVisibility(View.GONE);
        }

        return convertView;
    }

    // 统计退款状态为 1（退款中）和 2（已退款）的房券数
    private static String buildRefundSummary(List<Coupon> coupons) {
        // Each coupon is tested once against status 1 and once against status 2, and the nonzero
        // parts are joined with two spaces. Statuses 1, 1, 2, 0 give "2 张退款中  1 张已退款", and a list
        // with neither status gives an empty string. The list must be non-null because the loop
        // iterates it directly.
        int refundingCount = 0;
        int refundedCount = 0;
        long expected = 0L;
        long refundStatus = 0L;
        for (Coupon coupon : coupons) {
            expected = 1L;
            refundStatus = coupon.getRefundStatus();
            refundingCount += (expected == refundStatus) ? 1 : 0;
            expected = 2L;
            refundStatus = coupon.getRefundStatus();
            refundedCount += (expected == refundStatus) ? 1 : 0;
        }

        StringBuffer buf = new StringBuffer();
        if (refundingCount > 0) {
            buf.append(refundingCount + " 张退款中");
        }
        if (refundedCount > 0) {
            // The separator is added only when both parts are present.
            if (refundingCount > 0) {
                buf.append("  ");
            }
            buf.append(refundedCount + " 张已退款");
        }

        return buf.toString();
    }

    /**
     * Widget cache for one refund row: countdown shows the refund summary, and header is the
     * overlay toggled by edit mode.
     */
    private static final class ItemHolder {
        RelativeLayout container;
        ImageView image;
        View header;

        TextView title;
        TextView count;
        TextView amount;
        TextView countdown;
    }

}
