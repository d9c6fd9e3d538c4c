// The back-end stand-in's endpoints: group-buy deals (a city's by category, a hotel's,
// detail, pictures, pitch page), the comments of a deal or a hotel with their labels, the ad service's
// config and adverts, and the deal purchase calls of the RPC API (buy info, bound phone, order,
// banks). Deals, deal comments, labels, buying limits and adverts come from data_deals.json, hotel
// comments from DataModelRoutes'; the orders that buy info opens are kept in the store as "buy_orders", and
// those placed join the orders all route classes share (stub.list("orders"), see BookingPayRoutes).
package stubs.backend;

import static stubs.backend.BackendStub.copy;
import static stubs.backend.BackendStub.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public final class DealRoutes {

    public static void register(final BackendStub stub) {
        stub.route("GET", "", ".*/deal/list/id/(\\d+)",
                request -> data(where(stub.data.getAsJsonArray("deals"), "id", request.match.group(1))));
        stub.route("GET", "", ".*/deal/select/city/(\\d+)(?:/area/\\d+)?/cate/(\\d+)", request -> {
            JsonArray deals = new JsonArray();
            for (JsonElement deal : where(stub.data.getAsJsonArray("deals"), "cityId", request.match.group(1))) {
                if (deal.getAsJsonObject().get("cate").getAsString().equals(request.match.group(2))) {
                    deals.add(deal);
                }
            }
            int offset = request.intParam("offset", 0);
            JsonArray page = new JsonArray();
            for (int i = offset; i < deals.size() && i < offset + request.intParam("limit", deals.size()); i++) {
                page.add(deals.get(i));
            }
            JsonObject body = new JsonObject();
            body.add("data", page);
            body.addProperty("count", deals.size());
            return BackendStub.Response.json(body.toString());
        });
        stub.route("GET", "", ".*/deal/poi/(\\d+)", request -> {
            // the deals that the hotel is a branch of; onsale=1 keeps those on sale
            JsonArray deals = new JsonArray();
            for (JsonElement deal : stub.dealsAt(Long.parseLong(request.match.group(1)))) {
                if (!"1".equals(request.param("onsale")) || deal.getAsJsonObject().get("status").getAsInt() == 0) {
                    deals.add(deal);
                }
            }
            JsonObject body = BackendStub.page(deals, request);
            body.addProperty("count", deals.size());
            return BackendStub.Response.json(body);
        });
        stub.route("GET", "", ".*/dealpic/(\\d+)", request -> {
            JsonObject body = new JsonObject();
            body.add("pics", where(stub.data.getAsJsonArray("deal_albums"), "did", request.match.group(1)));
            return BackendStub.Response.json(body.toString());
        });
        stub.route("GET", "", ".*/dealfeedback/v1/(\\d+)/(\\d+)", request -> comments(request,
                where(stub.data.getAsJsonArray("deal_comments"), "did", request.match.group(2)), true));
        stub.route("GET", "", ".*/dealfeedback/feedbacklabels/(\\d+)",
                request -> data(where(stub.data.getAsJsonArray("comment_labels"), "id", request.match.group(1))));
        stub.route("GET", "", ".*/dealfeedback/feedbackListbylabel/(\\d+)/(\\d+)/([^/]+)", request -> data(labelled(
                where(stub.data.getAsJsonArray("deal_comments"), "did", request.match.group(2)), request.match.group(3))));
        stub.route("GET", "", ".*/v1/doyen/poi/(\\d+)/feedbacks/?", request -> comments(request,
                hotelComments(stub, request.match.group(1)), false));
        stub.route("GET", "", ".*/poi/tags/(\\d+)",
                request -> data(where(stub.data.getAsJsonArray("comment_labels"), "id", request.match.group(1))));
        stub.route("GET", "", ".*/poi/tag/comments/(\\d+)/([^/]+)/default",
                request -> data(labelled(hotelComments(stub, request.match.group(1)), request.match.group(2))));
        stub.route("GET", "", ".*/advert/v3/configs", request -> data(stub.data.get("advert_config")));
        stub.route("GET", "", ".*/advert/v3/adverts", request -> {
            JsonArray adverts = new JsonArray();
            for (JsonElement advert : where(stub.data.getAsJsonArray("adverts"), "cityId", request.param("cityid"))) {
                String category = advert.getAsJsonObject().get("category").getAsString();
                if ("all".equals(request.param("category")) || category.equals(request.param("category"))) {
                    adverts.add(advert);
                }
            }
            return data(adverts);
        });
        stub.route("POST", "", "/api/mobilerpc", request -> rpc(stub, request));
    }

    /**
     * A page of comments in the feedback form: filter good/mid/bad by score, pic for those with
     * pictures, noempty=1 for those with text; totals of the comments with text and of them all.
     */
    private static BackendStub.Response comments(BackendStub.Request request, JsonArray all, boolean withTotals) {
        String filter = request.param("filter");
        boolean withPic = "1".equals(request.param("withpic")) || "pic".equals(filter);
        JsonArray found = new JsonArray();
        int withText = 0;
        for (JsonElement element : all) {
            JsonObject comment = element.getAsJsonObject();
            int score = comment.get("score").getAsInt();
            boolean hasText = comment.get("comment").getAsString().trim().length() > 0;
            withText += hasText ? 1 : 0;
            if (("good".equals(filter) && score < 4) || ("mid".equals(filter) && (score < 2 || score > 3))
                    || ("bad".equals(filter) && score > 1) || (withPic && !comment.has("picinfo"))
                    || ("1".equals(request.param("noempty")) && !hasText)) {
                continue;
            }
            found.add(comment);
        }
        int offset = request.intParam("offset", 0);
        int limit = request.intParam("limit", found.size());
        JsonArray page = new JsonArray();
        for (int i = offset; i < found.size() && i < offset + limit; i++) {
            page.add(found.get(i));
        }
        JsonObject data = new JsonObject();
        if (withTotals) {
            JsonObject total = new JsonObject();
            total.addProperty("total_noempty", withText);
            total.addProperty("total_withall", all.size());
            data.add("total", total);
        }
        data.add("feedback", page);
        return data(data);
    }

    /** Comments whose highlighted phrase is the label or whose text holds it. */
    private static JsonArray labelled(JsonArray comments, String label) {
        String wanted = URLDecoder.decode(label, StandardCharsets.UTF_8);
        JsonArray found = new JsonArray();
        for (JsonElement comment : comments) {
            JsonObject object = comment.getAsJsonObject();
            if ((object.has("phrase") && wanted.equals(object.get("phrase").getAsString()))
                    || object.get("comment").getAsString().contains(wanted)) {
                found.add(object);
            }
        }
        return found;
    }

    /** DataModelRoutes' comments of the hotel, in the feedback form with five-star scores. */
    private static JsonArray hotelComments(BackendStub stub, String hotelId) {
        JsonArray found = new JsonArray();
        for (JsonElement element : where(stub.data.getAsJsonArray("comments"), "hotelId", hotelId)) {
            JsonObject comment = element.getAsJsonObject();
            JsonObject feedback = new JsonObject();
            feedback.add("id", comment.get("id"));
            feedback.addProperty("poiid", Long.parseLong(hotelId));
            feedback.addProperty("userid", 20200 + comment.get("id").getAsLong() % 100);
            feedback.addProperty("growthlevel", 1);
            feedback.add("username", comment.get("userName"));
            feedback.addProperty("score", comment.get("score").getAsInt() / 100);
            feedback.add("scoretext", comment.get("scoreText"));
            feedback.add("comment", comment.get("comment"));
            feedback.addProperty("feedbacktime", new java.text.SimpleDateFormat("yyyy-MM-dd")
                    .format(new java.util.Date(comment.get("feedbackTime").getAsLong())));
            found.add(feedback);
        }
        return found;
    }

    /**
     * The purchase calls, when a batch holds one of them (a batch of other calls goes on to other
     * route classes): buy info and the bound phone need a signed-in user; an order is checked against the
     * deal's limits.
     */
    private static BackendStub.Response rpc(BackendStub stub, BackendStub.Request request) {
        JsonArray calls = new JsonParser().parse(request.param("json")).getAsJsonArray();
        boolean mine = false;
        for (JsonElement call : calls) {
            String method = call.getAsJsonObject().get("method").getAsString();
            mine |= "getbuyinfo".equals(method) || "getbindphone2".equals(method) || "createorder".equals(method);
        }
        if (!mine) {
            return null;
        }
        JsonObject user = stub.user(request.query.get("token"));
        JsonArray answer = new JsonArray();
        for (JsonElement element : calls) {
            JsonObject call = element.getAsJsonObject();
            JsonObject params = call.has("params") ? call.getAsJsonObject("params") : new JsonObject();
            String method = call.get("method").getAsString();
            JsonObject result = new JsonObject();
            if (user == null && !"banklist".equals(method)) {
                JsonObject error = new JsonObject();
                error.addProperty("code", 401);
                error.addProperty("message", "请先登录");
                result.add("error", error);
            } else if ("getbindphone2".equals(method)) {
                result.addProperty("success", 0);
                result.addProperty("mobile", user.has("mobile") ? user.get("mobile").getAsString() : "");
            } else if ("getbuyinfo".equals(method)) {
                result = buyInfo(stub, user, params.get("dealid").getAsString());
            } else if ("createorder".equals(method)) {
                result = createOrder(stub, user, params);
            } else if ("banklist".equals(method)) {
                result.addProperty("success", 0);
                if (stub.data.has("pay_banks")) {
                    result.add("banklist", stub.data.get("pay_banks"));
                }
            } else {
                result.addProperty("success", 1);
                result.addProperty("msg", "未知的调用");
            }
            answer.add(result);
        }
        return BackendStub.Response.json(answer.toString());
    }

    /**
     * What the buy form needs: the deal with its limits, the user's phone and the user's order of
     * the deal, opened here with one piece when there is none yet; for a lottery, whether the user
     * has drawn and the codes drawn.
     */
    private static JsonObject buyInfo(BackendStub stub, JsonObject user, String dealId) {
        JsonObject result = new JsonObject();
        JsonArray deals = where(stub.data.getAsJsonArray("deals"), "id", dealId);
        JsonObject limits = stub.data.getAsJsonObject("buy").getAsJsonObject(dealId);
        if (deals.size() == 0 || limits == null) {
            result.addProperty("success", 1);
            result.addProperty("msg", "本单不存在");
            return result;
        }
        JsonObject deal = deals.get(0).getAsJsonObject();
        JsonObject buyDeal = copy(limits);
        buyDeal.remove("lottery");
        buyDeal.addProperty("dealId", deal.get("id").getAsLong());
        buyDeal.add("dealSlug", deal.get("slug"));
        buyDeal.add("title", deal.get("title"));
        buyDeal.add("price", deal.get("price"));
        buyDeal.add("sales", deal.get("solds"));
        buyDeal.add("refund", deal.get("refund"));
        buyDeal.add("couponendtime", deal.get("end"));
        JsonObject order = userOrder(stub, user, deal, dealId);
        result.addProperty("success", 0);
        result.add("deal", buyDeal);
        result.add("mobile", user.get("mobile"));
        JsonObject last = new JsonObject();
        last.add("orderid", order.get("orderid"));
        last.add("count", order.get("quantity"));
        result.add("order", last);
        if (limits.has("lottery")) {
            JsonObject lottery = new JsonObject();
            JsonArray info = new JsonArray();
            if (order.has("code")) {
                JsonObject entry = new JsonObject();
                entry.add("name", deal.get("title"));
                entry.add("code", order.get("code"));
                entry.add("regtime", order.get("time"));
                info.add(entry);
            }
            lottery.addProperty("chance", info.size());
            lottery.add("info", info);
            result.add("lottery", lottery);
        }
        return result;
    }

    /**
     * Places the user's order of the deal (the one buy info opened, or a new one) for the quantity
     * asked, when it is within the deal's limits; a lottery order gets its code. The placed order
     * joins the orders all routes share (stub.list("orders"), kind "deal"), with the pay ways the
     * request says the app supports and the user's balance.
     */
    private static JsonObject createOrder(BackendStub stub, JsonObject user, JsonObject params) {
        JsonObject result = new JsonObject();
        String dealId = params.get("dealid").getAsString();
        JsonObject limits = stub.data.getAsJsonObject("buy").getAsJsonObject(dealId);
        JsonArray deals = where(stub.data.getAsJsonArray("deals"), "id", dealId);
        int quantity = params.has("quantity") ? params.get("quantity").getAsInt() : 0;
        if (deals.size() == 0 || limits == null) {
            result.addProperty("success", 1);
            result.addProperty("msg", "本单不存在");
            return result;
        }
        int remain = limits.get("remain").getAsInt();
        int orderMax = limits.get("ordermax").getAsInt();
        if (quantity <= 0 || (remain != -1 && quantity > remain) || (orderMax != -1 && quantity > orderMax)) {
            result.addProperty("success", 1);
            result.addProperty("msg", "购买数量超出限制");
            return result;
        }
        JsonObject deal = deals.get(0).getAsJsonObject();
        JsonObject order = userOrder(stub, user, deal, dealId);
        order.addProperty("quantity", quantity);
        order.addProperty("totalfee", deal.get("price").getAsDouble() * quantity);
        order.addProperty("placed", true);
        if (limits.has("lottery")) {
            order.addProperty("code", String.valueOf(10000000 + order.get("orderid").getAsLong()));
        }
        JsonArray pays = new JsonArray();
        for (String[] way : new String[][]{{"101", "支付宝客户端支付", ""}, {"201", "支付宝网页支付", ""},
                {"302", "银联支付", "supportupoppay"}, {"401", "财付通网页支付", "supporttenpaywap"}, {"402", "微信支付", "supporttenpaywx"},
                {"403", "一键支付", "supporttenpayquick"}, {"999", "银行卡支付", "supportbank"}}) {
            if (way[2].isEmpty() || params.has(way[2]) && params.get(way[2]).getAsBoolean()) {
                JsonObject pay = new JsonObject();
                pay.addProperty("id", Integer.parseInt(way[0]));
                pay.addProperty("name", way[1]);
                pays.add(pay);
            }
        }
        JsonObject placed = BookingPayRoutes.order(stub, "deal", order.get("orderid").getAsString());
        if (placed == null) {
            placed = new JsonObject();
            placed.addProperty("kind", "deal");
            placed.add("id", order.get("orderid"));
            placed.add("userId", user.get("id"));
            placed.addProperty("did", deal.get("id").getAsLong());
            placed.addProperty("status", 100);
            placed.addProperty("paytime", 0);
            placed.add("deal", deal);
            placed.add("feedback", new JsonParser().parse("{\"canfeedback\":0,\"score\":0}"));
            placed.addProperty("canRefund", 0);
            placed.addProperty("canCancelRefund", 0);
            stub.list("orders").add(placed);
        }
        placed.addProperty("count", quantity);
        placed.add("amount", order.get("totalfee"));
        placed.add("mobile", params.has("mobile") && !params.get("mobile").isJsonNull() ? params.get("mobile") : user.get("mobile"));
        placed.add("pay", pays);
        if (order.has("code")) {
            placed.add("code", order.get("code"));
            placed.add("time", order.get("time"));
        }
        JsonObject account = BookingPayRoutes.account(stub, user);
        result.addProperty("success", 0);
        result.add("orderid", order.get("orderid"));
        result.add("totalfee", order.get("totalfee"));
        result.addProperty("usecredit", true);
        result.add("credit", account.get("credit"));
        result.add("needverify", account.get("needverify"));
        if (order.has("code")) {
            result.add("code", order.get("code"));
        }
        result.add("pay", pays);
        return result;
    }

    /**
     * The user's order of the deal that is not paid yet, opened with one piece (or the deal's
     * minimum) if there is none.
     */
    private static JsonObject userOrder(BackendStub stub, JsonObject user, JsonObject deal, String dealId) {
        List<JsonObject> orders = stub.list("buy_orders");
        synchronized (orders) {
            for (JsonObject order : orders) {
                JsonObject placed = BookingPayRoutes.order(stub, "deal", order.get("orderid").getAsString());
                if (order.get("dealid").getAsString().equals(dealId) && order.get("userid").equals(user.get("id"))
                        && (placed == null || !BookingPayRoutes.paid(placed))) {
                    return order;
                }
            }
            JsonObject limits = stub.data.getAsJsonObject("buy").getAsJsonObject(dealId);
            JsonObject order = new JsonObject();
            order.addProperty("orderid", 700001 + orders.size());
            order.add("userid", user.get("id"));
            order.addProperty("dealid", dealId);
            order.addProperty("quantity", Math.max(1, limits.get("usermin").getAsInt()));
            order.addProperty("totalfee", deal.get("price").getAsDouble());
            order.addProperty("placed", false);
            order.addProperty("time", System.currentTimeMillis() / 1000);
            orders.add(order);
            return order;
        }
    }

    private static JsonArray where(JsonArray items, String field, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement item : items) {
            JsonObject object = item.getAsJsonObject();
            if (value != null && object.has(field) && object.get(field).getAsString().equals(value)) {
                found.add(copy(object));
            }
        }
        return found;
    }
}
