/*
 * Turns an appointment response body into a map from order id to that order's appointment list.
 * convert parses the whole stream once and requires a root object with a data member. It hands
 * data to getAppointments, which reads each entry's orderId and appointments fields. Gson parse
 * errors come back as IOException with the original as cause, and the reader is always closed.
 */
package com.sankuai.meituan.model.dataset.order;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sankuai.meituan.model.dao.Appointment;
import com.sankuai.meituan.model.dataset.order.responseconvertor.BaseResponseConvertor;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppointmentGetConvertor extends BaseResponseConvertor<Map<Long, List<Appointment>>> {
    /**
     * Captures the generic List<Appointment> type; with a plain List class literal, Gson would not
     * know the element type.
     */
    private static final Type type = new TypeToken<List<Appointment>>() {
    }.getType();

    protected static final JsonParser parser = new JsonParser();

    private final Gson mGson;

    public AppointmentGetConvertor(Gson gson) {
        this.mGson = gson;
    }

    @Override
    protected Map<Long, List<Appointment>> convert(Reader reader) throws IOException {
        try {
            final JsonElement rootElement = parser.parse(reader);

            if (!rootElement.isJsonObject()) {

                throw new JsonParseException("Root is not JsonObject");
            }

            final JsonObject root = rootElement.getAsJsonObject();

            if (root.has("data")) {
                final JsonElement data = root.get("data");
                return getAppointments(data);
            } else {
                throw new IOException("Fail to get data");
            }
        } catch (JsonParseException jpe) {
            final IOException ioe = new IOException("Parse exception converting JSON to object");
            ioe.initCause(jpe);
            throw ioe;
        } finally {
            // Close failures are swallowed so they never replace the result or the exception
            // already being thrown.
            try {
                reader.close();
            } catch (IOException e) {
            }
        }
    }

    private Map<Long, List<Appointment>> getAppointments(JsonElement data) {
        Map<Long, List<Appointment>> map = new HashMap<Long, List<Appointment>>();
        // data must be an array of objects. Gson's getAsJsonArray and getAsJsonObject throw
        // IllegalStateException on other shapes, which is not wrapped as IOException.
        JsonArray array = data.getAsJsonArray();
        for (JsonElement element : array) {
            JsonObject obj = element.getAsJsonObject();
            // orderId may arrive as a JSON string or number, since getAsString reads both. A
            // repeated id keeps only the last entry's list.
            Long orderId = Long.valueOf(obj.get("orderId").getAsString());
            List<Appointment> appointments = mGson.fromJson(obj.get("appointments"), type);
            map.put(orderId, appointments);
        }
        return map;
    }
}
