/*
 * Callback handed the map centre when a map move is reported.
 */
package com.sankuai.hotel.map.abstracts;

public abstract interface OnMapMoveFinishedListener
{
    public abstract void onMapMoveFinished(LatLng latLng);
}
