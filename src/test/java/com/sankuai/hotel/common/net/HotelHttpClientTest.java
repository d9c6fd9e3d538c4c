/*
 * Checks the HTTP client that the app's RoboGuice injector hands out. The client is sent to routes
 * registered on a stub back end. The first test echoes back the query parameters and the
 * user-agent header the back end received, and checks that the tracking parameters and the app's
 * agent were added beside the caller's own q. The second test answers with an error object in the
 * JSON body and expects the client to raise HttpResponseException with that code and message.
 */
package com.sankuai.hotel.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.google.gson.JsonObject;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import roboguice.RoboGuice;
import roboguice.util.Strings;
import stubs.backend.BackendStub;

/**
 * The HTTP client the app injects: each request carries the tracking parameters and the app's
 * user agent, and an error the server reports in its JSON reaches the caller as an exception.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelHttpClientTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new instance for each test method, so this is called once per test.
     */
    private final BackendStub backend = BackendStub.start();

    @Test
    public void requestsCarryTrackingAndUserAgent() throws Exception {
        backend.route("GET", "probe.hotel.example", "/echo", request -> {
            JsonObject seen = new JsonObject();
            // Every query parameter the back end received, added ones included, is copied into the
            // echoed JSON so the test can search for it.
            for (String key : request.query.keySet()) {
                seen.addProperty(key, request.query.get(key));
            }
            seen.addProperty("agent", request.headers.get("user-agent"));
            return BackendStub.Response.json(seen);
        });
        HttpClient client = RoboGuice.getInjector(app).getInstance(HttpClient.class);
        HttpResponse response = client.execute(new HttpGet("http://probe.hotel.example/echo?q=1"));
        // The assertions search the raw JSON text, so key order does not matter.
        String seen = Strings.toString(response.getEntity().getContent());

        assertTrue(seen, seen.contains("\"q\":\"1\""));
        assertTrue(seen, seen.contains("\"utm_medium\":\"android\""));
        assertTrue(seen, seen.contains("\"utm_campaign\":\"AhotelBhotel\""));
        // Only the start of the agent is fixed; whatever follows the slash is not checked.
        assertTrue(seen, seen.contains("\"agent\":\"AiHotel/"));
    }

    @Test
    public void errorInTheAnswerIsThrown() throws Exception {
        backend.route("GET", "probe.hotel.example", "/broken", request ->
                BackendStub.Response.json("{\"error\":{\"code\":403,\"message\":\"denied\"}}"));
        HttpClient client = RoboGuice.getInjector(app).getInstance(HttpClient.class);
        try {
            client.execute(new HttpGet("http://probe.hotel.example/broken"));
            // Reaching this line means no exception was thrown, which fails the test.
            fail();
        } catch (HttpResponseException e) {
            // The status code and message come from the error object in the body.
            assertEquals(403, e.getStatusCode());
            assertEquals("denied", e.getMessage());
        }
    }
}
