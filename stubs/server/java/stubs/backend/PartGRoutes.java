// Part G's endpoints of the back-end stand-in (orders, vouchers, feedback state, update check), not
// the real services: the signed-in user's group-buy orders of the order centre with their coupons, order
// comments, deleting and cancelling orders, hotel bookings, vouchers and their verification, the
// feedback reply state and the app's version info, from stubs/server/data_g.json and what earlier
// requests stored. Coupon and voucher end times are given in days from now ("endDays").
package stubs.backend;

import static stubs.backend.BackendStub.copy;
import static stubs.backend.BackendStub.data;
import static stubs.backend.BackendStub.error;
import static stubs.backend.BackendStub.page;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class PartGRoutes {

    private static final long DAY = 24 * 60 * 60;

    public static void register(final BackendStub stub) {
        stub.route("GET", "", "/group/v1/user/(\\d+)/ordercenternew/(\\w+)", request -> {
            if (!request.match.group(1).equals(userId(stub.user(request.param("token"))))) {
                return error(401, "token invalid");
            }
            String filter = request.match.group(2);
            JsonArray orders = new JsonArray();
            for (JsonObject order : orders(stub)) {
                if ("id".equals(filter) ? request.param("orderIds").equals(order.get("id").getAsString())
                        : inFilter(order, filter)) {
                    orders.add(withTimes(order));
                }
            }
            // the deal orders placed since (Part D's createorder), the user's own
            for (JsonObject order : stub.<JsonObject>list("orders")) {
                if ("id".equals(filter) && "deal".equals(order.get("kind").getAsString())
                        && request.param("orderIds").equals(order.get("id").getAsString()) && order.get("userId").getAsString().equals(request.match.group(1))) {
                    orders.add(order);
                }
            }
            JsonObject body = page(orders, request);
            body.addProperty("total", orders.size());
            return BackendStub.Response.json(body);
        });
        stub.route("POST", "open.shop.example", "/order/(delete|cancel)", request -> {
            List<String> ids = Arrays.asList(request.param("orderids").split(";"));
            List<String> removed = new ArrayList<String>();
            for (JsonObject order : orders(stub)) {
                if (ids.contains(order.get("id").getAsString()) && !order.has("deleted")) {
                    if ("cancel".equals(request.match.group(1))) {
                        order.addProperty("deleted", true);
                        removed.add(order.get("id").getAsString());
                    } else if (order.get("status").getAsInt() != 100) {
                        order.addProperty("deleted", true);
                        removed.add(order.get("id").getAsString());
                    }
                }
            }
            JsonObject results = new JsonObject();
            for (String id : ids) {
                JsonObject result = new JsonObject();
                boolean ok = removed.contains(id);
                result.addProperty("status", ok ? 0 : 1);
                result.addProperty("msg", ok ? "" : "该订单不能删除");
                results.add(id, result);
            }
            return data(results);
        });
        stub.route("POST", "open.shop.example", "/feedback/order", request -> {
            for (JsonObject order : orders(stub)) {
                if (order.get("id").getAsString().equals(request.param("orderid"))) {
                    JsonObject feedback = new JsonObject();
                    feedback.addProperty("canfeedback", 0);
                    feedback.addProperty("score", Integer.parseInt(request.param("score")));
                    feedback.addProperty("comment", request.param("comment"));
                    order.add("feedback", feedback);
                    return data(new JsonObject());
                }
            }
            return error(404, "no such order");
        });
        stub.route("GET", "", "/hotel/v2/user/(\\d+)/appointment", request -> PartERoutes.appointmentsByOrder(stub, request));
        stub.route("GET", "", "/hotel/v2/zl/user/(\\d+)/order/search", request -> data(new JsonArray()));

        stub.route("GET", "", "/group/v2/user/(\\d+)/vouchers", request -> {
            if (!request.match.group(1).equals(userId(stub.user(request.param("token"))))) {
                return error(401, "token invalid");
            }
            JsonArray vouchers = new JsonArray();
            for (JsonElement voucher : stub.dataArray("g_vouchers")) {
                vouchers.add(withTimes(voucher.getAsJsonObject()));
            }
            return data(vouchers);
        });
        stub.route("POST", "", "/api/mobilerpc", request -> {
            JsonObject call = new JsonParser().parse(request.param("json")).getAsJsonArray().get(0).getAsJsonObject();
            if (!"verifycode".equals(call.get("method").getAsString())) {
                return null;
            }
            JsonObject result = new JsonObject();
            result.addProperty("success", 1);
            result.addProperty("msg", "抵用券无效");
            String code = call.getAsJsonObject("params").get("cardcode").getAsString();
            for (JsonElement item : stub.dataArray("g_vouchers")) {
                JsonObject voucher = item.getAsJsonObject();
                if (voucher.get("code").getAsString().equals(code) && voucher.get("used").getAsInt() == 0
                        && voucher.get("expired").getAsInt() == 0) {
                    result.addProperty("success", 0);
                    result.addProperty("value", voucher.get("value").getAsDouble());
                    result.remove("msg");
                }
            }
            JsonArray results = new JsonArray();
            results.add(result);
            return BackendStub.Response.json(results);
        });

        stub.route("GET", "", ".*/uuid/([^/]+)/([^/]+)/feedback-stats", request -> {
            JsonObject state = new JsonObject();
            state.addProperty("appName", request.match.group(2));
            state.addProperty("state", "none");
            return data(state);
        });
        stub.route("GET", "app-vendor.example", "/api/v2/appstatus", request -> {
            JsonObject body = new JsonObject();
            body.add("versioninfo", stub.data.get("g_version"));
            return BackendStub.Response.json(body);
        });
        stub.route("GET", "app-vendor.example", "/config/v1/update.json",
                request -> data(stub.data.get("g_update_properties")));
    }

    private static String userId(JsonObject user) {
        return user == null ? null : user.get("id").getAsString();
    }

    /** The orders of data_g.json, kept in the store so that deletions and comments stay. */
    private static List<JsonObject> orders(BackendStub stub) {
        List<JsonObject> orders = stub.list("g_orders");
        synchronized (orders) {
            if (orders.isEmpty()) {
                for (JsonElement order : stub.dataArray("g_orders")) {
                    orders.add(copy(order.getAsJsonObject()));
                }
            }
            return new ArrayList<JsonObject>(orders);
        }
    }

    /** unpaid: not paid yet; paid: paid and not refunded; unused: paid with a usable coupon. */
    private static boolean inFilter(JsonObject order, String filter) {
        if (order.has("deleted")) {
            return false;
        }
        int status = order.get("status").getAsInt();
        switch (filter) {
            case "unpaid":
                return status == 100;
            case "paid":
                return status != 100 && status != 30;
            case "refund":
                return status == 10 || status == 30;
            case "unused":
                if (status == 100 || !order.has("coupons")) {
                    return false;
                }
                for (JsonElement coupon : order.getAsJsonArray("coupons")) {
                    JsonObject c = coupon.getAsJsonObject();
                    if (c.get("isused").getAsInt() == 0 && c.get("status").getAsInt() == 0) {
                        return true;
                    }
                }
                return false;
            default:
                return false;
        }
    }

    /** A copy whose "endDays" (also in its coupons) become end times in seconds from now. */
    private static JsonObject withTimes(JsonObject item) {
        JsonObject copy = copy(item);
        long now = System.currentTimeMillis() / 1000;
        if (copy.has("endDays")) {
            long end = now + copy.remove("endDays").getAsLong() * DAY;
            copy.addProperty("endtime", end);
            copy.addProperty("endTime", end);
        }
        if (copy.has("coupons")) {
            JsonArray coupons = new JsonArray();
            for (JsonElement coupon : copy.getAsJsonArray("coupons")) {
                coupons.add(withTimes(coupon.getAsJsonObject()));
            }
            copy.add("coupons", coupons);
        }
        return copy;
    }
}
