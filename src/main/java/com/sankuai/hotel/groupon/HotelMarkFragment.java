/*
 * Map fragment that draws each hotel as a titled marker view and swaps the selected state between
 * views. It reports marker taps to a parent listener and opens hotel detail with an hour or
 * all-day time type. A separate current-location marker is stored through setOtherMarkers. It is
 * redrawn by showOtherMarkers after each clear, and taps on it are swallowed.
 */
package com.sankuai.hotel.groupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.sankuai.hotel.R;
import com.sankuai.hotel.common.utils.FragmentUtils;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.hotel.map.BasicMarkFragment;
import com.sankuai.hotel.map.abstracts.LatLng;
import com.sankuai.hotel.map.abstracts.MtPoiItem;
import com.sankuai.meituan.model.dao.HotelPoi;
import com.sankuai.model.hotel.request.RoomTimeType;

public class HotelMarkFragment extends BasicMarkFragment {
	private LatLng latLng;
	private Marker locationMarker;
	private OnHotelMarkClickListener onMarkClickListener;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onMarkerClick calls this listener directly, so the host must implement
		// OnHotelMarkClickListener.
		onMarkClickListener = FragmentUtils.getParent(this,
				OnHotelMarkClickListener.class);
	}

	@Override
	protected View getMarker(MtPoiItem poiItem) {
		View convertView = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_deal_map_item, null);
		TextView title = ((TextView) convertView.findViewById(R.id.title));
		title.setText(poiItem.getTitle());
		return convertView;
	}

	@Override
	public void onMarkerClick(double latitude, double longitude) {
		super.onMarkerClick(latitude, longitude);
		// Passes the item at the superclass's current position after the super call.
		onMarkClickListener.onHotelMarkClick(poiItems.get(position));
	}

	public void toHotelInfo() {
		MtPoiItem poiItem = poiItems.get(position);
		HotelPoi hotelPoi = poiItem.getHotelPoi();
		// Hour-room items open with RoomTimeType.HOUR and the rest with ALLDAY, passed as the
		// serializable "time_type" extra.
		RoomTimeType timeType = (poiItem.isHourRoom()) ? RoomTimeType.HOUR
				: RoomTimeType.ALLDAY;
		Intent intent = new HotelUri.Builder("hotel")
				.appendId(hotelPoi.getId()).toIntent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("time_type", timeType);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	protected void updateMarkView(View currView, View lastView) {
		// The current view is selected and the previous one deselected; either may be null.
		if (currView != null) {
			currView.setSelected(true);
		}
		if (lastView != null) {
			lastView.setSelected(false);
		}
	}
	
	public void showOtherMarkers(){
		if(latLng!=null){
			// The old marker is destroyed first, so at most one location marker is on the map.
			if (locationMarker != null) {
				locationMarker.destroy();
			}
			com.amap.api.maps.model.LatLng latlng = new com.amap.api.maps.model.LatLng(
					latLng.getLatitude(), latLng.getLongitude());
			locationMarker=aMap.addMarker(new MarkerOptions()
			.position(latlng)
			.draggable(false)
			.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_current_location))
			.snippet("location"));
		}
	}
	
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning true consumes taps on the location marker, so they never reach the hotel
		// selection logic.
		if(marker!=null&&marker.getSnippet().equals("location")){
			return true;
		}
		return super.onMarkerClick(marker);
	}
	
	/**
	 * Only stores the point; it is drawn on the next showOtherMarkers or clearPoiMarker.
	 */
	public void setOtherMarkers(LatLng latLng) {
		this.latLng = latLng;
	}

	@Override
	public void clearPoiMarker() {
		// Clearing removes every marker, so the location marker is added back right away.
		clear();
		showOtherMarkers();
	}

	public interface OnHotelMarkClickListener {
		public void onHotelMarkClick(MtPoiItem poiItem);

	}
}
