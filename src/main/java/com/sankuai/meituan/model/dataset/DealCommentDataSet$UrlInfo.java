package com.sankuai.meituan.model.dataset;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

/**
 * Indices 2 and 3 assume the path starts with two segments ahead of cityId and dealId, as
 * METHOD_LIST_BY_DEAL does when baseUrl adds no path.
 */
class DealCommentDataSet$UrlInfo {
    Long id;
    long cityId;
    int offset;
    int limit;
    boolean isFirst;
    String filter;

    public DealCommentDataSet$UrlInfo(String url) {
        Uri uri = Uri.parse(url);
        List<String> pathSegments = uri.getPathSegments();

        String offset = uri.getQueryParameter("offset");
        // A missing offset or limit means 0. A non-numeric value throws NumberFormatException.
        this.offset = TextUtils.isEmpty(offset) ? 0 : Integer.parseInt(offset);
        String limit = uri.getQueryParameter("limit");
        this.limit = TextUtils.isEmpty(limit) ? 0 : Integer.parseInt(limit);
        this.filter = uri.getQueryParameter("filter");

        this.cityId = Long.valueOf(pathSegments.get(2));
        this.id = Long.valueOf(pathSegments.get(3));
        // Offset 0 marks the first page, which resets relations and refreshes the timestamp.
        this.isFirst = 0 == this.offset;
    }
}
