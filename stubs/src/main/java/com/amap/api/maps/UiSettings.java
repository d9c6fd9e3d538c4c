// Stand-in for the AMap SDK's UiSettings: which built-in controls the map shows.
package com.amap.api.maps;

public final class UiSettings {
    boolean zoomControlsEnabled = true;
    boolean myLocationButtonEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
