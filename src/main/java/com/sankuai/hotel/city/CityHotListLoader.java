/*
 * Background loader that gets the list of popular cities by building and running a new request on
 * each load.
 */
package com.sankuai.hotel.city;

import android.content.Context;

import com.sankuai.hotel.base.ExceptionCapturingLoader;
import com.sankuai.meituan.model.datarequest.city.CityHotListRequest;
import com.sankuai.model.Request.Origin;

import java.util.List;

final class CityHotListLoader extends ExceptionCapturingLoader {
    final CityFragment fragment;

    CityHotListLoader(CityFragment cityfragment, Context context) {
        super(context);
        fragment = cityfragment;
    }

    @Override
    protected final Object loadData() {
        // Unlike the full city list loader, this passes Origin.UNSPECIFIED rather than Origin.NET.
        return (List) (new CityHotListRequest()).execute(Origin.UNSPECIFIED);
    }
}
