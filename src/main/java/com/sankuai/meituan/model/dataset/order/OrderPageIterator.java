/*
 * Fetches orders page by page from an OrderDataSet, using the request, observer and paging state
 * inherited from PageIterator. Each call to next writes offset and limit into the shared request,
 * lists orders, updates hasNext and strips null entries before returning the page.
 */
package com.sankuai.meituan.model.dataset.order;

import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.dao.Order;
import com.sankuai.meituan.model.dataset.DataSet;
import com.sankuai.meituan.model.dataset.PageIterator;
import com.sankuai.meituan.model.dataset.Request;
import com.sankuai.meituan.model.message.ContentObserver;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class OrderPageIterator extends PageIterator<Order> {

    public OrderPageIterator(Request request, OrderDataSet dataset, ContentObserver contentObserver) {
        super(request, dataset, contentObserver);
    }

    public OrderPageIterator(Request request, OrderDataSet dataset, boolean refresh, ContentObserver contentObserver) {
        super(request, dataset, refresh, contentObserver);
    }

    @Override
    public Collection<Order> next(int offset) throws Exception {
        List<Order> result = null;
        // Once hasNext is false, no request is sent and null is returned.
        if (hasNext()) {
            request.set("offset", offset);
            // The page size sent as limit comes from the inherited field this.offset, not from the
            // offset argument.
            request.set("limit", this.offset);
            try {
                // A refreshing iterator forces the network origin; otherwise the data set picks
                // the origin.
                result = ((OrderDataSet) dataSet).list(request, refresh ? DataSet.Origin.NET : DataSet.Origin.UNSPECIFIED, observer);
                // A short or empty page ends paging: with limit 20, a page of 15 sets hasNext
                // false. The size is checked before nulls are removed, so null entries still count
                // toward a full page.
                hasNext = (!CollectionUtils.isEmpty(result)) && (result.size() >= this.offset);
                // remove null element
                if (result != null) {
                    Iterator<Order> iterator = result.iterator();
                    while (iterator.hasNext()) {
                        Order order = iterator.next();
                        if (order == null) {
                            iterator.remove();
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure stops further paging before the exception is rethrown to the caller.
                hasNext = false;
                throw e;
            }
        }
        return result;
    }
}
