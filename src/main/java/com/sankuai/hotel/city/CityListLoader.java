/*
 * Background loader for the full city list, which runs the request object held by its fragment.
 */
package com.sankuai.hotel.city;

import android.content.Context;

import com.sankuai.hotel.base.ExceptionCapturingLoader;
import com.sankuai.model.Request.Origin;

import java.util.List;

final class CityListLoader extends ExceptionCapturingLoader {
    final CityFragment fragment;

    CityListLoader(CityFragment cityfragment, Context context) {
        super(context);
        fragment = cityfragment;
    }

    @Override
    protected final Object loadData() {
        // Passes Origin.NET; the fragment's listRequest must be set before loading starts.
        return (List) fragment.listRequest.execute(Origin.NET);
    }
}
