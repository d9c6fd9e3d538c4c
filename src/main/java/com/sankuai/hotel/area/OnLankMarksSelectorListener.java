/*
 * Callback that receives the Area behind a tapped selector row.
 */
package com.sankuai.hotel.area;

import com.sankuai.meituan.model.datarequest.area.Area;

public interface OnLankMarksSelectorListener {
    public void onLandMarkSelected(Area area);
}
