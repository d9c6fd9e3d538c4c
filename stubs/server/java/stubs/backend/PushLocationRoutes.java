// The back-end stand-in's endpoints: push registration (which hands out the push
// stand-in's address), the address of a point (nearest place in data_places.json), locating by cell and
// Wi-Fi towers (towers known in data_places.json) and the location report. The address and report
// routes answer over https only.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubs.push.PushStub;

import java.util.UUID;

public final class PushLocationRoutes {

    public static void register(final BackendStub stub) {
        stub.route("POST", "push-service.example", "/push/user/regist", request -> {
            String did = request.param("did");
            if (did == null || did.isEmpty()) {
                return BackendStub.Response.json(200, "{\"code\":\"1\"}");
            }
            String token = (String) stub.store.computeIfAbsent("push_token:" + did, key -> "tk" + UUID.randomUUID());
            JsonObject server = new JsonObject();
            server.addProperty("host", "127.0.0.1");
            server.addProperty("port", String.valueOf(PushStub.start().port()));
            JsonObject body = new JsonObject();
            body.addProperty("code", "0");
            body.addProperty("token", token);
            body.add("server", server);
            return BackendStub.Response.json(body);
        });
        stub.routeHttps("GET", "", "/locate/v1/addr/(gps|latlng)/([-0-9.]+),([-0-9.]+)", request -> {
            double lat = Double.parseDouble(request.match.group(2));
            double lng = Double.parseDouble(request.match.group(3));
            JsonObject data = address(stub, lat, lng);
            data.addProperty("lat", lat);
            data.addProperty("lng", lng);
            JsonObject body = new JsonObject();
            body.add("data", data);
            return BackendStub.Response.json(body);
        });
        stub.route("POST", "", "/locate/v1/location/bynet", request -> {
            JsonObject asked = request.json().getAsJsonObject();
            JsonObject coords = null;
            if (asked.has("cell_towers")) {
                for (JsonElement tower : asked.getAsJsonArray("cell_towers")) {
                    coords = find(stub, "geo_cells", known -> known.get("cid").getAsInt() == tower.getAsJsonObject().get("cell_id").getAsInt()
                            && known.get("lac").getAsInt() == tower.getAsJsonObject().get("location_area_code").getAsInt(), coords);
                }
            }
            if (asked.has("wifi_towers")) {
                for (JsonElement tower : asked.getAsJsonArray("wifi_towers")) {
                    coords = find(stub, "geo_wifi", known -> known.get("mac").getAsString()
                            .equalsIgnoreCase(tower.getAsJsonObject().get("mac_address").getAsString()), coords);
                }
            }
            if (coords == null) {
                return BackendStub.Response.json(404, "{\"error\":{\"message\":\"no known tower\"}}");
            }
            JsonObject data = new JsonObject();
            data.add("coords", coords);
            data.add("address", address(stub, coords.get("lat").getAsDouble(), coords.get("lng").getAsDouble()));
            JsonObject body = new JsonObject();
            body.addProperty("access_token", "at" + UUID.randomUUID());
            body.add("data", data);
            return BackendStub.Response.json(body);
        });
        stub.routeHttps("POST", "", "/locate/v1/location/report", request -> {
            stub.list("location_reports").add(request.body);
            return BackendStub.Response.json(200, "{\"code\":\"0\"}");
        });
    }

    private interface Match {
        boolean test(JsonObject known);
    }

    /** The first entry of that data list that matches, as coords, unless one was found already. */
    private static JsonObject find(BackendStub stub, String list, Match match, JsonObject found) {
        if (found != null || !stub.data.has(list)) {
            return found;
        }
        for (JsonElement entry : stub.data.getAsJsonArray(list)) {
            JsonObject known = entry.getAsJsonObject();
            if (match.test(known)) {
                JsonObject coords = new JsonObject();
                coords.add("lat", known.get("lat"));
                coords.add("lng", known.get("lng"));
                coords.add("accuracy", known.get("accuracy"));
                return coords;
            }
        }
        return null;
    }

    /** The nearest known place to the point. */
    private static JsonObject address(BackendStub stub, double lat, double lng) {
        JsonArray places = stub.data.getAsJsonArray("geo_places");
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement entry : places) {
            JsonObject place = entry.getAsJsonObject();
            double dLat = place.get("lat").getAsDouble() - lat;
            double dLng = place.get("lng").getAsDouble() - lng;
            double distance = dLat * dLat + dLng * dLng;
            if (distance < best) {
                best = distance;
                nearest = place;
            }
        }
        JsonObject address = new JsonObject();
        for (String key : new String[]{"province", "city", "district", "detail"}) {
            address.add(key, nearest.get(key));
        }
        return address;
    }
}
