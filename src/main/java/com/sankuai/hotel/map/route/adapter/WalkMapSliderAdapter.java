/*
 * Presents a walking route as slider rows, one per segment in list order, each with the walk icon.
 * bindView fills only rows whose segment is a walk/drive segment. It assembles the text from
 * optional parts, so a missing road, orientation or action is simply left out.
 */
package com.sankuai.hotel.map.route.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.hotel.R;
import com.sankuai.hotel.common.utils.StringUtils;
import com.sankuai.hotel.map.route.segment.MtDriveWalkSegment;
import com.sankuai.hotel.map.route.segment.MtSegMent;

import java.util.List;

public class WalkMapSliderAdapter extends BaseMapSpliderAdapter {
  
  public WalkMapSliderAdapter(Context context, List<MtSegMent> data) {
    super(context, data);
  }
  
  @Override
  public int getCount() {
    return mData.size();
  }
  
  @Override
  public Object getItem(int position) {
    return mData.get(position);
  }
  
  @Override
  public long getItemId(int position) {
    return position;
  }
  
  @Override
  protected void bindView(Holder holder, int index) {
    MtSegMent segMent = (MtSegMent) getItem(index);
    if (segMent instanceof MtDriveWalkSegment) {
      MtDriveWalkSegment walkSegment = (MtDriveWalkSegment) segMent;
      // Text order is road, orientation, the walk word, action, then a newline and the length.
      // Only the walk word and the length always appear.
      StringBuilder stringBuilder = new StringBuilder();
      String length = null;
      if (!TextUtils.isEmpty(walkSegment.getRoadName())) {
        stringBuilder.append("沿");
        stringBuilder.append(walkSegment.getRoadName());
      }
      if (!TextUtils.isEmpty(walkSegment.getOrientation())) {
        stringBuilder.append("向");
        stringBuilder.append(walkSegment.getOrientation());
      }
      stringBuilder.append("步行");
      if (!TextUtils.isEmpty(walkSegment.getActionDescription())) {
        stringBuilder.append(walkSegment.getActionDescription());
      }
      // Lengths of 1000 or less stay in metres, such as 800m, while 2500 shows as 2.5km with one
      // decimal.
      if (walkSegment.getLength() > 1000) {
        length = StringUtils.getFormattedDoubleValue((double) walkSegment.getLength() / (double) 1000, "0.0") + "km";
      } else {
        length = walkSegment.getLength() + "m";
      }
      stringBuilder.append("\n" + length);
      holder.text.setText(stringBuilder.toString());
      holder.image.setImageResource(R.drawable.walk_icon);
    }
  }
  
}
