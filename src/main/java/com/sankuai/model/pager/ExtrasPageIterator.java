/*
 * Walks a paged request one page at a time. Each next call sets the request's start and limit,
 * runs it for the chosen origin and returns that page's data. The extras, stid and total from the
 * latest page are kept and exposed through ExtrasOperate. Iteration stops after an empty, short or
 * null page.
 */
package com.sankuai.model.pager;

import com.sankuai.model.CollectionUtils;
import com.sankuai.model.Request;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class ExtrasPageIterator<T> implements ExtrasOperate, Iterator<List<T>> {

    private final PageRequest<ExtrasList<T>> request;
    private final Request.Origin origin;

    private String extras;
    private String stid;
    private boolean hasNext = true;
    private final int limit;
    /**
     * Offset of the next page, which grows by the size of each page returned.
     */
    private int start;
    private long total;

    public ExtrasPageIterator(PageRequest<ExtrasList<T>> request, Request.Origin origin, int limit) {
        this(request, origin, limit, 0);
    }

    public ExtrasPageIterator(PageRequest<ExtrasList<T>> request, Request.Origin origin, int limit, int start) {
        this.request = request;
        this.origin = origin;
        this.limit = limit;
        this.start = start;
    }

    @Override
    public String getExtras() {
        return extras;
    }

    @Override
    public String getStid() {
        return stid;
    }

    @Override
    public long getTotal() {
        return total;
    }

    @Override
    public boolean hasNext() {
        return hasNext;
    }

    @Override
    public synchronized List<T> next() {
        if (!hasNext()) {
            throw new IllegalStateException("Doesn't have next");
        }

        // The shared request object is changed here on every call, and next is synchronized so two
        // callers cannot interleave these settings with the update to start.
        request.setStart(start);
        request.setLimit(limit);

        ExtrasList<T> extrasList;
        try {
            extrasList = executeRequest();
        } catch (IOException e) {
            // next cannot throw a checked exception, so the I/O failure is kept as the cause of an
            // unchecked NoSuchPageException.
            PageIterator.NoSuchPageException noSuchPageException = new PageIterator.NoSuchPageException();
            noSuchPageException.initCause(e);
            throw noSuchPageException;
        }

        if (extrasList != null) {
            total = extrasList.getTotal();
            extras = extrasList.getExtras();
            stid = extrasList.getStid();
            List<T> result = extrasList.getData();
            if (CollectionUtils.isEmpty(result)) {
                hasNext = false;
            } else {
                // For example, with limit 20 and start 0, a page of 20 moves start to 20 and
                // iteration continues; a following page of 7 moves start to 27 and ends it.
                start += result.size();
                if (result.size() < limit) {
                    hasNext = false;
                }
            }

            return result;
        } else {
            // A null result ends iteration, and null is returned to the caller.
            hasNext = false;
            return null;
        }
    }

    // request.execute throws IOException when the request fails
    private ExtrasList<T> executeRequest() throws IOException {
        return request.execute(origin);
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

}
