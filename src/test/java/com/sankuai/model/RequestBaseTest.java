/*
 * Adds two routes on host broken.example to BackendStub and points a CityListRequest at each by
 * overriding getHttpUriRequest. One route answers 502 with HTML; the other answers 200 with JSON
 * that is cut off in the middle of an object. The 502 must surface as an HttpResponseException
 * with that status. The cut body must surface as some other IOException, and the failed parse must
 * leave the city store invalid.
 */
package com.sankuai.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sankuai.meituan.model.dao.City;
import com.sankuai.meituan.model.datarequest.city.CityListRequest;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendStub;

/**
 * The error paths every request shares: an HTTP error and a body that is not JSON reach the
 * caller as IOExceptions, and nothing is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestBaseTest {

    static {
        ModelFixture.startBackEnd();
    }

    private static final String HOST = "broken.example";

    @Before
    public void setUp() {
        // BackendStub.start returns the stub instance, and the two routes are added to it before
        // each test.
        BackendStub stub = BackendStub.start();
        stub.route("GET", HOST, "/html", request -> new BackendStub.Response(502, "text/html",
                "<html>bad gateway</html>".getBytes(StandardCharsets.UTF_8)));
        // A 200 status with a truncated body gets past the HTTP status check, so only the JSON
        // parse can fail.
        stub.route("GET", HOST, "/cut", request -> new BackendStub.Response(200, "application/json",
                "{\"data\": [{\"id\": 1,".getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void httpErrorAndBadJsonReachTheCaller() throws Exception {
        try {
            cities("/html").execute(Request.Origin.NET);
            fail();
        } catch (HttpResponseException e) {
            assertEquals(502, e.getStatusCode());
        }
        CityListRequest cut = cities("/cut");
        try {
            cut.execute(Request.Origin.NET);
            fail();
        } catch (IOException e) {
            // The parse failure must not be reported as an HTTP error, so that callers can tell
            // the two kinds of failure apart.
            assertFalse(e instanceof HttpResponseException);
        }
        // The failed parse stores nothing, so the local city data stays invalid.
        assertFalse(cut.isLocalValid());
    }

    private static CityListRequest cities(final String path) {
        // The anonymous subclass keeps CityListRequest's parsing and storage but sends the request
        // to the broken host and the given path.
        return new CityListRequest(RuntimeEnvironment.getApplication()) {
            @Override
            public HttpUriRequest getHttpUriRequest() {
                return new HttpGet("http://" + HOST + path);
            }
        };
    }
}
