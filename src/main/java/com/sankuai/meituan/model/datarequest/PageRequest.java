package com.sankuai.meituan.model.datarequest;

public interface PageRequest<T> extends Request<T> {

    String LIMIT = "limit";
    String OFFSET = "offset";

    void setStart(int start);

    void setLimit(int limit);

}
