/*
 * Loads up to six feedback comments for a deal in the background: the constructor formats a
 * feedback URL from two ids, call reads that URL's blob through the blob data set's cached read,
 * and Gson turns the data.feedback array into a list of DealComment.
 */
package com.sankuai.hotel.common.asynctask;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.google.inject.Inject;
import com.sankuai.meituan.model.GsonProvider;
import com.sankuai.meituan.model.dao.DealComment;
import com.sankuai.meituan.model.dataset.BlobDataSet;

import java.util.List;

import roboguice.util.RoboAsyncTask;

public class DealCommentAsyncTask extends RoboAsyncTask<List<DealComment>> {
    private static final String url = "http://open.service.example/dealfeedback/v1/%d/%d?filter=all&noempty=1&offset=0&limit=6";
    @Inject
    private BlobDataSet dataSet;
    private String requestUrl = "";

    // The second argument fills the first path segment, the first argument the second one.
    protected DealCommentAsyncTask(Context context, long lastPathId, long firstPathId) {
        super(context);
        // Example: lastPathId 7 and firstPathId 3 give the path dealfeedback/v1/3/7.
        this.requestUrl = String.format(url, new Object[]{Long.valueOf(firstPathId), Long.valueOf(lastPathId)});
    }

    @Override
    public List<DealComment> call() throws Exception {
        // The blob bytes are decoded with the platform default charset.
        String json = new String(this.dataSet.getBlobCached(this.requestUrl).getBlobData());
        Gson gson = GsonProvider.getInstance().get();
        // A response without a data object makes this chain throw, so the task fails instead of
        // returning an empty list; the anonymous TypeToken keeps the element type so Gson builds
        // DealComment objects.
        return (List) gson.fromJson(new JsonParser().parse(json).getAsJsonObject().getAsJsonObject("data").get("feedback"), new TypeToken<List<DealComment>>() {
        }.getType());
    }
}
