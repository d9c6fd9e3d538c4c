/*
 * Binds vouchers to list rows, inflating the row layout only for new views and caching each row's
 * child views in a Holder stored as the view tag. Each row shows the code, expiry date, value and
 * description, and is greyed out with a status icon when the voucher is used or expired. One
 * enabled flag, given at construction, decides for every row whether it responds to taps.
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
import com.sankuai.hotel.common.utils.DateTimeUtils;
import com.sankuai.hotel.common.utils.StringUtils;
import com.sankuai.meituan.model.dao.Voucher;

import java.util.ArrayList;
import java.util.List;

public class VouchersListAdapter extends BaseListAdapter<Voucher> {

    private Context mContext;
    private boolean enabled;

    public static class Holder {
        TextView value;
        TextView yuan;
        TextView code;
        TextView expired;
        TextView desc;
        ImageView status;
    }

    public VouchersListAdapter(Context context, boolean enabled) {
        super(context);
        mContext = context;
        this.enabled = enabled;
    }

    public List<Voucher> getResource() {
        return mData;
    }

    @Override
    public boolean isEnabled(int position) {
        // Gives the same answer for every position: true only when the fragment was built with a
        // filter.
        return enabled;
    }

    @Override
    public final android.view.View getView(int position, View convertView, ViewGroup parent) {
        // Only freshly inflated rows get a Holder, so bindView relies on every recycled view
        // having come from this adapter.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.vouchers_list_item, parent, false);
            Holder holder = new Holder();
            holder.value = (TextView) convertView.findViewById(R.id.value);
            holder.yuan = (TextView) convertView.findViewById(R.id.yuan);
            holder.code = (TextView) convertView.findViewById(R.id.code);
            holder.expired = (TextView) convertView.findViewById(R.id.expiredDate);
            holder.desc = (TextView) convertView.findViewById(R.id.desc);
            holder.status = (ImageView) convertView.findViewById(R.id.status);

            convertView.setTag(holder);
        }
        bindView(position, convertView);
        return convertView;
    }

    private final void bindView(int position, View v) {
        Voucher voucher = mData.get(position);
        // A null entry leaves the recycled row showing whatever it was bound to before.
        if (voucher == null) {
            return;
        }
        Holder holder = (Holder) v.getTag();
        holder.code.setText(mContext.getString(R.string.voucher_item_code, voucher.getCode()));
        // The end time is in seconds and is scaled to milliseconds, so 1,700,000 becomes
        // 1,700,000,000.
        String endTime = DateTimeUtils.formatDate(voucher.getEndTime() * 1000L);
        holder.expired.setText(mContext.getString(R.string.voucher_item_expired, endTime));
        float value = voucher.getValue();
        String valueStr = StringUtils.subZeroAndDot(StringUtils.getFormattedDoubleValue(value));
        holder.value.setText(valueStr);
        if (!TextUtils.isEmpty(voucher.getDescription())) {
            holder.desc.setText(voucher.getDescription());
        } else {
            // Fallback text when the voucher has no description.
            holder.desc.setText("全场皆可使用");
        }
        // Any positive flag counts, so 2 is treated as expired just like 1.
        boolean expired = voucher.getExpired().intValue() > 0 ? true : false;
        boolean used = voucher.getUsed().intValue() > 0 ? true : false;
        boolean valid = !expired && !used;
        holder.value.setEnabled(valid);
        holder.yuan.setEnabled(valid);
        holder.code.setEnabled(valid);
        holder.expired.setEnabled(valid);
        holder.desc.setEnabled(valid);
        if (valid) {
            holder.status.setVisibility(View.GONE);
        } else {
            holder.status.setVisibility(View.VISIBLE);
            // When a voucher is both expired and used, the expired icon is shown.
            holder.status.setBackgroundResource(expired ? R.drawable.ic_voucher_expired
                    : R.drawable.ic_voucher_used);
        }
    }

    @Override
    public void setData(List<Voucher> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public void clear() {
        // A new list is assigned rather than clearing the old one, so a list handed to setData is
        // left unchanged.
        mData = new ArrayList<Voucher>();
        notifyDataSetChanged();
    }
}
