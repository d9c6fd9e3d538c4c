// The back-end stand-in's endpoints of the data model: cities, districts, schools, subway lines, categories, the combo call, hotels, comments, hotel and deal favourites and feedback, from stubs/server/data_model.json, the hotels of data_hotels.json and what earlier requests stored.
package stubs.backend;

import static stubs.backend.BackendStub.data;
import static stubs.backend.BackendStub.error;
import static stubs.backend.BackendStub.page;
import static stubs.backend.BackendStub.where;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class DataModelRoutes {

    public static void register(final BackendStub stub) {
        stub.route("GET", "", ".*/city/list", request -> data(stub.dataArray("cities")));
        stub.route("GET", "", "/hotel/v2/hotel/(\\d+)/areas", request -> {
            long city = Long.parseLong(request.match.group(1));
            JsonArray districts = new JsonArray();
            int hour = 0;
            int day = 0;
            // each with the count of the city's hotels in it, all and those with hour rooms
            for (JsonElement item : where(stub.dataArray("districts"), "city", city)) {
                JsonObject district = BackendStub.copy(item.getAsJsonObject());
                long id = district.get("id").getAsLong();
                int hourCount = 0;
                int dayCount = 0;
                for (JsonElement hotel : where(stub.dataArray("pois"), "cityId", city)) {
                    long area = hotel.getAsJsonObject().get("areaId").getAsLong();
                    if (area == id || HotelSearchRoutes.district(stub, area) == id) {
                        dayCount++;
                        hourCount += hotel.getAsJsonObject().has("hourPrice") ? 1 : 0;
                    }
                }
                district.addProperty("hourPoiCount", hourCount);
                district.addProperty("dayPoiCount", dayCount);
                districts.add(district);
                if (!district.has("district")) {
                    hour += hourCount;
                    day += dayCount;
                }
            }
            if (districts.size() == 0) {
                return error(404, "no such city");
            }
            JsonObject summary = new JsonObject();
            summary.addProperty("hourPoiCount", hour);
            summary.addProperty("dayPoiCount", day);
            JsonObject body = new JsonObject();
            body.add("summary", summary);
            body.add("data", districts);
            return BackendStub.Response.json(body);
        });
        stub.route("GET", "", "/hotel/v2/hotel/(\\d+)/schools",
                request -> data(where(stub.dataArray("schools"), "cityId", Long.parseLong(request.match.group(1)))));
        stub.route("POST", "", "/combo/v2/combo.json", request -> combo(stub, request));
        stub.route("GET", "", ".*/subway/listline",
                request -> data(where(stub.dataArray("subways"), "cityId", request.intParam("cityId", 0))));
        stub.route("GET", "", ".*/deal/cate-show-list",
                request -> data(where(stub.dataArray("categories"), "cityId", request.intParam("cityId", 0))));

        stub.route("GET", "", "/hotel/v2/hotel/search/(\\d+)", request -> {
            // the city's hotels of the brand, those with deals (hasGroup=1), within radius meters of
            // myPos, by price (sort=price) or by distance (around, distance)
            double[] here = HotelSearchRoutes.latLng(request.param("myPos"));
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonElement item : where(stub.dataArray("pois"), "cityId", Long.parseLong(request.match.group(1)))) {
                JsonObject poi = item.getAsJsonObject();
                if ((request.param("brandId") == null || poi.get("brandId").getAsLong() == Long.parseLong(request.param("brandId")))
                        && (!"1".equals(request.param("hasGroup")) || poi.get("hasGroup").getAsBoolean())
                        && (here == null || request.param("radius") == null
                        || HotelSearchRoutes.meters(here, poi) <= Double.parseDouble(request.param("radius")))) {
                    found.add(poi);
                }
            }
            if ("price".equals(request.param("sort"))) {
                found.sort(Comparator.comparingDouble(poi -> poi.get("lowestPrice").getAsDouble()));
            } else if (("around".equals(request.param("sort")) || "distance".equals(request.param("sort"))) && here != null) {
                found.sort(Comparator.comparingDouble(poi -> HotelSearchRoutes.meters(here, poi)));
            }
            JsonArray pois = new JsonArray();
            found.forEach(pois::add);
            JsonArray hotels = HotelSearchRoutes.hotels(pois);
            JsonObject body = page(hotels, request);
            body.addProperty("stid", "stid-" + request.match.group(1));
            body.addProperty("count", hotels.size());
            return BackendStub.Response.json(body);
        });
        stub.route("GET", "", "/hotel/v2/hotel/detail/(\\d+)", request -> {
            JsonArray hotels = HotelSearchRoutes.hotels(where(stub.dataArray("pois"), "poiid", Long.parseLong(request.match.group(1))));
            return hotels.size() == 0 ? error(404, "no such hotel") : data(hotels);
        });
        stub.route("GET", "", "/hotel/v2/hotel/(\\d+)/comments", request -> {
            // those of the commentLevel asked (good, mid, bad; none for all), with text when
            // hasComment=true; the summary counts them all and those with text by level
            JsonArray all = where(stub.dataArray("comments"), "hotelId", Long.parseLong(request.match.group(1)));
            JsonArray comments = shown(all, request.param("commentLevel"), "true".equals(request.param("hasComment")));
            JsonObject summary = new JsonObject();
            summary.addProperty("count", shown(all, "", false).size());
            summary.addProperty("goodCount", shown(all, "good", false).size());
            summary.addProperty("midCount", shown(all, "mid", false).size());
            summary.addProperty("badCount", shown(all, "bad", false).size());
            summary.addProperty("notEmptyCount", shown(all, "", true).size());
            summary.addProperty("notEmptyGoodCount", shown(all, "good", true).size());
            summary.addProperty("notEmptyMidCount", shown(all, "mid", true).size());
            summary.addProperty("notEmptyBadCount", shown(all, "bad", true).size());
            JsonObject body = page(comments, request);
            body.add("summary", summary);
            return BackendStub.Response.json(body);
        });

        favorites(stub, "", "hotelId", id -> HotelSearchRoutes.hotels(where(stub.dataArray("pois"), "poiid", id)));
        favorites(stub, "/deal", "did", id -> where(stub.dataArray("deals"), "id", id));

        stub.route("POST", "", ".*/uuid/([^/]+)/([^/]+)/feedbacks", request -> {
            JsonObject form = request.json().getAsJsonObject();
            JsonObject feedback = new JsonObject();
            List<JsonObject> feedbacks = stub.list("feedbacks:" + request.match.group(1));
            feedback.addProperty("id", feedbacks.size() + 1);
            feedback.addProperty("name", form.has("userName") ? form.get("userName").getAsString() : "");
            feedback.add("content", form.get("content"));
            feedback.addProperty("createTime", System.currentTimeMillis());
            feedback.addProperty("type", "Feedback");
            feedbacks.add(feedback);
            return BackendStub.Response.json("{\"status\":\"ok\"}");
        });
        stub.route("GET", "", ".*/uuid/([^/]+)/([^/]+)/feedbacks", request -> {
            // the replies in the thread are read now (OrderRoutes' feedback-stats); newest first
            stub.store.put("feedbacks_read:" + request.match.group(1), System.currentTimeMillis());
            JsonArray feedbacks = new JsonArray();
            List<JsonObject> thread = stub.list("feedbacks:" + request.match.group(1));
            for (int i = thread.size() - 1; i >= 0; i--) {
                feedbacks.add(thread.get(i));
            }
            return data(feedbacks);
        });
    }

    /**
     * Each call of the array is answered in turn by the endpoint its url names, and the answers go
     * back as one array in the same order.
     */
    private static BackendStub.Response combo(BackendStub stub, BackendStub.Request request) throws Exception {
        JsonArray answers = new JsonArray();
        for (JsonElement call : request.json().getAsJsonArray()) {
            JsonObject item = call.getAsJsonObject();
            URI uri = URI.create(item.get("url").getAsString());
            BackendStub.Request inner = new BackendStub.Request();
            inner.method = item.get("method").getAsString();
            inner.host = uri.getHost();
            inner.path = uri.getRawPath();
            params(uri.getRawQuery(), inner.query);
            inner.body = item.has("body") ? item.get("body").getAsString() : "";
            if (inner.body.contains("=") && !inner.body.trim().startsWith("{")) {
                params(inner.body, inner.form);
            }
            String answer = new String(stub.dispatch(inner).body, StandardCharsets.UTF_8);
            try {
                answers.add(new JsonParser().parse(answer));
            } catch (JsonParseException e) {
                answers.add(new JsonPrimitive(answer));
            }
        }
        return BackendStub.Response.json(answers);
    }

    /**
     * The favourites of the token's user, hotels (kind "") or deals (kind "/deal"): a post adds the
     * ids that its body names under key, one to .../favorites/{ids}?method=delete removes those;
     * a get lists what items answers for each id, with the id under key too (the deal list reads
     * a deal's id from "did").
     */
    private static void favorites(BackendStub stub, String kind, String key, Function<Long, JsonArray> items) {
        String path = "/hotel/v2/user/\\d+" + kind + "/favorites";
        stub.route("POST", "", path + "(?:/([^/]+))?", request -> {
            JsonObject user = stub.user(request.param("token"));
            if (user == null) {
                return error(401, "token invalid");
            }
            List<Long> favorites = stub.list(key + " favorites:" + user.get("id").getAsLong());
            if ("delete".equals(request.param("method"))) {
                for (String id : URLDecoder.decode(request.match.group(1), "UTF-8").split(",")) {
                    favorites.remove(Long.valueOf(id));
                }
                return BackendStub.Response.json("{\"status\":\"ok\"}");
            }
            for (JsonElement favorite : request.json().getAsJsonObject().getAsJsonArray("favorites")) {
                long id = favorite.getAsJsonObject().get(key).getAsLong();
                if (!favorites.contains(id)) {
                    favorites.add(id);
                }
            }
            return BackendStub.Response.json("{\"status\":\"ok\"}");
        });
        stub.route("GET", "", path, request -> {
            JsonObject user = stub.user(request.param("token"));
            if (user == null) {
                return error(401, "token invalid");
            }
            JsonArray found = new JsonArray();
            for (Object id : stub.list(key + " favorites:" + user.get("id").getAsLong())) {
                for (JsonElement item : items.apply((Long) id)) {
                    JsonObject favorite = BackendStub.copy(item.getAsJsonObject());
                    favorite.addProperty(key, (Long) id);
                    found.add(favorite);
                }
            }
            return data(found);
        });
    }

    /**
     * The comments of the level (score 400-500 good, 200-399 mid, 0-199 bad; any other level all)
     * and, when withText, with text.
     */
    private static JsonArray shown(JsonArray comments, String level, boolean withText) {
        JsonArray found = new JsonArray();
        for (JsonElement item : comments) {
            JsonObject comment = item.getAsJsonObject();
            int score = comment.get("score").getAsInt();
            if ((!withText || !comment.get("comment").getAsString().trim().isEmpty())
                    && ("good".equals(level) ? score >= 400 : "mid".equals(level) ? score >= 200 && score < 400
                    : !"bad".equals(level) || score < 200)) {
                found.add(comment);
            }
        }
        return found;
    }

    private static void params(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), "UTF-8"));
        }
    }
}
