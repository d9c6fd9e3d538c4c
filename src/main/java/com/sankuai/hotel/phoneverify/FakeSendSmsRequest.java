/*
 * Builds a GET request to a test SMS endpoint, with the user phone, server phone and code as query
 * parameters. It maps the JSON reply onto Result using the adapter's gson and getType(). The three
 * values are set once in the constructor and read when the request is built.
 */
package com.sankuai.hotel.phoneverify;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sankuai.model.RequestBaseAdapter;

import java.io.IOException;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class FakeSendSmsRequest extends RequestBaseAdapter<FakeSendSmsRequest.Result> {

    private String userPhone;
    private String serverPhone;
    private String code;

    public FakeSendSmsRequest(String userPhone, String serverPhone, String code) {
        this.userPhone = userPhone;
        this.serverPhone = serverPhone;
        this.code = code;
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        // Values go into the query exactly as given, with no URL encoding. For example, ("138",
        // "106", "42") gives sa=138&da=106&code=42.
        String url = String.format("http://sms-test.example/mo.php?sa=%s&da=%s&code=%s", userPhone, serverPhone, code);
        return new HttpGet(url);
    }

    @Override
    public Result convert(JsonElement rootElement) throws IOException {
        // A root that is an array, a primitive or JSON null is rejected here and never reaches
        // Gson.
        if (!rootElement.isJsonObject()) {
            throw new JsonParseException("Root is not JsonObject");
        }
        JsonObject root = rootElement.getAsJsonObject();
        return gson.fromJson(root, getType());
    }

    /**
     * Gson fills these fields by name, and any field missing from the reply keeps its default of 0
     * or null.
     */
    public static class Result {
        public int success;
        public long id;
        public String username;
        public String token;
        public String msg;

        @Override
        public String toString() {
            return "Result{" +
                    "success=" + success +
                    ", id=" + id +
                    ", username='" + username + '\'' +
                    ", token='" + token + '\'' +
                    ", msg='" + msg + '\'' +
                    '}';
        }
    }
}
