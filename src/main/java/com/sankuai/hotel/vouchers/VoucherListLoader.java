/*
 * Loader that fetches the voucher list through VoucherListRequest, asking for a network fetch when
 * forceRefresh is set and an unspecified origin otherwise.
 */
package com.sankuai.hotel.vouchers;

import android.content.Context;

import com.sankuai.hotel.base.ExceptionCapturingLoader;
import com.sankuai.meituan.model.datarequest.voucher.VoucherListRequest;
import com.sankuai.model.Request;

import java.io.IOException;
import java.util.List;

final class VoucherListLoader extends ExceptionCapturingLoader {
    final VoucherListFragment fragment;
    final boolean forceRefresh;

    VoucherListLoader(VoucherListFragment fragment, Context context, boolean forceRefresh) {
        super(context);
        this.fragment = fragment;
        this.forceRefresh = forceRefresh;
    }

    @Override
    protected final Object loadData() throws IOException {
        // forceRefresh is fixed at construction, so a new loader is needed to change the origin
        // choice.
        return (List)new VoucherListRequest().execute(forceRefresh ? Request.Origin.NET : Request.Origin.UNSPECIFIED);
    }
}
