/*
 * List adapter that renders vouchers as rows showing code, end date, amount, description and a
 * status badge. Rows are inflated only when no recycled view is offered, and their child views are
 * cached in a ViewHolder tag. Data is replaced wholesale through setData or clear, each of which
 * notifies observers. A constructor flag decides whether rows can be selected.
 */
package com.sankuai.hotel.vouchers;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseListAdapter;
import com.sankuai.meituan.model.dao.Voucher;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateUtils2;
import unnamed.TextFormatUtils;

public final class VoucherAdapter extends BaseListAdapter<Voucher> {
    private Context context;
    /**
     * Returned by isEnabled for every position, so either all rows respond to clicks or none do.
     */
    private boolean enabled;

    public VoucherAdapter(Context context, boolean enabled) {
        super(context);
        this.context = context;
        this.enabled = enabled;
    }

    @Override
    public final void clear() {
        mData = new ArrayList<Voucher>();
        notifyDataSetChanged();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is assumed to carry the ViewHolder tag set here, so it must come
        // from this adapter's own layout.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.vouchers_list_item, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.value = (TextView) convertView.findViewById(R.id.value);
            viewHolder.unit = (TextView) convertView.findViewById(R.id.yuan);
            viewHolder.code = (TextView) convertView.findViewById(R.id.code);
            viewHolder.expiredDate = (TextView) convertView.findViewById(R.id.expiredDate);
            viewHolder.desc = (TextView) convertView.findViewById(R.id.desc);
            viewHolder.status = (ImageView) convertView.findViewById(R.id.status);
            convertView.setTag(viewHolder);
        }
        Voucher voucher = this.mData.get(position);
        // A null entry returns the view as inflated or recycled, without rebinding it.
        if (voucher != null) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.code.setText(this.context.getString(R.string.voucher_item_code, new Object[]{voucher.getCode()}));
            // endTime is multiplied by 1000 before formatting, so a stored 1500 reaches formatDate
            // as 1500000.
            holder.expiredDate.setText(this.context.getString(R.string.voucher_item_expired, new Object[]{DateUtils2.formatDate(voucher.getEndTime().longValue() * 1000)}));
            holder.value.setText(TextFormatUtils.trimTrailingZeros(TextFormatUtils.formatNumber(voucher.getValue().floatValue(), "0.00")));
            if (TextUtils.isEmpty(voucher.getDescription())) {
                holder.desc.setText("全场皆可使用");
            } else {
                holder.desc.setText(voucher.getDescription());
            }
            // Any count above zero sets the flag. For example, expired 0 and used 1 gives
            // available false, greys the texts and shows the used badge. When both are set, the
            // expired badge wins.
            boolean expired = voucher.getExpired().intValue() > 0;
            boolean used = voucher.getUsed().intValue() > 0;
            boolean available = !(expired || used);
            holder.value.setEnabled(available);
            holder.unit.setEnabled(available);
            holder.code.setEnabled(available);
            holder.expiredDate.setEnabled(available);
            holder.desc.setEnabled(available);
            if (available) {
                holder.status.setVisibility(View.GONE);
            } else {
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setBackgroundResource(expired ? R.drawable.ic_voucher_expired : R.drawable.ic_voucher_used);
            }
        }
        return convertView;
    }

    @Override
    public final boolean isEnabled(int i) {
        return this.enabled;
    }

    @Override
    public final void setData(List<Voucher> list) {
        this.mData = list;
        notifyDataSetChanged();
    }
}
