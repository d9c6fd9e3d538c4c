/*
 * Presents a driving route as slider rows: a start row, one row per segment, then an end row.
 * getCount adds two to the segment count, and getItem shifts indexes by one so that the first and
 * last indexes return marker strings instead of segments. bindView relies on the same layout and
 * treats those two positions as the start and end rows.
 */
package com.sankuai.hotel.map.route.adapter;

import android.content.Context;

import com.sankuai.hotel.R;
import com.sankuai.hotel.common.utils.StringUtils;
import com.sankuai.hotel.map.route.segment.MtDriveWalkSegment;
import com.sankuai.hotel.map.route.segment.MtSegMent;

import java.util.List;

public class DriveMapSliderAdapter extends BaseMapSpliderAdapter {
  
  private String mStart;
  
  public DriveMapSliderAdapter(Context context, List<MtSegMent> data, String start) {
    super(context, data);
    this.mStart = start;
  }
  
  @Override
  public int getCount() {
    return mData.size() + 2;
  }
  
  @Override
  public Object getItem(int index) {
    // Example: with 3 segments the count is 5. Index 0 is START, index 4 is END, and indexes 1 to
    // 3 map to mData 0 to 2.
    if (index == 0) {
      return "START";
    } else if (index == mData.size() + 1) {
      return "END";
    } else {
      return mData.get(index - 1);
    }
  }
  
  @Override
  public long getItemId(int position) {
    return position;
  }
  
  @Override
  protected void bindView(Holder holder, int index) {
    holder.image.setBackgroundColor(0x00333333);
    if (index == 0) {
      holder.text.setText("从" + mStart + "出发");
      holder.image.setImageResource(R.drawable.drive_icon);
    } else if (index == getCount() - 1) {
      holder.text.setText("到达终点");
      holder.image.setImageResource(R.drawable.drive_icon);
    } else {
      MtSegMent segment = (MtSegMent) getItem(index);
      if (segment instanceof MtDriveWalkSegment) {
        MtDriveWalkSegment walkSegment = (MtDriveWalkSegment) segment;
        String length = null;
        // Only lengths over 1000 switch to km with one decimal, so 1500 becomes 1.5km while
        // exactly 1000 stays 1000m.
        if (walkSegment.getLength() > 1000) {
          length = StringUtils.getFormattedDoubleValue((double) walkSegment.getLength() / (double) 1000, "0.0") + "km";
        } else {
          length = walkSegment.getLength() + "m";
        }
        String txt = walkSegment.getActionDescription() + "进入" + walkSegment.getRoadName() + "\n" + length;
        holder.text.setText(txt);
        holder.image.setImageResource(R.drawable.drive_icon);
      }
    }
  }
  
}
