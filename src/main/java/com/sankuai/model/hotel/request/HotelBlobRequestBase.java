/*
 * Makes blob-backed hotel requests use the hotel RequestFactory singleton, passing the context and
 * any cache validity time unchanged to BlobRequestBase.
 */
package com.sankuai.model.hotel.request;

import android.content.Context;

import com.sankuai.model.BlobRequestBase;
import com.sankuai.model.RequestFactory;
import com.sankuai.model.hotel.HotelRequestFactory;

public abstract class HotelBlobRequestBase<T> extends BlobRequestBase<T> {
    public HotelBlobRequestBase(Context context) {
        super(context);
    }

    public HotelBlobRequestBase(Context context, long cacheValidTime) {
        super(context, cacheValidTime);
    }

    @Override
    protected RequestFactory createRequestFactory() {
        return HotelRequestFactory.getInstance();
    }
}
