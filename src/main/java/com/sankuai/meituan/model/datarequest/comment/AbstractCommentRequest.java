/*
 * Keeps the paging window that the pager sets. Subclasses read start and limit when they build the
 * request, so both setters must run before the request is sent.
 */
package com.sankuai.meituan.model.datarequest.comment;

import com.sankuai.meituan.model.datarequest.AiHotelRequestBase;
import com.sankuai.model.pager.PageRequest;

/**
 * A page of comments: the pager sets where the page starts and how long it is.
 */
public abstract class AbstractCommentRequest<T> extends AiHotelRequestBase<T> implements PageRequest<T> {

    /**
     * Both fields stay 0 until the pager calls the setters.
     */
    protected int start;
    protected int limit;

    @Override
    public void setStart(int start) {
        this.start = start;
    }

    @Override
    public void setLimit(int limit) {
        this.limit = limit;
    }
}
