/*
 * Fetches the picture album of one deal from the "dealalbum" API base at the path
 * dealpic/<dealId>, naming "pics" as the response member that holds the list.
 */
package com.sankuai.meituan.model.datarequest.groupon;

import android.content.Context;
import android.net.Uri;

import com.sankuai.meituan.model.dao.DealAlbum;
import com.sankuai.model.BlobRequestBase;

import java.util.List;

public class DealAlbumReqeust extends BlobRequestBase<List<DealAlbum>> {

    private static final String API = "dealpic/%d";
    private final long dealId;

    public DealAlbumReqeust(Context context, long dealId) {
        super(context);
        this.dealId = dealId;
    }

    @Override
    protected String dataElementName() {
        return "pics";
    }

    @Override

    protected String getUrl() {
        Uri.Builder builder = Uri.parse(apiProvider.get("dealalbum")).buildUpon();
        // appendEncodedPath adds the formatted segment without escaping, for example "dealpic/5".
        builder.appendEncodedPath(String.format(API, dealId));
        return builder.build().toString();
    }
}
