/*
 * Submits a feedback form for a device id and app name and reports whether the server accepted it.
 * getHttpUriRequest serializes the form with gson into a string-entity request, and convert maps
 * the JSON reply to true, false or an exception. getDataUri gives a URI under the notifier's base,
 * or null when the request factory has no notifier.
 */
package com.sankuai.meituan.model.datarequest.feedback;

import android.net.Uri;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sankuai.model.DefaultRequestFactory;
import com.sankuai.model.RequestBaseAdapter;
import com.sankuai.model.RequestUtils;
import com.sankuai.model.notify.DataNotifier;

import java.io.IOException;

import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpUriRequest;

public class AddFeedbackRequest extends RequestBaseAdapter<Boolean> {

    public static final String API_PATH = "/uuid/%s/%s/feedbacks";

    private String uuid;
    private String appName;
    private FeedbackForm form;

    public AddFeedbackRequest(String uuid, String appName, FeedbackForm form) {
        this.uuid = uuid;
        this.appName = appName;
        this.form = form;
    }

    @Override

    public HttpUriRequest getHttpUriRequest() {
        // The format values go into the path as given, so uuid "u1" and app "a" give
        // "/uuid/u1/a/feedbacks".
        String url = apiProvider.get("feedback") + String.format(API_PATH, uuid, appName);
        String formJson = gson.toJson(form);
        return RequestUtils.buildStringEntityRequest(url, formJson);
    }

    @Override

    public Boolean convert(JsonElement rootElement) throws IOException {
        if (!rootElement.isJsonObject()) {
            throw new JsonParseException("Root is not JsonObject");
        }
        JsonObject root = rootElement.getAsJsonObject();
        if (root.has("status")) {
            String status = root.get("status").getAsString();
            // Only the exact string "ok" yields true; any other status yields false rather than an
            // exception.
            return "ok".equals(status);
        } else if (root.has("error")) {
            JsonElement element = root.get("error");
            JsonObject jsonobject = element.getAsJsonObject();
            String message = jsonobject.get("message").getAsString();
            int httpStatus = jsonobject.get("code").getAsInt();
            // The error object must hold both message and code; code becomes the status of the
            // thrown exception.
            throw new HttpResponseException(httpStatus, message);
        } else {
            throw new IOException("Fail to get data");
        }
    }

    @Override

    public Uri getDataUri() {
        DataNotifier dataNotifier = DefaultRequestFactory.getInstance().getDataNotifier();
        if (dataNotifier == null) {
            return null;
        }
        // The notifier base URI with the segments "feedback" and "add" appended.
        return dataNotifier.getBaseUri().buildUpon().appendPath("feedback").appendPath("add").build();
    }
}
