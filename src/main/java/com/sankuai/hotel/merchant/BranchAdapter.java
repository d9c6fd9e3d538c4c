/*
 * Binds BranchItem rows to a branch list layout, showing each branch's name, address, a groupon
 * badge and a formatted distance. Three click listeners, supplied through setters, are shared by
 * every row. Each clickable child is tagged with its row position, so a listener can fetch the
 * item back through getBranchItem. setData replaces the list and triggers a redraw.
 */
package com.sankuai.hotel.merchant;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseListAdapter;
import com.sankuai.meituan.model.CollectionUtils;

import java.util.List;

import unnamed.GeoUtils;

public final class BranchAdapter extends BaseListAdapter {

    private View.OnClickListener routeClickListener;
    private View.OnClickListener phoneClickListener;
    private View.OnClickListener mainClickListener;

    public BranchAdapter(Context context) {
        super(context);
    }

    /**
     * Casts the element at the given position, so the list passed to setData must hold only
     * BranchItem objects.
     */
    public final BranchItem getBranchItem(int position) {
        return (BranchItem) mData.get(position);
    }

    public final void setPhoneClickListener(View.OnClickListener onClickListener) {
        phoneClickListener = onClickListener;
    }

    public final void setMainClickListener(View.OnClickListener onClickListener) {
        mainClickListener = onClickListener;
    }

    public final void setRouteClickListener(View.OnClickListener onClickListener) {
        routeClickListener = onClickListener;
    }

    @Override
    public final int getCount() {
        // A null or empty list gives zero rows.
        return CollectionUtils.isEmpty(mData) ? 0 : mData.size();
    }

    @Override
    public final Object getItem(int position) {
        return getBranchItem(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position itself serves as the row id.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int i = 0;
        // Listeners are attached only when a row is first inflated, and recycled rows keep them,
        // so the setters must be called before rows are created.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_branch_item, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.mainView = convertView.findViewById(R.id.main);
            viewHolder.phoneView = convertView.findViewById(R.id.phone);
            viewHolder.routeView = convertView.findViewById(R.id.route);
            viewHolder.addressView = (TextView) convertView.findViewById(R.id.address);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
            viewHolder.distanceView = (TextView) convertView.findViewById(R.id.distance);
            viewHolder.mainView.setOnClickListener(mainClickListener);
            viewHolder.routeView.setOnClickListener(routeClickListener);
            viewHolder.phoneView.setOnClickListener(phoneClickListener);
            convertView.setTag(viewHolder);
        }
        BranchItem item = getBranchItem(position);
        if (item != null) {
            ViewHolder viewHolder2 = (ViewHolder) convertView.getTag();
            // Any exception while binding is printed, and the row is returned partly filled.
            try {
                // Tags are reset on every bind because a recycled row may now show a different
                // position; the click listeners parse these tags back into integers.
                viewHolder2.mainView.setTag(Integer.valueOf(position));
                viewHolder2.routeView.setTag(Integer.valueOf(position));
                viewHolder2.phoneView.setTag(Integer.valueOf(position));
                String addr = item.getBranch().getAddr();
                // An empty or null address hides the address line.
                if (TextUtils.isEmpty(addr)) {
                    viewHolder2.addressView.setText(addr);
                    viewHolder2.addressView.setVisibility(View.GONE);
                } else {
                    viewHolder2.addressView.setText(addr);
                    viewHolder2.addressView.setVisibility(View.VISIBLE);
                }
                viewHolder2.titleView.setText(item.getBranch().getName());
                // i stays 0 unless the item is a groupon, and a zero resource id clears the
                // right-hand drawable, so a recycled row does not keep an old badge.
                TextView textView = viewHolder2.titleView;
                if (item.isGroupon()) {
                    i = R.drawable.ic_list_groupon;
                }
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, i, 0);
                String formatDistance = GeoUtils.formatDistance(item.getDistance());
                // When the formatted distance is empty, a fixed placeholder label is shown.
                if (TextUtils.isEmpty(formatDistance)) {
                    viewHolder2.distanceView.setText("未知");
                } else {
                    viewHolder2.distanceView.setText(formatDistance);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }

    @SuppressWarnings(value = {"unchecked"})
    @Override
    public final void setData(List list) {
        // The list is stored as given, not copied; notifyDataSetChanged makes the attached list
        // rebind its rows.
        this.mData = list;
        notifyDataSetChanged();
    }
}
