/*
 * Lists the distinct decoded names of a Uri's query parameters in order of first appearance, as an
 * unmodifiable set. A Uri with no query gives an empty set.
 */
package com.sankuai.model.hotel;

import android.net.Uri;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class UriHepler {

    public static Set<String> getQueryParameterNames(Uri uri) {
        String query = uri.getEncodedQuery();
        if (query == null) {
            return Collections.emptySet();
        }

        Set<String> names = new LinkedHashSet<String>();
        int start = 0;
        // Each pass takes one name from start up to the next '=' or '&'. An '=' past the next '&'
        // belongs to a later parameter. For example, "a=1&b&a=2" gives a, then b, then a again,
        // which the set drops. An empty query or a doubled '&' adds an empty name.
        do {
            int next = query.indexOf('&', start);
            int end = (next == -1) ? query.length() : next;
            int separator = query.indexOf('=', start);
            if (separator > end || separator == -1) {
                separator = end;
            }
            String name = query.substring(start, separator);
            names.add(Uri.decode(name));
            start = end + 1;
        } while (start < query.length());

        return Collections.unmodifiableSet(names);
    }
}
