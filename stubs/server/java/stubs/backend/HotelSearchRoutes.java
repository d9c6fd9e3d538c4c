// The back-end stand-in's endpoints (hotel search and browsing): hot cities, the hotel
// list with its filters, sorts, distance and paging, the filter menu, areas, the hotel counts of
// areas and subway lines, hot words, keyword search, a hotel by id and its photos, from
// stubs/server/data_hotels.json (which holds the one set of hotels, "pois") and DataModelRoutes' cities,
// districts and subway lines.
package stubs.backend;

import static stubs.backend.BackendStub.data;
import static stubs.backend.BackendStub.where;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class HotelSearchRoutes {

    public static void register(final BackendStub stub) {
        stub.route("GET", "", ".*/hotel/citylist", request -> data(stub.dataArray("cities")));
        stub.route("GET", "", ".*/poi/select/menu", request -> data(stub.dataArray("filters")));
        stub.route("GET", "", ".*/poi/select/hotel", request -> hotels(stub, request));
        stub.route("GET", "", ".*/area/list", request -> areas(stub, Long.parseLong(request.param("cityId"))));
        stub.route("GET", "", ".*/poi/count/eachgeo", request -> counts(stub, request));
        stub.route("GET", "", ".*/hotel/(\\d+)/hotwords", request -> {
            JsonObject words = stub.data.getAsJsonObject("hotwords");
            JsonArray data = new JsonArray();
            if (words.has(request.match.group(1))) {
                for (JsonElement word : words.getAsJsonArray(request.match.group(1))) {
                    JsonObject item = new JsonObject();
                    item.add("word", word);
                    data.add(item);
                }
            }
            return data(data);
        });
        stub.route("GET", "", ".*/hotel/search/(\\d+)/keywords", request -> {
            JsonArray inCity = hotels(where(stub.dataArray("pois"), "cityId", Long.parseLong(request.match.group(1))));
            JsonArray found = new JsonArray();
            for (JsonElement hotel : inCity) {
                if (hotel.getAsJsonObject().get("name").getAsString().contains(request.param("q"))) {
                    found.add(hotel);
                }
            }
            JsonObject result = new JsonObject();
            // no hit: the city's hotels come back as recommended ones
            result.addProperty("count", found.size() > 0 ? found.size() : inCity.size());
            result.add("hotels", found.size() > 0 ? found : inCity);
            JsonObject body = new JsonObject();
            body.add(found.size() > 0 ? "result" : "recommend", result);
            return data(body);
        });
        stub.route("GET", "", "/group/v1/poi/(\\d+)", request -> {
            JsonArray pois = where(stub.dataArray("pois"), "poiid", Long.parseLong(request.match.group(1)));
            return pois.size() == 0 ? null : data(pois);
        });
        stub.route("GET", "", ".*/hotel/map/(\\d+)", request -> {
            // the city's hotels as map points: prices in cents, scores in hundredths
            JsonArray points = new JsonArray();
            for (JsonElement item : where(stub.dataArray("pois"), "cityId", Long.parseLong(request.match.group(1)))) {
                JsonObject poi = item.getAsJsonObject();
                if ("1".equals(request.param("hasHourRoom")) && !poi.has("hourPrice")) {
                    continue;
                }
                JsonObject point = new JsonObject();
                point.add("id", poi.get("poiid"));
                point.add("lat", poi.get("lat"));
                point.add("lng", poi.get("lng"));
                point.addProperty("pc", Math.round(poi.get("lowestPrice").getAsDouble() * 100));
                if (poi.has("hourPrice")) {
                    point.addProperty("pch", Math.round(poi.get("hourPrice").getAsDouble() * 100));
                }
                point.addProperty("cs", Math.round(poi.get("avgScore").getAsDouble() * 100));
                point.addProperty("hg", poi.get("hasGroup").getAsBoolean() ? 1 : 0);
                points.add(point);
            }
            return data(points);
        });
        stub.route("GET", "", ".*/hotel/(\\d+)/images",
                request -> data(where(stub.dataArray("albums"), "hotelId", Long.parseLong(request.match.group(1)))));
    }

    /**
     * The city's hotels that pass the area, subway, room type, price, distance and filter
     * parameters, sorted as asked, one page of them, with the total count.
     */
    private static BackendStub.Response hotels(BackendStub stub, BackendStub.Request request) {
        boolean hourRoom = "2".equals(request.param("poiAccommodationType"));
        String priceKey = hourRoom ? "hourPrice" : "lowestPrice";
        double[] here = latLng(request.param("mypos"));
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement item : where(stub.dataArray("pois"), "cityId", Long.parseLong(request.param("cityId")))) {
            JsonObject poi = item.getAsJsonObject();
            if (hourRoom && !poi.has("hourPrice")
                    || !inArea(stub, poi, request)
                    || !inPrice(stub, poi.has(priceKey) ? poi.get(priceKey).getAsDouble() : 0, request.param("price"),
                    hourRoom ? "pricepartroom" : "pricedayroom")
                    || "1".equals(request.param("wifi")) && !poi.get("wifi").getAsBoolean()
                    || "1".equals(request.param("onLineOrder")) && !poi.get("isSupportAppointment").getAsBoolean()
                    || !oneOf(poi.get("brandId").getAsString(), request.param("brandId"))) {
                continue;
            }
            if (request.param("distance") != null && !request.param("distance").isEmpty() && here != null
                    && meters(here, poi) > Double.parseDouble(request.param("distance"))) {
                continue;
            }
            if (hourRoom) {
                // an hour room's price is its lowest one
                poi = new JsonParser().parse(poi.toString()).getAsJsonObject();
                poi.add("lowestPrice", poi.get("hourPrice"));
            }
            found.add(poi);
        }
        String sort = request.param("sort") == null ? "smart" : request.param("sort");
        if ("lowestprice".equals(sort)) {
            found.sort(Comparator.comparingDouble(poi -> poi.get(priceKey).getAsDouble()));
        } else if ("avgscore".equals(sort)) {
            found.sort(Comparator.comparingDouble((JsonObject poi) -> poi.get("avgScore").getAsDouble()).reversed());
        } else if ("solds".equals(sort)) {
            found.sort(Comparator.comparingInt((JsonObject poi) -> poi.get("historyCouponCount").getAsInt()).reversed());
        } else if ("distance".equals(sort) && here != null) {
            found.sort(Comparator.comparingDouble(poi -> meters(here, poi)));
        }
        int offset = request.intParam("offset", 0);
        int limit = request.intParam("limit", found.size());
        JsonArray page = new JsonArray();
        for (int i = offset; i < found.size() && i < offset + limit; i++) {
            page.add(found.get(i));
        }
        JsonObject body = new JsonObject();
        body.add("data", page);
        body.addProperty("count", found.size());
        body.addProperty("ct_poi", "c_list");
        return BackendStub.Response.json(body);
    }

    /**
     * A district id takes in its business areas; a subway line takes in its stations.
     */
    private static boolean inArea(BackendStub stub, JsonObject poi, BackendStub.Request request) {
        String area = request.param("areaId");
        if (area != null) {
            long areaId = poi.get("areaId").getAsLong();
            return areaId == Long.parseLong(area) || district(stub, areaId) == Long.parseLong(area);
        }
        String station = poi.has("subwayStationId") ? poi.get("subwayStationId").getAsString() : "";
        if (request.param("stationId") != null) {
            return station.equals(request.param("stationId"));
        }
        if (request.param("lineId") != null) {
            return request.param("lineId").equals(line(stub, station));
        }
        return true;
    }

    /**
     * "low~high" from the price filter's keys; a high at the last key has no upper bound.
     */
    private static boolean inPrice(BackendStub stub, double price, String range, String selectKey) {
        if (range == null || range.isEmpty()) {
            return true;
        }
        String[] bounds = range.split("~");
        double low = Double.parseDouble(bounds[0]);
        double high = Double.parseDouble(bounds[1]);
        double top = 0;
        for (JsonElement filter : stub.dataArray("filters")) {
            if (filter.getAsJsonObject().get("selectkey").getAsString().equals(selectKey)) {
                for (JsonElement value : filter.getAsJsonObject().getAsJsonArray("values")) {
                    for (Map.Entry<String, JsonElement> key : value.getAsJsonObject().entrySet()) {
                        top = Math.max(top, Double.parseDouble(key.getKey()));
                    }
                }
            }
        }
        return price >= low && (high >= top || price <= high);
    }

    /**
     * True for no choice, "-1" (any) among the choices, or the value among them.
     */
    private static boolean oneOf(String value, String choices) {
        if (choices == null) {
            return true;
        }
        Set<String> set = new HashSet<String>(Arrays.asList(choices.split(",")));
        return set.contains("-1") || set.contains(value);
    }

    /**
     * Hotels per business area, district, subway line and station of the city, for the room type.
     */
    private static BackendStub.Response counts(BackendStub stub, BackendStub.Request request) {
        boolean hourRoom = "2".equals(request.param("poiAccommodationType"));
        String city = request.param("city");
        JsonObject area = new JsonObject();
        JsonObject line = new JsonObject();
        JsonObject station = new JsonObject();
        for (JsonElement item : where(stub.dataArray("pois"), "cityId", Long.parseLong(city))) {
            JsonObject poi = item.getAsJsonObject();
            if (hourRoom && !poi.has("hourPrice")) {
                continue;
            }
            String areaId = poi.get("areaId").getAsString();
            add(area, areaId);
            // -1: the whole city
            add(area, "-1");
            if (district(stub, poi.get("areaId").getAsLong()) != -1) {
                add(area, String.valueOf(district(stub, poi.get("areaId").getAsLong())));
            }
            if (poi.has("subwayStationId")) {
                String stationId = poi.get("subwayStationId").getAsString();
                add(station, stationId);
                if (line(stub, stationId) != null) {
                    add(line, line(stub, stationId));
                }
            }
        }
        JsonObject body = new JsonObject();
        body.add("area", area);
        body.add("subwayLine", line);
        body.add("subwayStation", station);
        return data(body);
    }

    /**
     * The city's districts with their business areas, from DataModelRoutes' districts: those without a
     * district are the districts, the others their areas, those marked hot the hot ones.
     */
    private static BackendStub.Response areas(BackendStub stub, long city) {
        JsonArray districts = new JsonArray();
        JsonArray subareas = new JsonArray();
        JsonArray hot = new JsonArray();
        for (JsonElement item : where(stub.dataArray("districts"), "city", city)) {
            JsonObject area = item.getAsJsonObject();
            JsonObject shown = new JsonObject();
            shown.add("id", area.get("id"));
            shown.add("name", area.get("name"));
            shown.add("slug", area.get("slug"));
            if (area.has("district")) {
                subareas.add(shown);
            } else {
                JsonArray children = new JsonArray();
                for (JsonElement child : where(stub.dataArray("districts"), "district", area.get("id").getAsLong())) {
                    children.add(child.getAsJsonObject().get("id"));
                }
                shown.add("subareas", children);
                districts.add(shown);
            }
            if (area.has("hot")) {
                hot.add(area.get("id"));
            }
        }
        JsonObject body = new JsonObject();
        if (districts.size() > 0) {
            body.add("areasinfo", districts);
            body.add("subareasinfo", subareas);
            body.add("hotareas", hot);
        }
        return data(body);
    }

    /** The district of DataModelRoutes' business area, -1 for none. */
    static long district(BackendStub stub, long areaId) {
        JsonArray areas = where(stub.dataArray("districts"), "id", areaId);
        return areas.size() > 0 && areas.get(0).getAsJsonObject().has("district")
                ? areas.get(0).getAsJsonObject().get("district").getAsLong() : -1;
    }

    /** The id of DataModelRoutes' subway line that has the station, null for none. */
    private static String line(BackendStub stub, String stationId) {
        for (JsonElement line : stub.dataArray("subways")) {
            for (JsonElement station : line.getAsJsonObject().getAsJsonArray("stations")) {
                if (station.getAsJsonObject().get("id").getAsString().equals(stationId)) {
                    return line.getAsJsonObject().get("lineId").getAsString();
                }
            }
        }
        return null;
    }

    /**
     * The hotels as the hotel API (hotel/v2) answers them: id, address and business area under
     * its names, prices in fen with a flag for each price shown, the score in hundredths.
     */
    static JsonArray hotels(JsonArray pois) {
        JsonArray hotels = new JsonArray();
        for (JsonElement item : pois) {
            JsonObject poi = item.getAsJsonObject();
            JsonObject hotel = new JsonObject();
            hotel.add("id", poi.get("poiid"));
            for (String key : new String[]{"cityId", "areaId", "brandId", "name", "phone", "lat", "lng", "zlSourceType", "groupInfo"}) {
                if (poi.has(key)) {
                    hotel.add(key, poi.get(key));
                }
            }
            hotel.add("address", poi.get("addr"));
            hotel.add("rangeName", poi.get("areaName"));
            hotel.add("images", poi.get("frontImg"));
            hotel.addProperty("wifi", poi.get("wifi").getAsBoolean() ? 1 : 0);
            hotel.addProperty("commentScore", Math.round(poi.get("avgScore").getAsDouble() * 100));
            hotel.add("commentCount", poi.get("markNumbers"));
            hotel.addProperty("price", Math.round(poi.get("lowestPrice").getAsDouble() * 100));
            hotel.addProperty("showPrice", 1);
            hotel.addProperty("hourPrice", poi.has("hourPrice") ? Math.round(poi.get("hourPrice").getAsDouble() * 100) : 0);
            hotel.addProperty("showHourPrice", poi.has("hourPrice") ? 1 : 0);
            hotels.add(hotel);
        }
        return hotels;
    }

    private static void add(JsonObject counts, String id) {
        counts.addProperty(id, counts.has(id) ? counts.get(id).getAsInt() + 1 : 1);
    }

    static double[] latLng(String pos) {
        if (pos == null || !pos.contains(",")) {
            return null;
        }
        String[] parts = pos.split(",");
        return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
    }

    /** Great-circle distance in meters from the point to the hotel. */
    static double meters(double[] from, JsonObject poi) {
        double lat1 = Math.toRadians(from[0]);
        double lat2 = Math.toRadians(poi.get("lat").getAsDouble());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(poi.get("lng").getAsDouble() - from[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6378137 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
