/*
 * Lists an order's coupons as rows, each with a numbered code label, the code and its status. The
 * coupon list is taken from OrderHelper once, at construction. A null order or a null coupon list
 * gives an empty list, so getCount and getItem never meet null.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.meituan.model.dao.Order;
import com.sankuai.meituan.model.dataset.order.OrderHelper;
import com.sankuai.meituan.model.dataset.order.bean.Coupon;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One row per coupon code of an order, with the code's state: used, refunded, refunding, expired
 * or unused.
 */
public final class CouponDetailAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<Coupon> coupons;

    public CouponDetailAdapter(Context context, Order order) {
        inflater = LayoutInflater.from(context);
        List<Coupon> list = order == null ? null : new OrderHelper(order).getCoupons();
        coupons = list == null ? new ArrayList<Coupon>() : list;
    }

    public final int getCount() {
        return coupons.size();
    }

    public final Coupon getItem(int position) {
        return coupons.get(position);
    }

    public final long getItemId(int position) {
        return getItem(position).getId();
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given; all three texts are set below, so nothing of
        // the previous coupon shows through.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.coupon_detail_list_item, parent, false);
        Coupon coupon = getItem(position);
        // Labels are numbered only when there are several codes: the third of three reads 密码03：,
        // while a single code reads just 密码：.
        String label = getCount() > 1 ? String.format(Locale.US, "密码%02d：", position + 1) : "密码：";
        ((TextView) view.findViewById(R.id.code_label)).setText(label);
        ((TextView) view.findViewById(R.id.code_content)).setText(coupon.getCode());
        String status;
        // Checks run in priority order, so a used code shows 已消费 even if it has also expired, and
        // both refund states come before expiry.
        if (coupon.used()) {
            status = "已消费";
        } else if (coupon.isRefunded()) {
            status = "已退款";
        } else if (coupon.isRefunding()) {
            status = "退款中";
        } else if (coupon.expired()) {
            status = "已过期";
        } else {
            status = "未使用";
        }
        ((TextView) view.findViewById(R.id.coupon_status)).setText(status);
        return view;
    }
}
