/*
 * Fetches a paged request one page per next() call: each call writes start and limit onto the
 * shared PageRequest, executes it against the chosen origin, and moves start past the items
 * returned; an empty or short page ends iteration.
 */
package com.sankuai.model.pager;

import com.sankuai.model.CollectionUtils;
import com.sankuai.model.Request;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class PageIterator<T> implements Iterator<List<T>> {

    public static class NoSuchPageException extends RuntimeException {
    }

    private final PageRequest<List<T>> request;
    private final Request.Origin origin;

    private boolean hasNext = true;
    private final int limit;
    private int start;

    public PageIterator(PageRequest<List<T>> request, Request.Origin origin, int limit) {
        this(request, origin, limit, 0);
    }

    public PageIterator(PageRequest<List<T>> request, Request.Origin origin, int limit, int start) {
        this.request = request;
        this.origin = origin;
        this.limit = limit;
        this.start = start;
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

        request.setStart(start);
        request.setLimit(limit);


        List<T> result;
        try {
            result = executeRequest();
        } catch (IOException e) {
            // Iterator.next cannot throw checked exceptions, so the IOException is wrapped;
            // hasNext stays true and start is unchanged, so another next() retries the same page.
            PageIterator.NoSuchPageException noSuchPageException = new PageIterator.NoSuchPageException();
            noSuchPageException.initCause(e);
            throw noSuchPageException;
        }
        // With limit 20 and start 0, a full page moves start to 20; a page of 7 moves it to 27 and
        // stops.
        if (CollectionUtils.isEmpty(result)) {
            hasNext = false;
        } else {
            start += result.size();
            if (result.size() < limit) {
                hasNext = false;
            }
        }

        return result;
    }

    // request.execute throws IOException when the request fails
    private List<T> executeRequest() throws IOException {
        return request.execute(origin);
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

}
