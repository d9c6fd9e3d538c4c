/*
 * Network-only GET request for the app's version info. It sends platform, app name, the numeric
 * version code and the channel, and the base class turns the named response element into a
 * VersionInfo. The overrides keep no local copy: local returns null, store does nothing and
 * isLocalValid is always false.
 */
package com.sankuai.hotel.update;

import android.net.Uri;

import com.google.gson.JsonElement;
import com.sankuai.meituan.model.datarequest.AiHotelRequestBase;

import java.io.IOException;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class UpdateInfoRequest extends AiHotelRequestBase<VersionInfo> {

    private static final String URL = "https://www.app-vendor.example/api/v2/appstatus";

    private final int versionCode;
    private final String channel;

    public UpdateInfoRequest(int versionCode, String channel) {
        this.versionCode = versionCode;
        this.channel = channel;
    }

    @Override
    protected VersionInfo local() throws IOException {
        return null;
    }

    @Override
    protected void store(VersionInfo data) {
        // nothing
    }

    @Override
    protected String dataElementName() {
        // Names the response element that is converted into VersionInfo.
        return "versioninfo";
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        Uri.Builder builder = Uri.parse(URL).buildUpon();
        // The version parameter carries the integer versionCode, for example version=118, not the
        // version name.
        builder.appendQueryParameter("type", "android").appendQueryParameter("name", "hotel")
                .appendQueryParameter("version", String.valueOf(versionCode))
                .appendQueryParameter("channel", channel);
        return new HttpGet(builder.toString());
    }

    @Override
    protected VersionInfo convertDataElement(JsonElement data) {
        // A JSON null element maps to null instead of being delegated, so UpdateCheckerLoader
        // skips that entry and returns no combo.
        if (data.isJsonNull()) {
            return null;
        } else {
            return super.convertDataElement(data);
        }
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
