/*
 * A request whose window is set by a start offset and a page size.
 */
package com.sankuai.model.pager;

import com.sankuai.model.Request;

public interface PageRequest<T> extends Request<T> {

    String LIMIT = "limit";
    String OFFSET = "offset";

    void setStart(int start);

    void setLimit(int limit);

}
