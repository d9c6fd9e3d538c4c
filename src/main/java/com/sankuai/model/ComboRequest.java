/*
 * Batches several requests into one POST to the combo API. execute first splits the list: requests
 * that may be served locally run at once, and the rest go into netRequests. getHttpUriRequest then
 * serializes netRequests, and convert reads the reply back by position. Each network result is
 * converted, stored and announced by its own request, so the sub-requests behave as if each were
 * fetched alone. Results go into an insertion-ordered map, local ones first and then network ones,
 * and a failure becomes the value for its request instead of being thrown.
 */
package com.sankuai.model;

import android.database.ContentObserver;
import android.net.Uri;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;

/**
 * Runs several requests in one call to the combo API. The requests whose local copy serves are
 * read locally; the others go out together as a JSON array of {url, method, body} and come back
 * as an array of their own responses, in the same order. The result maps each request to its data
 * or, where it failed, to the exception.
 */
public class ComboRequest extends RequestBase<Map<Request, Object>> {

    /**
     * A hook that receives the combo URL and returns the one actually posted.
     */
    public interface RequestProcessor {
        String processUrl(String url);
    }

    /**
     * Static, so it applies to every combo request; null leaves the URL unchanged.
     */
    private static RequestProcessor requestProcessor;

    private final List<Request> requests;
    /**
     * Replaced with a fresh list at each execute, and read afterwards by getHttpUriRequest and
     * convert.
     */
    private List<Request> netRequests = new ArrayList<Request>();

    public ComboRequest(List<Request> requests) {
        this.requests = requests;
    }

    public static void setRequestProcessor(RequestProcessor processor) {
        requestProcessor = processor;
    }

    /**
     * Never throws: a request that fails, or all of them when the combo call fails, map to the
     * exception.
     */
    @Override
    public Map<Request, Object> execute(Origin origin) {
        Map<Request, Object> result = new LinkedHashMap<Request, Object>();
        netRequests = new ArrayList<Request>();
        for (Request request : requests) {
            // && binds tighter than ||. A request goes local when the origin is LOCAL, or when the
            // origin is UNSPECIFIED and the request's own copy is valid; with NET every request
            // goes out.
            if (origin == Origin.LOCAL || origin == Origin.UNSPECIFIED && request.isLocalValid()) {
                try {
                    result.put(request, request.execute(Origin.LOCAL));
                } catch (Exception e) {
                    result.put(request, e);
                }
            } else {
                netRequests.add(request);
            }
        }
        // Skipped when every request was served locally, so no empty combo call is made.
        if (!netRequests.isEmpty()) {
            try {
                // net() posts the body built by getHttpUriRequest and passes the reply to
                // handleResponse. The combo's own store and onDataUpdate, which it then calls, do
                // nothing.
                result.putAll(net());
            } catch (Exception e) {
                // A failure of the whole call, such as a 500 status, is recorded for every network
                // request. None of them had a value yet, so nothing is overwritten.
                for (Request request : netRequests) {
                    result.put(request, e);
                }
            }
        }
        return result;
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        JsonArray array = new JsonArray();
        // Before execute() (a loader tracks the call first) every request would go out.
        for (Request request : netRequests != null ? netRequests : requests) {
            HttpUriRequest httpRequest = request.getHttpUriRequest();
            JsonObject item = new JsonObject();
            item.addProperty("url", httpRequest.getURI().toString());
            item.addProperty("method", httpRequest.getMethod());
            // Only entity-bearing requests such as POST carry a body; a GET item has just url and
            // method.
            if (httpRequest instanceof HttpEntityEnclosingRequest) {
                HttpEntity entity = ((HttpEntityEnclosingRequest) httpRequest).getEntity();
                try {
                    // A missing or unreadable body is sent as an empty string.
                    item.addProperty("body", entity == null ? "" : EntityUtils.toString(entity, "UTF-8"));
                } catch (IOException e) {
                    item.addProperty("body", "");
                }
            }
            array.add(item);
        }
        String url = apiProvider.get(ApiProvider.TYPE_COMBO);
        if (requestProcessor != null) {
            url = requestProcessor.processUrl(url);
        }
        // The JSON array goes out as the body of a POST, for example [{"url":"…","method":"GET"}].
        return RequestUtils.buildStringEntityRequest(url, array.toString());
    }

    @Override
    public Map<Request, Object> handleResponse(HttpResponse response) throws IOException {
        // Unlike RequestBase, any status of 300 or above fails at once, without looking for an
        // "error" object.
        if (response.getStatusLine().getStatusCode() >= 300 || response.getEntity() == null) {
            throw new HttpResponseException(response.getStatusLine().getStatusCode(),
                    response.getStatusLine().getReasonPhrase());
        }
        try {
            return convert(new JsonParser().parse(new InputStreamReader(response.getEntity().getContent(), "UTF-8")));
        } catch (JsonParseException e) {
            IOException exception = new IOException("Parse exception converting JSON to object");
            exception.initCause(e);
            throw exception;
        }
    }

    /**
     * Hands each element to its request, which converts and stores it as if fetched alone.
     */
    @Override
    public Map<Request, Object> convert(JsonElement rootElement) throws IOException {
        // Elements are matched to requests only by position, so the reply must be an array with
        // exactly one element per network request.
        if (!rootElement.isJsonArray() || rootElement.getAsJsonArray().size() != netRequests.size()) {
            throw new IOException("Fail to get data");
        }
        JsonArray array = rootElement.getAsJsonArray();
        Map<Request, Object> result = new LinkedHashMap<Request, Object>();
        for (int i = 0; i < netRequests.size(); i++) {
            Request request = netRequests.get(i);
            try {
                // Each request converts its element with its own convert, so each element carries
                // that request's usual envelope with data or error.
                Object data = request.convert(array.get(i));
                // store is protected in RequestBase and reachable here because both are in the
                // same package. Request types that are not a RequestBase skip storing.
                if (request instanceof RequestBase) {
                    ((RequestBase) request).store(data);
                }
                request.onDataUpdate(data);
                request.onDataGot(data);
                result.put(request, data);
            } catch (Exception e) {
                result.put(request, e);
            }
        }
        return result;
    }

    @Override
    public Uri getDataUri() {
        return null;
    }

    @Override
    public void setContentObserver(ContentObserver observer) {
        for (Request request : requests) {
            request.setContentObserver(observer);
        }
    }

    @Override
    public boolean isLocalValid() {
        for (Request request : requests) {
            if (!request.isLocalValid()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onDataUpdate(Map<Request, Object> data) {
    }

    @Override
    protected Map<Request, Object> local() {
        return execute(Origin.LOCAL);
    }

    @Override
    protected void store(Map<Request, Object> data) {
    }
}
