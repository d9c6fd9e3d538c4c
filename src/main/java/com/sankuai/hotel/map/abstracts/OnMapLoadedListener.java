/*
 * Callback that MapBasicFragment invokes once the underlying map reports it has loaded.
 */
package com.sankuai.hotel.map.abstracts;

public interface OnMapLoadedListener {
    public void OnMapLoaded();
}
