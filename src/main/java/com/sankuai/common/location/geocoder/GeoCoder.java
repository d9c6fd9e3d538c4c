/*
 * Asynchronous geocoding contract: region text becomes a Location, and a Location becomes address
 * strings, each result delivered through a TaskListener.
 */
package com.sankuai.common.location.geocoder;

import android.location.Location;

import com.sankuai.common.net.TaskListener;

public interface GeoCoder {

    public void geoCode(String str, TaskListener<Location> mListener);

    public void getAddress(Location location, TaskListener<String[]> mListener);

}
