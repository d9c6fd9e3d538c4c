/*
 * Network-only GET request for the update flags, sent with the version name, app, platform and
 * channel. The response object is converted by hand into UpdateProperties. No local copy is kept:
 * local returns null, store does nothing and isLocalValid is false.
 */
package com.sankuai.hotel.update;

import android.net.Uri;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sankuai.meituan.model.datarequest.AiHotelRequestBase;

import java.io.IOException;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class UpdatePropertyRequest extends AiHotelRequestBase<UpdateProperties> {

    private static final String URL = "http://api.mobile.app-vendor.example/config/v1/update.json";

    private final String appVersion;
    private final String channel;

    public UpdatePropertyRequest(String appVersion, String channel) {
        this.appVersion = appVersion;
        this.channel = channel;
    }

    @Override
    protected UpdateProperties local() throws IOException {
        return null;
    }

    @Override
    protected void store(UpdateProperties data) {
        // nothing
    }

    @Override
    protected UpdateProperties convertDataElement(JsonElement data) {
        // Expects a JSON object with integer "prompt" and "force" fields. Only 1 maps to true; any
        // other integer, such as 0 or 2, maps to false.
        JsonObject jsonObject = data.getAsJsonObject();
        UpdateProperties properties = new UpdateProperties();
        properties.prompt = jsonObject.get("prompt").getAsInt() == 1 ? true : false;
        properties.force = jsonObject.get("force").getAsInt() == 1 ? true : false;
        return properties;
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        Uri.Builder builder = Uri.parse(URL).buildUpon();
        // Here the version name string goes in the "name" parameter, whereas UpdateInfoRequest
        // sends the numeric code as "version".
        builder.appendQueryParameter("name", appVersion)
                .appendQueryParameter("app", "hotel").appendQueryParameter("type", "android")
                .appendQueryParameter("channel", channel);
        return new HttpGet(builder.toString());
    }

    @Override
    public Uri getDataUri() {
        return null;
    }

    @Override
    public boolean isLocalValid() {
        return false;
    }

}
