package com.sankuai.hotel.map.amap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.s;
import com.sankuai.hotel.R;
import com.sankuai.hotel.map.abstracts.OnMarkerClickListener;

/**
 * A tap anywhere shows a popup at that point; clicking the popup reports its coordinates.
 */
public class MapPointOverlay extends s
{
  private Context context;
  private LayoutInflater inflater;
  OnMarkerClickListener onMarkerClickListener;
  View popUpView;

  public MapPointOverlay(Context paramContext)
  {
    this.context = paramContext;
    this.inflater = ((LayoutInflater)paramContext.getSystemService("layout_inflater"));
  }

  @Override
  public boolean onTap(GeoPoint paramGeoPoint, MapView paramMapView)
  {
    // Only one popup at a time: the old one is removed first.
    if (this.popUpView != null)
      paramMapView.removeView(this.popUpView);
    this.popUpView = this.inflater.inflate(R.layout.popup, null);
    ((TextView)this.popUpView.findViewById(R.id.PoiName)).setText("点击即可选择此点");
    // -2 is WRAP_CONTENT. Gravity 81 is BOTTOM|CENTER_HORIZONTAL (80|1), so the popup's bottom
    // centre sits on the tapped point.
    MapView.LayoutParams localLayoutParams = new MapView.LayoutParams(-2, -2, paramGeoPoint, 0, 0, 81);
    paramMapView.addView(this.popUpView, localLayoutParams);
    this.popUpView.setOnClickListener(new PopUpClickListener(this, paramMapView, paramGeoPoint));
    // The superclass result decides whether the tap is consumed.
    return super.onTap(paramGeoPoint, paramMapView);
  }

  public void setOnMarkerClickListener(OnMarkerClickListener paramOnMarkerClickListener)
  {
    this.onMarkerClickListener = paramOnMarkerClickListener;
  }
}
