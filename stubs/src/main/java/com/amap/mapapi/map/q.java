// Stand-in for the old AMap SDK's map-move listener: told when a pan of the map ends.
package com.amap.mapapi.map;

public interface q {
    void onMapMoveFinish();
}
