/*
 * Callback that receives the tapped map position as this package's LatLng.
 */
package com.sankuai.hotel.map.abstracts;

public interface OnMapClickListener {
    public void onMapClick(LatLng latLng);
}
