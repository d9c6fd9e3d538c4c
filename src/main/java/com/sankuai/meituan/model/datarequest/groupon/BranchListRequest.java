/*
 * Builds the URL for a deal's branch locations; the URL is this class's only override of
 * BlobRequestBase. For dealId 5, "deal/list/id/5" is appended to the "group" base without
 * escaping, with the query "fields=rdplocs".
 */
package com.sankuai.meituan.model.datarequest.groupon;

import android.content.Context;
import android.net.Uri;

import com.sankuai.meituan.model.dao.Branch;
import com.sankuai.model.BlobRequestBase;

import java.util.List;

public class BranchListRequest extends BlobRequestBase<List<Branch>> {

    private long dealId;

    private static final String API = "deal/list/id/%d";

    public BranchListRequest(Context context, long dealId) {
        super(context);
        this.dealId = dealId;
    }

    @Override
    protected String getUrl() {
        Uri.Builder builder = Uri.parse(apiProvider.get("group")).buildUpon();
        builder.appendEncodedPath(String.format(API, dealId));
        builder.appendQueryParameter("fields", "rdplocs");
        return builder.build().toString();
    }
}
