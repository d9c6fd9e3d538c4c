/*
 * Pulls pages from an iterator and appends each non-null page to one running list. getResource
 * returns a copy of that list, so callers cannot change the accumulated data.
 */
package com.sankuai.model.pager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BasicResourcePager<T> implements ResourcePager<T> {
    protected List<T> resource = new ArrayList();
    protected Iterator<List<T>> iterator;

    public BasicResourcePager(Iterator<List<T>> iterator) {
        this.iterator = iterator;
    }

    /**
     * Only the gathered items are dropped; the iterator keeps its position, so pages already read
     * are not fetched again.
     */
    public void clear() {
        if (this.resource != null) {
            this.resource.clear();
        }
    }

    public List<T> getResource() {
        return new ArrayList(this.resource);
    }

    public boolean hasMore() {
        return this.iterator.hasNext();
    }

    /**
     * A null page returns null and adds nothing. Once the iterator is exhausted, next throws
     * NoSuchElementException, so check hasMore first. The returned list is a separate copy, so
     * editing it leaves the resource unchanged.
     */
    public List<T> next() {
        List<T> page = this.iterator.next();
        if (page == null) {
            return null;
        }
        List<T> list = new ArrayList(page);
        this.resource.addAll(list);
        return list;
    }

    public int size() {
        return this.resource == null ? 0 : this.resource.size();
    }
}
