/*
 * Null-tolerant list helpers: a null list counts as empty, so size returns 0 and inArray returns
 * false; inArray also returns false for a null element.
 */
package com.sankuai.meituan.model;

import java.util.Arrays;
import java.util.List;

public final class CollectionUtils {
    public static <T> void addAll(List<T> list, T... values) {
        list.addAll(Arrays.asList(values));
    }

    public static <T> boolean inArray(T t, List<T> list) {
        return (t == null || isEmpty(list)) ? false : list.contains(t);
    }

    public static <T> boolean isEmpty(List<T> list) {
        return list == null || list.isEmpty();
    }

    public static <T> int size(List<T> list) {
        return !isEmpty(list) ? list.size() : 0;
    }
}
