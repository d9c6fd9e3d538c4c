/*
 * Wraps a page iterator in the pager base and forwards extras, stid and total to it when it
 * implements ExtrasOperate, such as ExtrasPageIterator. Otherwise they read as null, null and
 * zero.
 */
package com.sankuai.model.pager;

import java.util.Iterator;
import java.util.List;

public class ExtrasResourcePager<T> extends BasicResourcePager<T> implements ExtrasOperate {

    public ExtrasResourcePager(Iterator<List<T>> resourceIterator) {
        super(resourceIterator);
    }

    @Override
    public String getExtras() {
        return iterator instanceof ExtrasOperate ? ((ExtrasOperate)iterator).getExtras() : null;
    }

    @Override
    public String getStid() {
        return iterator instanceof ExtrasOperate ? ((ExtrasOperate)iterator).getStid() : null;
    }

    @Override
    public long getTotal() {
        return iterator instanceof ExtrasOperate ? ((ExtrasOperate)iterator).getTotal() : 0;
    }
}
