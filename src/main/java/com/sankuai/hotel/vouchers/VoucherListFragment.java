/*
 * Lists the user's vouchers, which a background loader fetches, and narrows them in two passes
 * before the adapter sees them: first by business type, then, only when a Filter argument is
 * present, by the used and expired flags and the minimum spend. With a filter the rows are
 * clickable, and a tap hands the voucher code to the host VoucherVerifierActivity; without one the
 * list is read-only. An empty list shows a fixed message, and tapping it opens the help screen.
 */
package com.sankuai.hotel.vouchers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.Html;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ItemListFragment;
import com.sankuai.hotel.base.task.AbstractModelLoader;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.dao.Voucher;
import com.sankuai.meituan.model.datarequest.voucher.VoucherListRequest;
import com.sankuai.model.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VoucherListFragment extends ItemListFragment<Voucher> {
    public static final String FILTER = "filter";
    private Filter mFilter;
    private final static int TYPE_GROUP = 1;
    private final static int TYPE_HOTEL = 4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Stays null when the fragment was built with a null filter, which turns off
            // filtering, row clicks and adapter enabling.
            mFilter = (Filter) getArguments().get(FILTER);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setListViewPadding();
        getListView().setDividerHeight(getResources().getDimensionPixelSize(R.dimen.list_divider_height));
    }

    public static VoucherListFragment newInstance(Filter filter) {
        VoucherListFragment fragment = new VoucherListFragment();
        Bundle args = new Bundle();
        args.putSerializable(FILTER, filter);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onItemClick(ListView l, View v, int position, long id) {
        if (mFilter == null || getActivity() == null) {
            return;
        }
        // A tap only gets this far when a filter is set, so the host must then be a
        // VoucherVerifierActivity or this cast fails.
        VoucherVerifierActivity activity = (VoucherVerifierActivity) getActivity();
        Voucher voucher = (Voucher) getListAdapter().getItem(position);
        activity.useVoucher(voucher.getCode());
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new VouchersListAdapter(getActivity(), mFilter != null);
    }

    @Override
    protected void notifyAdapter(List<Voucher> data) {
        super.notifyAdapter(filterVoucher(mFilter, exclusionMovieVoucher(data)));
    }

    private List<Voucher> exclusionMovieVoucher(List<Voucher> vouchers) {
        List<Voucher> result = new ArrayList<Voucher>();
        if (CollectionUtils.isEmpty(vouchers)) {
            return result;
        }
        for (Voucher voucher : vouchers) {
            // Keeps business 1 and any value with bit 4 set: 1 and 5 (binary 101) pass, while 2 is
            // dropped.
            if ((voucher.getBusiness().intValue() == TYPE_GROUP)
                    || ((voucher.getBusiness() & TYPE_HOTEL) == TYPE_HOTEL)) {
                result.add(voucher);
            }
        }
        return result;
    }

    private List<Voucher> filterVoucher(Filter filter, List<Voucher> data) {
        List<Voucher> list;
        if (filter == null || CollectionUtils.isEmpty(data)) {
            list = data;
        } else {
            list = new ArrayList<Voucher>();
            for (Voucher voucher : data) {
                // All three tests must hold. The verifier passes used 0, expired 0 and the order
                // price, so with a price of 120 a voucher with minimum 100 shows and one with
                // minimum 150 does not.
                boolean show = voucher.getUsed().intValue() == mFilter.getUsed()
                        && voucher.getExpired().intValue() == mFilter.getExpired()
                        && mFilter.getAmount() >= voucher.getMinMoney().floatValue();
                if (show) {
                    list.add(voucher);
                }
            }
        }
        return list;
    }

    @Override
    public void setEmptyText(CharSequence text) {
        // Ignores the text it is given and always shows this fixed HTML message.
        super.setEmptyText(Html.fromHtml("没有抵用券,<font color=\"#6EA5BC\">如何获得抵用券</font>"));
    }

    @Override
    protected void emptyViewClick() {
        // 进入如何领取抵用券
        if (getActivity() != null) {
            Intent i = new Intent(getActivity(), VoucherHelper.class);
            startActivity(i);
        }
    }

    @Override
    public Loader<List<Voucher>> onCreateLoader(int id, Bundle args) {
        // A forced refresh reads from the network; otherwise the request picks its own origin.
        final boolean forceRefresh = isForceRefresh(args);
        return new AbstractModelLoader<List<Voucher>>(getActivity()) {
            @Override
            protected List<Voucher> doLoadData() throws IOException {
                return new VoucherListRequest()
                        .execute(forceRefresh ? Request.Origin.NET : Request.Origin.UNSPECIFIED);
            }
        };
    }

}
