/*
 * Turns a list of route segments into slider rows for a transit route, one row per segment in list
 * order. The base class supplies each Holder and calls bindView. Row text is built as an HTML
 * string and rendered through Html.fromHtml, so its bold and colour tags take effect.
 */
package com.sankuai.hotel.map.route.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import com.sankuai.hotel.R;
import com.sankuai.hotel.map.route.segment.MtBusSegMent;
import com.sankuai.hotel.map.route.segment.MtDriveWalkSegment;
import com.sankuai.hotel.map.route.segment.MtSegMent;

import java.util.List;

public class BusMapSliderAdapter extends BaseMapSpliderAdapter {

  public BusMapSliderAdapter(Context context, List<MtSegMent> data) {
    super(context, data);
  }

  @Override
  public int getCount() {
    return mData.size();
  }

  @Override
  public MtSegMent getItem(int position) {
    return mData.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  protected void bindView(Holder holder, int index) {
    MtSegMent dataSet = getItem(index);
    String text = "";
    if (dataSet instanceof MtBusSegMent) {
      MtBusSegMent busSegment = (MtBusSegMent) dataSet;
      // A null or empty last station name leaves out the direction part, so the line name runs
      // straight into the stop count.
      String str = TextUtils.isEmpty(busSegment.getLastStationName()) ? "" : "(" + busSegment.getLastStationName() + "方向)," + "</strong>";
      int busLengh = busSegment.getStopNum();
      text = "乘坐" + "<strong><font color=\"#000000\">" + busSegment.getLineName() + str + "经过" + busLengh + "站,"
              + "到达" + "<strong>" + busSegment.getOffStationName() + "</strong>";
      holder.image.setImageResource(R.drawable.bus_icon);
    } else if (dataSet instanceof MtDriveWalkSegment) {
      MtDriveWalkSegment walkSegment = (MtDriveWalkSegment) dataSet;
      // Example: a length of 350 with no arrive name gives only the walk text and 350m. With a
      // name, the bold arrival name is appended after it.
      if (TextUtils.isEmpty(walkSegment.getArriveName())) {
        text = "步行" + walkSegment.getLength() + "m";
      } else {
        text = "步行" + walkSegment.getLength() + "m，" + "到达" + "<strong>" + walkSegment.getArriveName() + "</strong>";
      }
      holder.image.setImageResource(R.drawable.walk_icon);
    } else {
      // A segment of any other type still shows as a walk, using only the base length.
      text = "步行" + dataSet.getLength() + "m";
      holder.image.setImageResource(R.drawable.walk_icon);
    }
    holder.text.setText(Html.fromHtml(text));
  }

}
