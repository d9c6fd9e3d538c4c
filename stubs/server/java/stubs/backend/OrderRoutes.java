// The back-end stand-in's endpoints (orders, vouchers, feedback state, update check), not
// the real services: the signed-in user's orders (the order centre's lists, the open API's lists with
// the lottery tickets, one order by id) with their deal from DealRoutes' deals, order comments,
// deleting and cancelling orders, the refund pages and a lottery ticket's result page, hotel
// bookings, the user's vouchers and their verification, the feedback reply state and the app's
// version info. Orders are the deal orders ("kind" "deal") of the store's list "orders"
// (data_orders.json's "orders" and those placed since), each of one user ("userId") and one deal
// ("did"); vouchers and version info come from data_orders.json. Coupon and voucher end times are
// given in days from now ("endDays").
package stubs.backend;

import static stubs.backend.BackendStub.copy;
import static stubs.backend.BackendStub.data;
import static stubs.backend.BackendStub.error;
import static stubs.backend.BackendStub.page;
import static stubs.backend.BackendStub.where;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class OrderRoutes {

    private static final long DAY = 24 * 60 * 60;

    public static void register(final BackendStub stub) {
        stub.route("GET", "", "/group/v1/user/(\\d+)/ordercenternew/(\\w+)",
                request -> orders(stub, request, request.match.group(2), request.param("dealFields")));
        stub.route("GET", "", "/v1/user/(\\d+)/orders",
                request -> orders(stub, request, request.param("filter"), request.param("dealfields")));
        stub.route("POST", "open.shop.example", "/order/(delete|cancel)", request -> {
            List<String> ids = Arrays.asList(request.param("orderids").split(";"));
            List<String> removed = new ArrayList<String>();
            for (JsonObject order : orders(stub, stub.user(request.param("token")))) {
                if (ids.contains(order.get("id").getAsString())
                        && ("cancel".equals(request.match.group(1)) || order.get("status").getAsInt() != 100)) {
                    order.addProperty("deleted", true);
                    removed.add(order.get("id").getAsString());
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
            JsonObject order = order(stub, stub.user(request.param("token")), request.param("orderid"));
            if (order == null) {
                return error(404, "no such order");
            }
            JsonObject feedback = new JsonObject();
            feedback.addProperty("canfeedback", 0);
            feedback.addProperty("score", Integer.parseInt(request.param("score")));
            feedback.addProperty("comment", request.param("comment"));
            order.add("feedback", feedback);
            return data(new JsonObject());
        });
        stub.route("*", "i.orders.example", "/order/(refundbyuser|refundcancel)/(\\d+)", request -> refund(stub, request));
        stub.route("GET", "i.lottery.example", "/lottery/result/(\\d+)", request -> {
            JsonObject order = order(stub, stub.user(request.param("token")), request.match.group(1));
            if (order == null || !order.has("code")) {
                return BackendStub.Response.html(404, "<p>抽奖单不存在</p>");
            }
            JsonObject deal = deal(stub, order, null);
            boolean drawn = deal.get("end").getAsLong() < System.currentTimeMillis() / 1000;
            return BackendStub.Response.html(200, "<h1>" + deal.get("title").getAsString() + "</h1><p>抽奖号码：" + order.get("code").getAsString()
                    + "</p><p>" + (drawn ? "已开奖" : "等待开奖") + "</p>");
        });
        stub.route("GET", "", "/hotel/v2/user/(\\d+)/appointment", request -> BookingPayRoutes.appointmentsByOrder(stub, request));
        stub.route("GET", "", "/hotel/v2/zl/user/(\\d+)/order/search", request -> data(new JsonArray()));

        stub.route("GET", "", "/group/v2/user/(\\d+)/vouchers", request -> {
            JsonObject user = stub.user(request.param("token"));
            if (user == null || !request.match.group(1).equals(user.get("id").getAsString())) {
                return error(401, "token invalid");
            }
            JsonArray vouchers = new JsonArray();
            for (JsonElement voucher : where(stub.dataArray("vouchers"), "userId", user.get("id").getAsLong())) {
                vouchers.add(withTimes(voucher.getAsJsonObject()));
            }
            return data(vouchers);
        });
        stub.route("POST", "", "/api/mobilerpc", request -> {
            JsonObject call = new JsonParser().parse(request.param("json")).getAsJsonArray().get(0).getAsJsonObject();
            if (!"verifycode".equals(call.get("method").getAsString())) {
                return null;
            }
            JsonObject user = stub.user(request.query.get("token"));
            JsonObject result = new JsonObject();
            result.addProperty("success", 1);
            result.addProperty("msg", "抵用券无效");
            String code = call.getAsJsonObject("params").get("cardcode").getAsString();
            JsonArray mine = user == null ? new JsonArray() : where(stub.dataArray("vouchers"), "userId", user.get("id").getAsLong());
            for (JsonElement item : mine) {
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
            // a reply that came after the device last read its thread (DataModelRoutes' feedbacks) is new
            Object read = stub.store.get("feedbacks_read:" + request.match.group(1));
            boolean replied = false;
            for (JsonObject message : stub.<JsonObject>list("feedbacks:" + request.match.group(1))) {
                replied |= "Reply".equals(message.get("type").getAsString())
                        && message.get("createTime").getAsLong() > (read == null ? 0 : (Long) read);
            }
            JsonObject state = new JsonObject();
            state.addProperty("appName", request.match.group(2));
            state.addProperty("state", replied ? "newreply" : "none");
            return data(state);
        });
        stub.route("GET", "app-vendor.example", "/api/v2/appstatus", request -> {
            JsonObject body = new JsonObject();
            body.add("versioninfo", null);
            for (JsonElement item : stub.dataArray("app_versions")) {
                JsonObject app = item.getAsJsonObject();
                if (app.get("name").getAsString().equals(request.param("name")) && app.get("type").getAsString().equals(request.param("type"))) {
                    JsonObject info = copy(app);
                    info.addProperty("isUpdated", request.intParam("version", 0) < app.get("currentVersion").getAsInt());
                    info.addProperty("appurl", app.get("appurl").getAsString() + "?channel=" + request.param("channel"));
                    body.add("versioninfo", info);
                }
            }
            return BackendStub.Response.json(body);
        });
        stub.route("GET", "app-vendor.example", "/config/v1/update.json", request -> {
            for (JsonElement item : stub.dataArray("update_properties")) {
                JsonObject app = item.getAsJsonObject();
                if (app.get("app").getAsString().equals(request.param("app")) && app.get("type").getAsString().equals(request.param("type"))) {
                    JsonObject properties = new JsonObject();
                    properties.add("prompt", app.get("prompt"));
                    properties.addProperty("force", 0);
                    for (JsonElement version : app.getAsJsonArray("forceVersions")) {
                        if (version.getAsString().equals(request.param("name"))) {
                            properties.addProperty("force", 1);
                        }
                    }
                    return data(properties);
                }
            }
            return error(404, "no such app");
        });
    }

    /** Answers the device's feedback thread, as the service's staff do. */
    public static void reply(BackendStub stub, String uuid, String content) {
        List<JsonObject> thread = stub.list("feedbacks:" + uuid);
        JsonObject reply = new JsonObject();
        reply.addProperty("id", thread.size() + 1);
        reply.addProperty("name", "小美");
        reply.addProperty("content", content);
        reply.addProperty("createTime", System.currentTimeMillis());
        reply.addProperty("type", "Reply");
        thread.add(reply);
    }

    /**
     * The deal orders of the user (none for no user) but those deleted, kept in the store so that
     * changes stay.
     */
    private static List<JsonObject> orders(BackendStub stub, JsonObject user) {
        List<JsonObject> orders = stub.list("orders");
        List<JsonObject> mine = new ArrayList<JsonObject>();
        synchronized (orders) {
            for (JsonObject order : orders) {
                if (user != null && "deal".equals(order.get("kind").getAsString()) && !order.has("deleted")
                        && order.get("userId").getAsLong() == user.get("id").getAsLong()) {
                    mine.add(order);
                }
            }
        }
        return mine;
    }

    private static JsonObject order(BackendStub stub, JsonObject user, String id) {
        for (JsonObject order : orders(stub, user)) {
            if (order.get("id").getAsString().equals(id)) {
                return order;
            }
        }
        return null;
    }

    /**
     * The path's user's orders that the filter picks (the ids of "orderIds" for "id", lottery
     * tickets for "lotterys"), a page of them with their total, each with its deal's fields asked.
     */
    private static BackendStub.Response orders(BackendStub stub, BackendStub.Request request, String filter, String dealFields) {
        JsonObject user = stub.user(request.param("token"));
        if (user == null || !request.match.group(1).equals(user.get("id").getAsString())) {
            return error(401, "token invalid");
        }
        JsonArray found = new JsonArray();
        for (JsonObject order : orders(stub, user)) {
            if ("lotterys".equals(filter) && order.has("code")) {
                JsonObject deal = deal(stub, order, null);
                JsonObject lottery = new JsonObject();
                lottery.add("id", order.get("id"));
                lottery.add("title", deal.get("title"));
                lottery.add("imgurl", deal.get("imgurl"));
                lottery.add("code", order.get("code"));
                lottery.add("time", order.get("time"));
                lottery.addProperty("opturl", "/lottery/result/" + order.get("id").getAsString());
                found.add(lottery);
            } else if ("id".equals(filter) ? Arrays.asList(String.valueOf(request.param("orderIds")).split(","))
                    .contains(order.get("id").getAsString()) : inFilter(order, filter)) {
                JsonObject shown = withTimes(order);
                shown.remove("userId");
                // What the back end sends of every order, for those placed without it.
                if (!shown.has("feedback")) {
                    shown.add("feedback", new JsonParser().parse("{\"canfeedback\":0}"));
                }
                for (String flag : new String[]{"canRefund", "canCancelRefund"}) {
                    shown.addProperty(flag, flag(order, flag));
                }
                shown.add("deal", deal(stub, order, dealFields));
                found.add(shown);
            }
        }
        JsonObject body = page(found, request);
        body.addProperty("total", found.size());
        return BackendStub.Response.json(body);
    }

    /** The order's deal from DealRoutes' deals, with only the fields asked (and its id) when asked. */
    private static JsonObject deal(BackendStub stub, JsonObject order, String fields) {
        JsonObject deal = where(stub.dataArray("deals"), "id", order.get("did").getAsLong()).get(0).getAsJsonObject();
        if (fields == null) {
            return copy(deal);
        }
        JsonObject asked = new JsonObject();
        asked.add("id", deal.get("id"));
        for (String field : fields.split(",")) {
            if (deal.has(field)) {
                asked.add(field, deal.get(field));
            }
        }
        return copy(asked);
    }

    /**
     * unpaid: not paid yet; paid: paid and not refunded; refund: refunding or refunded; unused:
     * paid with a usable coupon or code; all: any. Lottery tickets are in none.
     */
    private static boolean inFilter(JsonObject order, String filter) {
        if (order.has("code")) {
            return false;
        }
        int status = order.get("status").getAsInt();
        switch (String.valueOf(filter)) {
            case "all":
                return true;
            case "unpaid":
                return status == 100;
            case "paid":
                return status != 100 && status != 10 && status != 30;
            case "refund":
                return status == 10 || status == 30;
            case "unused":
                if (status == 100 || status == 10 || status == 30) {
                    return false;
                }
                for (String kind : new String[]{"coupons", "promocodes"}) {
                    for (JsonElement code : order.has(kind) ? order.getAsJsonArray(kind) : new JsonArray()) {
                        JsonObject c = code.getAsJsonObject();
                        if ((!c.has("isused") || c.get("isused").getAsInt() == 0) && (!c.has("status") || c.get("status").getAsInt() == 0)) {
                            return true;
                        }
                    }
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * The refund pages of the user's order: asked for (refundbyuser) or called off (refundcancel),
     * the page is a form; the form sent (with a reason) changes the order and the page goes on to
     * the order's view.
     */
    private static BackendStub.Response refund(BackendStub stub, BackendStub.Request request) {
        boolean cancel = "refundcancel".equals(request.match.group(1));
        JsonObject order = order(stub, stub.user(request.param("token")), request.match.group(2));
        if (order == null || flag(order, cancel ? "canCancelRefund" : "canRefund") != 1) {
            return BackendStub.Response.html(404, "<p>该订单不能" + (cancel ? "取消退款" : "退款") + "</p>");
        }
        String self = "http://" + request.host + request.path + "?token=" + request.param("token") + "&f=" + request.param("f");
        if (request.param("reason") == null) {
            return BackendStub.Response.html(200, "<form method=\"post\" action=\"" + self + "\"><p>" + (cancel ? "取消退款" : "申请退款") + "：订单"
                    + order.get("id").getAsString() + "</p><label><input type=\"radio\" name=\"reason\" value=\"计划有变\">计划有变</label>"
                    + "<input type=\"submit\" value=\"提交\"></form>");
        }
        JsonArray codes = new JsonArray();
        for (JsonElement coupon : order.has("coupons") ? order.getAsJsonArray("coupons") : new JsonArray()) {
            JsonObject c = coupon.getAsJsonObject();
            if (c.get("isused").getAsInt() == 0 && c.get("status").getAsInt() == (cancel ? 1 : 0)) {
                c.addProperty("status", cancel ? 0 : 1);
                codes.add(c.get("code"));
            }
        }
        order.addProperty("status", cancel ? 20 : 10);
        order.addProperty("canRefund", cancel ? 1 : 0);
        order.addProperty("canCancelRefund", cancel ? 0 : 1);
        if (cancel) {
            order.remove("refundDetail");
        } else {
            JsonObject record = new JsonObject();
            record.addProperty("msg", "退款申请已提交（" + request.param("reason") + "），等待处理");
            record.add("codes", codes);
            JsonArray detail = new JsonArray();
            detail.add(record);
            order.add("refundDetail", detail);
        }
        String view = "http://" + request.host + "/order/view/" + order.get("id").getAsString();
        return BackendStub.Response.html(200, "<meta http-equiv=\"refresh\" content=\"0;url=" + view + "\">");
    }

    private static int flag(JsonObject order, String name) {
        return order.has(name) ? order.get(name).getAsInt() : 0;
    }

    /** A copy whose "endDays" (also in its coupons and codes) become end times in seconds from now. */
    private static JsonObject withTimes(JsonObject item) {
        JsonObject copy = copy(item);
        long now = System.currentTimeMillis() / 1000;
        if (copy.has("endDays")) {
            long end = now + copy.remove("endDays").getAsLong() * DAY;
            copy.addProperty("endtime", end);
            copy.addProperty("endTime", end);
        }
        for (String kind : new String[]{"coupons", "promocodes"}) {
            if (copy.has(kind)) {
                JsonArray codes = new JsonArray();
                for (JsonElement code : copy.getAsJsonArray(kind)) {
                    codes.add(withTimes(code.getAsJsonObject()));
                }
                copy.add(kind, codes);
            }
        }
        return copy;
    }
}
