/*
 * Sends a name, an identity and a phone number to a hotel's partner verification endpoint as a
 * form request, and returns true when the server reports status "ok". The token goes in the URL
 * query, while the three fields go through getRequestParams into the form body and, for a non-GET
 * request, into the signature. Nothing is cached.
 */
package com.sankuai.model.hotel.request.booking;

import android.net.Uri;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sankuai.model.RequestUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

public class PartnerAccountRegister extends BookingRequestBase<Boolean> {

    private static final String PATH = "%d/hotel/%d/partner/verify";

    private long hotelId;

    /**
     * HashSet iteration order is unspecified, but getKeyValues sorts parameters by name, so the
     * signature does not depend on that order.
     */
    private final Set<BasicNameValuePair> params = new HashSet<BasicNameValuePair>();

    public PartnerAccountRegister(long hotelId, String name, String identity, String phone) {
        this.hotelId = hotelId;
        params.add(new BasicNameValuePair("name", name));
        params.add(new BasicNameValuePair("identity", identity));
        params.add(new BasicNameValuePair("phone", phone));
    }

    @Override
    protected HttpUriRequest genHttpRequest() {
        // genHeaders signs using whatever method this request reports, and it includes the
        // parameters only when that method is not GET.
        return RequestUtils.buildFormEntityRequest(getUrl(), new ArrayList<BasicNameValuePair>(getRequestParams()));
    }

    private String getUrl() {
        Uri.Builder builder = Uri.parse("http://api.hotel-app.example/hotel/v2/zl/user").buildUpon();
        builder.appendEncodedPath(String.format(PATH, accountProvider.getUserId(), hotelId));
        builder.appendQueryParameter("token", accountProvider.getToken());
        return builder.build().toString();
    }

    @Override
    protected Set<BasicNameValuePair> getRequestParams() {
        return params;
    }

    @Override
    public Boolean convert(JsonElement rootElement) throws IOException {
        // Any root other than a JSON object is rejected with JsonParseException.
        if (!rootElement.isJsonObject()) {
            throw new JsonParseException("Root is not JsonObject");
        }
        JsonObject root = rootElement.getAsJsonObject();
        if (root.has("error")) {
            JsonElement error = root.get("error");
            // If convertErrorElement returns without throwing, control falls through to the
            // IOException below.
            convertErrorElement(error);
        } else if (root.has("status")) {
            // The comparison is exact and case-sensitive; any status other than "ok" gives false.
            return root.get("status").getAsString().equals("ok");
        }
        // Reached when the root has neither an "error" key nor a "status" key, or after an error
        // that did not throw.
        throw new IOException("Fail to get data");
    }

    @Override
    protected Boolean local() throws IOException {
        return null;
    }

    @Override
    protected void store(Boolean data) {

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
