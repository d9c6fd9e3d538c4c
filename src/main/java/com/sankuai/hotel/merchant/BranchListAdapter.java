/*
 * Binds branch beans to list rows showing name, address and distance, with tap targets for the
 * row, phone and route. Listeners are attached only when a row is first inflated, so the setters
 * must run before rows are created, because recycled rows keep their old listeners. Each target is
 * tagged with its row position, so one shared listener can find the item.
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
import com.sankuai.hotel.common.utils.DistanceFormat;
import com.sankuai.meituan.model.CollectionUtils;

import java.util.List;

public class BranchListAdapter extends BaseListAdapter<BranchBean> {
  
  private View.OnClickListener mPhoneOnClickListener;
  
  private View.OnClickListener mItemOnClickListener;
  
  private View.OnClickListener mRouteOnClickListener;
  
  public BranchListAdapter(Context context) {
    super(context);
  }
  
  /**
   * Keeps the given list reference without copying it and refreshes the list. Null is accepted
   * because getCount treats it as empty.
   */
  @Override
  public void setData(List<BranchBean> data) {
    mData = data;
    notifyDataSetChanged();
  }
  
  public void setPhoneOnClickListener(View.OnClickListener l) {
    mPhoneOnClickListener = l;
  }
  
  public void setItemOnClickListener(View.OnClickListener l) {
    mItemOnClickListener = l;
  }
  
  public void setRouteOnClickListener(View.OnClickListener l) {
    mRouteOnClickListener = l;
  }
  
  @Override
  public int getCount() {
    return CollectionUtils.isEmpty(mData) ? 0 : mData.size();
  }
  
  @Override
  public BranchBean getItem(int position) {
    return mData.get(position);
  }
  
  @Override
  public long getItemId(int position) {
    return position;
  }
  
  @Override
  public View getView(int position, View oldConvertView, ViewGroup parent) {
    View convertView = oldConvertView;
    // Child views are looked up once per inflated row and kept in a Holder on the tag. Recycled
    // rows skip this step and are only rebound.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.list_branch_item, parent, false);
      Holder holder = new Holder();
      holder.item = convertView.findViewById(R.id.main);
      holder.buttonPhone = convertView.findViewById(R.id.phone);
      holder.buttonRoute = convertView.findViewById(R.id.route);
      holder.address = (TextView) convertView.findViewById(R.id.address);
      holder.title = (TextView) convertView.findViewById(R.id.title);
      holder.distance = (TextView) convertView.findViewById(R.id.distance);
      holder.item.setOnClickListener(mItemOnClickListener);
      holder.buttonRoute.setOnClickListener(mRouteOnClickListener);
      holder.buttonPhone.setOnClickListener(mPhoneOnClickListener);
      convertView.setTag(holder);
    }
    bindView(position, convertView);
    return convertView;
  }
  
  private void bindView(int position, View v) {
    BranchBean dataSet = getItem(position);
    if (dataSet != null) {
      Holder holder = (Holder) v.getTag();
      try {
        // Positions are re-tagged on every bind because a recycled view may now show a different
        // row.
        holder.item.setTag(position);
        holder.buttonRoute.setTag(position);
        holder.buttonPhone.setTag(position);
        String address = dataSet.getBranch().getAddr();
        // An empty address hides the address line instead of leaving a blank gap.
        if (!TextUtils.isEmpty(address)){
          holder.address.setText(address);
          holder.address.setVisibility(View.VISIBLE);
        } else {
          holder.address.setText(address);
          holder.address.setVisibility(View.GONE);
        }
        holder.title.setText(dataSet.getBranch().getName());
        // The group icon is drawn at the title's right end only when hasGroup is set; passing 0
        // clears it.
        holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, dataSet.isHasGroup() ? R.drawable.ic_list_group : 0, 0);
        String distanceDisplay = DistanceFormat.getDisplayDistance(dataSet.getDistance());
        if (!TextUtils.isEmpty(distanceDisplay)) {
            holder.distance.setText(distanceDisplay);
        } else {
            holder.distance.setText("未知");
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
  
  /**
   * Cached child views of one row, stored on that row's tag.
   */
  public static class Holder {
    public View item;
    public TextView title;
    public View buttonPhone;
    public View buttonRoute;
    public TextView address;
    public TextView distance;
  }
}
