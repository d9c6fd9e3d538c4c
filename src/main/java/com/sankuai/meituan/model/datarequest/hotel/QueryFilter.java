/*
 * An insertion-ordered set of FilterValue entries, each carrying a selectkey and a key. Its
 * helpers find or remove entries by selectkey and write the whole set into a Uri.Builder as one
 * query parameter per selectkey.
 */
package com.sankuai.meituan.model.datarequest.hotel;

import android.net.Uri;
import android.text.TextUtils;

import com.sankuai.model.JsonBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@JsonBean
public class QueryFilter extends LinkedHashSet<FilterValue>{

    /**
     * Groups keys by selectkey in first-seen order and joins repeats with commas. For example,
     * entries (star,3), (price,1), (star,4) append star=3,4 and then price=1. An empty set appends
     * nothing.
     */
    public void appendQueryParameter(Uri.Builder builder) {
        LinkedHashMap<String, String> queryMap = new LinkedHashMap<String, String>();
        for (FilterValue value : this) {
            if (queryMap.containsKey(value.getSelectkey())) {
                //相同selectkey用英文逗号链接
                queryMap.put(value.getSelectkey(), queryMap.get(value.getSelectkey()) + "," + value.getKey());
            } else {
                queryMap.put(value.getSelectkey(), value.getKey());
            }
        }
        Set<Map.Entry<String, String>> entrySet = queryMap.entrySet();
        Iterator<Map.Entry<String, String>> iterable = entrySet.iterator();
        while (iterable.hasNext()) {
            Map.Entry<String, String> entry = iterable.next();
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
    }

    public boolean containsSelectKey(String selectKey) {
        for (FilterValue value : this) {
            if (TextUtils.equals(selectKey, value.getSelectkey())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a new list in the set's insertion order; it is empty, not null, when nothing
     * matches.
     */
    public List<FilterValue> getValuesBySelectKey(String selectKey) {
        List<FilterValue> res = new ArrayList<FilterValue>();
        for (FilterValue value : this) {
            if (TextUtils.equals(selectKey, value.getSelectkey())) {
                res.add(value);
            }
        }
        return res;
    }

    /**
     * Matches are collected first and removed afterwards, since removing while iterating the set
     * would throw ConcurrentModificationException.
     */
    public void removeBySelectedKey(String selectKey) {
        List<FilterValue> deleteList = new ArrayList<>();
        for (FilterValue value : this) {
            if (TextUtils.equals(selectKey, value.getSelectkey())) {
                deleteList.add(value);
            }
        }
        removeAll(deleteList);
    }
}
