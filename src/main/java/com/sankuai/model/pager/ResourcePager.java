/*
 * Declares a generic pager; behavior belongs entirely to implementations.
 */
package com.sankuai.model.pager;

import java.util.List;

public interface ResourcePager<T> {
    List<T> getResource();

    boolean hasMore();

    List<T> next();

    void clear();

    int size();
}
