/*
 * Loads hotel booking orders that match a status filter in one unpaged request, reports how many
 * came back to the hosting order-list screen, and opens an order's detail screen when a row is
 * tapped. Subclasses choose the filter through getFilterStatus, which is read each time a loader
 * builds its request. A forced refresh sends the request to the network; otherwise the origin is
 * left unspecified.
 */
package com.sankuai.hotel.myorder.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.sankuai.hotel.base.ItemListFragment;
import com.sankuai.hotel.base.task.AbstractModelLoader;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.hotel.myorder.OrderListActivity;
import com.sankuai.model.Request;
import com.sankuai.model.hotel.dao.BookingOrder;
import com.sankuai.model.hotel.request.booking.BookingOrderListRequest;

import java.io.IOException;
import java.util.List;

public abstract class BaseBookOrderListFragment extends ItemListFragment<BookingOrder> {

    @Override
    public Loader<List<BookingOrder>> onCreateLoader(int id, Bundle args) {
        // Captured once, as a final local, so the anonymous loader created below can read it when
        // it later runs doLoadData.
        final boolean refresh = isForceRefresh(args);
        return new AbstractModelLoader<List<BookingOrder>>(getActivity()) {
            @Override
            protected List<BookingOrder> doLoadData() throws IOException {
                BookingOrderListRequest request = new BookingOrderListRequest(getFilterStatus());
                // A limit of Integer.MAX_VALUE asks for every matching order in one call, so this
                // list has no paging.
                request.setLimit(Integer.MAX_VALUE);
                return request.execute(refresh ? Request.Origin.NET : Request.Origin.UNSPECIFIED);
            }

        };
    }

    @Override
    public void onLoadFinished(Loader<List<BookingOrder>> loader, List<BookingOrder> data) {
        super.onLoadFinished(loader, data);
        // The tab count is skipped when the load produced no list or when the fragment sits in
        // some other activity; otherwise tab 1 shows the number of orders loaded.
        if (data != null && getActivity() instanceof OrderListActivity) {
            ((OrderListActivity) getActivity()).updateTabCount(1, data.size());
        }
    }

    @Override
    protected void onItemClick(ListView list, View view, int realPosition, long id) {
        BookingOrder order =
                ((BookingOrder) getListAdapter().getItem(realPosition));
        long orderId = order.getId();
        // The order id goes into the "book/order/item" URI as the orderid parameter.
        Intent intent = new HotelUri.Builder("book/order/item").appendParam("orderid", orderId).toIntent();
        getActivity().startActivity(intent);
    }

    protected abstract BookingOrderListRequest.Status getFilterStatus();

}
