// Stand-in for the AMap SDK's CameraUpdate: one change of the map's centre or zoom.
package com.amap.api.maps;

public abstract class CameraUpdate {
    abstract void applyTo(AMap map);
}
