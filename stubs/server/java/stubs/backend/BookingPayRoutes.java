// The back-end stand-in's endpoints: the hotel booking service (partner sign-up, orders,
// banks, pay links, order detail) of the partner hotels, the room status of reservable hotels and
// their deals, the pay service's RPC calls, the one-click card pay service (its requests and
// answers DES-enciphered like the SDK's native library does them), the card-pay service (XML
// answers by function code) and its usage reports. Orders, booked here or bought in DealRoutes, are
// kept in stub.list("orders") with their "kind" and "userId", for every route that lists or shows
// them. Payments stay unpaid unless a test calls markPaid.
package stubs.backend;

import static stubs.backend.BackendStub.copy;
import static stubs.backend.BackendStub.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class BookingPayRoutes {

    private static final Random RANDOM = new Random();

    /** Cipher mode the one-click pay requests use (see unnamed.BindCardRequest). */
    static final int CRYPT_MODE = 1;

    /**
     * Marks the order paid, as the cashier would once the money came: a booking order ("booking:"
     * + order id) or a deal order ("order:" + order id); pay calls for it then succeed.
     */
    public static void markPaid(BackendStub stub, String what) {
        String[] kindAndId = what.split(":");
        JsonObject order = order(stub, "booking".equals(kindAndId[0]) ? "booking" : "deal", kindAndId[1]);
        if ("booking".equals(kindAndId[0])) {
            order.addProperty("status", 7);
            order.addProperty("payStatus", 1);
        } else {
            order.addProperty("status", 20);
            order.addProperty("paytime", System.currentTimeMillis() / 1000);
            // the coupons it buys, one for each piece, valid while the deal runs
            JsonArray coupons = new JsonArray();
            for (int i = 1; i <= order.get("count").getAsInt(); i++) {
                JsonObject coupon = new JsonObject();
                coupon.addProperty("cid", order.get("id").getAsLong() * 10 + i);
                coupon.addProperty("code", String.format("%012d", order.get("id").getAsLong() * 10 + i));
                coupon.addProperty("endtime", order.getAsJsonObject("deal").get("end").getAsLong());
                coupon.addProperty("isused", 0);
                coupon.addProperty("status", 0);
                coupons.add(coupon);
            }
            order.add("coupons", coupons);
            order.getAsJsonObject("feedback").addProperty("canfeedback", 1);
        }
    }

    /** The order placed last, of any user. */
    public static JsonObject newestOrder(BackendStub stub) {
        List<JsonObject> orders = stub.list("orders");
        synchronized (orders) {
            return orders.get(orders.size() - 1);
        }
    }

    /** The order of that kind ("booking" or "deal") and id, from the orders all routes share; null for none. */
    static JsonObject order(BackendStub stub, String kind, String id) {
        List<JsonObject> orders = stub.list("orders");
        synchronized (orders) {
            for (JsonObject order : orders) {
                if (kind.equals(order.get("kind").getAsString()) && order.get("id").getAsString().equals(id)) {
                    return order;
                }
            }
        }
        return null;
    }

    /** Whether the order is paid: a booking order in status 7, a deal order with a pay time. */
    static boolean paid(JsonObject order) {
        return "booking".equals(order.get("kind").getAsString()) ? order.get("status").getAsInt() == 7
                : order.get("paytime").getAsLong() > 0;
    }

    /** The user whom the request's token names, when that is the user its path names; else null. */
    private static JsonObject member(BackendStub stub, BackendStub.Request request) {
        JsonObject user = stub.user(request.param("token"));
        return user != null && user.get("id").getAsString().equals(request.match.group(1)) ? user : null;
    }

    public static void register(final BackendStub stub) {
        stub.route("GET", "", "/hotel/v2/zl/user/(\\d+)/hotel/(\\d+)/partner/info", request -> {
            JsonObject user = member(stub, request);
            JsonObject partner = partner(stub, request.match.group(2));
            if (user == null) {
                return error(401, "请先登录");
            } else if (partner == null) {
                return error(404, "该酒店暂不支持预订");
            }
            JsonObject answer = copy(partner);
            JsonObject member = (JsonObject) stub.store.get("partner:" + request.match.group(1) + ":" + request.match.group(2));
            if (member != null) {
                answer.addProperty("needUserInfo", 0);
                answer.add("userInfo", member);
            } else {
                JsonObject known = new JsonObject();
                known.addProperty("name", "");
                known.addProperty("phone", user.has("mobile") ? user.get("mobile").getAsString() : "");
                answer.add("userInfo", known);
            }
            return data(answer);
        });
        stub.route("POST", "", "/hotel/v2/zl/user/(\\d+)/hotel/(\\d+)/partner/verify", request -> {
            String name = request.param("name");
            String identity = request.param("identity");
            String phone = request.param("phone");
            if (member(stub, request) == null) {
                return error(401, "请先登录");
            } else if (partner(stub, request.match.group(2)) == null) {
                return error(404, "该酒店暂不支持预订");
            } else if (name == null || name.trim().isEmpty()) {
                return error(400, "请填写姓名");
            } else if (identity == null || !identity.matches("\\d{17}[\\dXx]")) {
                return error(400, "身份证号有误");
            } else if (phone == null || !phone.matches("1\\d{10}")) {
                return error(400, "手机号有误");
            }
            JsonObject member = new JsonObject();
            member.addProperty("name", name);
            member.addProperty("phone", phone);
            stub.store.put("partner:" + request.match.group(1) + ":" + request.match.group(2), member);
            return BackendStub.Response.json("{\"status\":\"ok\"}");
        });
        stub.route("GET", "api.booking.example", "/hotel/v2/zl/mobile/banks",
                request -> data(stub.data.getAsJsonObject("booking_banks")));
        stub.route("POST", "api.booking.example", "/hotel/v2/zl/user/(\\d+)/order/create", request -> createOrder(stub, request));
        // the pay link of the pay type asked ("TENPAYWAP:CMB" for a bank's card): the Alipay
        // client's order string, or the cashier page that returns to callbackUrl
        stub.route("POST", "api.booking.example", "/hotel/v2/zl/user/(\\d+)/order/(\\d+)/pay", request -> {
            JsonObject order = order(stub, "booking", request.match.group(2));
            String payType = String.valueOf(request.param("payType")).split(":")[0];
            if (member(stub, request) == null || order == null || !order.get("userId").getAsString().equals(request.match.group(1))) {
                return error(404, "订单不存在");
            } else if (paid(order)) {
                return error(400, "此单已支付");
            } else if (!offers(order.getAsJsonArray("payTypes"), "type", payType)) {
                return error(400, "不支持此方式支付");
            }
            String amount = String.format("%.2f", order.get("totalMoney").getAsLong() / 100.0);
            JsonObject link = new JsonObject();
            if ("ALIPAYMOBILE".equals(payType)) {
                link.addProperty("url", alipayOrder(order.get("id").getAsString(), hotelName(stub, order.get("poiId").getAsString()), amount));
            } else {
                link.addProperty("url", "https://pay.booking.example/cashier?orderId=" + request.match.group(2)
                        + "&amount=" + amount + "&payType=" + request.param("payType") + "&callbackUrl=" + request.param("callbackUrl"));
            }
            return data(link);
        });
        stub.route("GET", "", "/hotel/v2/zl/user/(\\d+)/order/detail/(\\d+)", request -> {
            JsonObject order = order(stub, "booking", request.match.group(2));
            if (member(stub, request) == null || order == null || !order.get("userId").getAsString().equals(request.match.group(1))) {
                return error(404, "订单不存在");
            }
            JsonObject shown = copy(order);
            JsonObject hotel = new JsonObject();
            hotel.addProperty("id", order.get("poiId").getAsLong());
            hotel.addProperty("name", hotelName(stub, order.get("poiId").getAsString()));
            shown.add("hotelInfo", hotel);
            JsonArray list = new JsonArray();
            list.add(shown);
            return data(list);
        });
        // a partner hotel's rooms for the nights from checkinDate to checkoutDate
        stub.route("GET", "", "/hotel/v2/zl/hotel/(\\d+)/roomstatus", request -> {
            JsonArray types = stub.data.getAsJsonObject("booking_rooms").getAsJsonArray(request.match.group(1));
            if (types == null) {
                return error(404, "该酒店暂无房态");
            }
            long checkin = Long.parseLong(request.param("checkinDate"));
            long checkout = Long.parseLong(request.param("checkoutDate"));
            JsonArray rooms = new JsonArray();
            for (JsonElement type : types) {
                JsonObject room = type.getAsJsonObject();
                if (request.param("roomType") != null && !request.param("roomType").equals(room.get("roomType").getAsString())) {
                    continue;
                }
                JsonArray nights = new JsonArray();
                for (long day = checkin; day < checkout; day += 86400000L) {
                    JsonObject night = new JsonObject();
                    night.addProperty("bizDay", day);
                    for (String field : new String[]{"roomType", "roomName", "soldPrice", "marketPrice", "freeCount"}) {
                        night.add(field, room.get(field));
                    }
                    nights.add(night);
                }
                JsonObject answer = new JsonParser().parse(room.toString()).getAsJsonObject();
                answer.addProperty("isCanBooking", room.get("freeCount").getAsInt() > 0 ? 1 : 0);
                answer.add("statusList", nights);
                rooms.add(answer);
            }
            JsonObject status = new JsonObject();
            status.addProperty("id", Long.parseLong(request.match.group(1)));
            status.add("rooms", rooms);
            return data(status);
        });
        stub.route("GET", "", "/hotel/v2/hotel/(\\d+)/roomstatus", request -> {
            JsonArray rooms = reservationRooms(stub, request);
            if (rooms == null) {
                return error(404, "该酒店暂无房态");
            }
            JsonObject info = new JsonObject();
            info.addProperty("hotelId", Long.parseLong(request.match.group(1)));
            info.add("rooms", rooms);
            return data(info);
        });
        // the same rooms for each deal asked (sourceId) that the hotel is a branch of
        stub.route("GET", "", "/hotel/v2/hotel/(\\d+)/roomstatuslist", request -> {
            JsonArray rooms = reservationRooms(stub, request);
            if (rooms == null) {
                return error(404, "该酒店暂无房态");
            }
            JsonArray branchOf = stub.dealsAt(Long.parseLong(request.match.group(1)));
            JsonArray deals = new JsonArray();
            for (String id : request.param("sourceId").split(",")) {
                for (JsonElement deal : BackendStub.where(branchOf, "id", Long.parseLong(id))) {
                    JsonObject dealRooms = new JsonObject();
                    dealRooms.add("dealId", deal.getAsJsonObject().get("id"));
                    dealRooms.add("rooms", rooms);
                    deals.add(dealRooms);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("deals", deals);
            return data(answer);
        });
        // the reservation service: the guests the user reserved for before, a reservation of a deal
        // order's room (stub.list("appointments"), with "userId"), confirmed once the order is paid,
        // and the hotel's cancel rule
        stub.route("GET", "", "/hotel/v2/user/(\\d+)/appoint/userinfo", request -> {
            JsonArray guests = new JsonArray();
            for (JsonObject appointment : appointments(stub, request.match.group(1), null)) {
                JsonObject guest = new JsonObject();
                guest.add("userName", appointment.get("userName"));
                guest.add("phone", appointment.get("phone"));
                guests.add(guest);
            }
            return member(stub, request) == null ? error(401, "请先登录") : data(guests);
        });
        stub.route("POST", "", "/hotel/v2/user/(\\d+)/hotel/(\\d+)/unpaidAppointOrUpdate", request -> reserve(stub, request));
        stub.route("POST", "", "/hotel/v2/user/(\\d+)/appoint/pay", request -> {
            String orderId = request.body.replaceAll(".*orderId=(\\d+).*", "$1");
            JsonObject order = order(stub, "deal", orderId);
            List<JsonObject> reserved = appointments(stub, request.match.group(1), orderId);
            if (member(stub, request) == null || order == null || reserved.isEmpty()) {
                return error(404, "预约不存在");
            } else if (!paid(order)) {
                return error(400, "订单未支付");
            }
            JsonObject appointment = reserved.get(reserved.size() - 1);
            appointment.addProperty("status", 1);
            JsonObject answer = new JsonObject();
            answer.add("aptId", appointment.get("aptId"));
            return data(answer);
        });
        // the hotel's rule (by qt hours before the check-in day ends), with the last time to cancel
        // the reservation aptId names
        stub.route("GET", "", "/hotel/v2/hotel/(\\d+)/cancelrules", request -> {
            JsonObject rule = stub.data.getAsJsonObject("reservation_rules").getAsJsonObject(request.match.group(1));
            if (rule == null) {
                return error(404, "该酒店暂无取消规则");
            }
            JsonObject answer = copy(rule);
            for (JsonObject appointment : stub.<JsonObject>list("appointments")) {
                if (appointment.get("aptId").getAsString().equals(request.param("aptId"))) {
                    answer.addProperty("lastCancelTime", String.valueOf(appointment.get("checkinTime").getAsLong()
                            + (24 - rule.get("qt").getAsLong()) * 3600000L));
                }
            }
            return data(answer);
        });
        stub.route("POST", "", "/api/mobilerpc", request -> payRpc(stub, request));
        stub.route("POST", "payment.example", "/cgi-bin/oneclickpay/([a-z_]+)\\.cgi", request -> {
            JsonObject asked = new JsonParser().parse(des(Cipher.DECRYPT_MODE, request.body)).getAsJsonObject();
            stub.list("oneclickpay_requests").add(request.match.group(1) + " " + asked);
            JsonObject answer = oneClickPay(stub, request.match.group(1), asked);
            return new BackendStub.Response(200, "text/plain;charset=UTF-8",
                    des(Cipher.ENCRYPT_MODE, answer.toString()).getBytes(StandardCharsets.UTF_8));
        });
        // The card-pay service: its request fields are enciphered with the service's public key,
        // which the stand-in cannot open, so it serves the trade that buynow handed out last. It
        // answers over https only.
        stub.routeHttps("POST", "", "/wirelessbusi/commenurl", request -> {
            String funCode = request.param("funCode");
            stub.list("umpay_requests").add(funCode);
            JsonObject order = order(stub, "deal", String.valueOf(stub.store.get("umpay_trade")));
            StringBuilder xml = new StringBuilder("<root>");
            if (order == null) {
                xml.append("<retCode>1002</retCode><retMsg>订单不存在</retMsg>");
            } else if ("102001".equals(funCode)) {
                xml.append("<retCode>0000</retCode><retMsg>成功</retMsg>");
                JsonObject trade = copy(stub.data.getAsJsonObject("umpay_merchant"));
                trade.add("goodsName", order.getAsJsonObject("deal").get("title"));
                trade.addProperty("amount", String.format("%.2f", order.get("amount").getAsDouble()));
                trade.addProperty("orderDate", LocalDate.now().format(DateTimeFormatter.ofPattern("yyMMdd")));
                for (Map.Entry<String, JsonElement> field : trade.entrySet()) {
                    xml.append('<').append(field.getKey()).append('>').append(field.getValue().getAsString())
                            .append("</").append(field.getKey()).append('>');
                }
            } else if ("202003".equals(funCode)) {
                xml.append("<retCode>0000</retCode><retMsg>短信已发送</retMsg>");
            } else if ("102009".equals(funCode) && paid(order)) {
                xml.append("<retCode>0000</retCode><retMsg>支付成功</retMsg>");
            } else if ("102009".equals(funCode)) {
                xml.append("<retCode>1001</retCode><retMsg>支付未完成，请稍后重试</retMsg>");
            } else {
                xml.append("<retCode>9999</retCode><retMsg>不支持的功能</retMsg>");
            }
            return new BackendStub.Response(200, "text/xml;charset=UTF-8",
                    xml.append("</root>").toString().getBytes(StandardCharsets.UTF_8));
        });
        stub.route("POST", "analysis.pay.example", "/analysis/report", request -> {
            for (String pair : request.body.split("&")) {
                if (pair.startsWith("report=")) {
                    stub.list("card_pay_reports").add(URLDecoder.decode(pair.substring(7), "UTF-8"));
                }
            }
            return BackendStub.Response.json(200, "{\"code\":0}");
        });
    }

    /**
     * A new order checked like the service does (the token's user, dates, the room and its free
     * count, guests, nightly prices); an id re-reads one of the user's orders.
     */
    private static BackendStub.Response createOrder(BackendStub stub, BackendStub.Request request) {
        String userId = request.match.group(1);
        if (member(stub, request) == null) {
            return error(401, "请先登录");
        } else if (request.param("id") != null) {
            JsonObject order = order(stub, "booking", request.param("id"));
            return order == null || !order.get("userId").getAsString().equals(userId) ? error(404, "订单不存在") : data(order);
        }
        JsonObject partner = partner(stub, request.param("poiId"));
        JsonObject room = null;
        for (JsonElement type : stub.data.getAsJsonObject("booking_rooms").getAsJsonArray(String.valueOf(request.param("poiId")))) {
            if (type.getAsJsonObject().get("roomType").getAsString().equals(request.param("roomType"))) {
                room = type.getAsJsonObject();
            }
        }
        long checkin = Long.parseLong(request.param("checkinTime"));
        long checkout = Long.parseLong(request.param("checkoutTime"));
        int rooms = Integer.parseInt(request.param("roomCount"));
        JsonArray guests = new JsonParser().parse(request.param("guests")).getAsJsonArray();
        JsonArray details = new JsonParser().parse(request.param("details")).getAsJsonArray();
        long sum = 0;
        boolean nightly = details.size() == (checkout - checkin) / 86400000L;
        for (int i = 0; i < details.size(); i++) {
            JsonObject detail = details.get(i).getAsJsonObject();
            sum += detail.get("price").getAsLong();
            nightly &= room != null && detail.get("bizDay").getAsLong() == checkin + i * 86400000L
                    && detail.get("price").getAsLong() == room.get("soldPrice").getAsLong();
        }
        if (partner == null || room == null) {
            return error(404, "该酒店暂不支持预订");
        } else if (checkout <= checkin) {
            return error(400, "离店日期须晚于入住日期");
        } else if (rooms < 1 || rooms > Math.min(partner.get("maxRoomCount").getAsInt(), room.get("freeCount").getAsInt())
                || guests.size() != rooms) {
            return error(400, "房间数与入住人数不符");
        } else if (request.param("phone") == null || !request.param("phone").matches("1\\d{10}")) {
            return error(400, "手机号有误");
        } else if (!nightly || sum != Long.parseLong(request.param("totalMoney"))) {
            return error(400, "房价已变动，请重新预订");
        }
        List<JsonObject> orders = stub.list("orders");
        JsonObject order = new JsonObject();
        order.addProperty("kind", "booking");
        order.addProperty("userId", Long.parseLong(userId));
        synchronized (orders) {
            order.addProperty("id", 30001 + orders.size());
            orders.add(order);
        }
        order.addProperty("mtUserId", Long.parseLong(userId));
        for (String key : new String[]{"poiId", "roomType", "roomName", "name", "phone", "comment"}) {
            order.addProperty(key, request.param(key));
        }
        order.addProperty("roomCount", rooms);
        order.addProperty("checkinTime", checkin);
        order.addProperty("checkoutTime", checkout);
        order.addProperty("totalMoney", sum * rooms);
        order.addProperty("gmtCreate", System.currentTimeMillis());
        order.addProperty("payDeadline", System.currentTimeMillis() + 15 * 60 * 1000L);
        order.addProperty("status", 1);
        order.addProperty("payStatus", 0);
        order.add("guests", guests);
        order.add("details", details);
        order.add("payTypes", stub.data.getAsJsonArray("booking_pay_types"));
        return data(order);
    }

    /**
     * A reservation of the order's room, checked like the service does (the token's user and their
     * order of the deal, the room type and every night open); it waits for the order to be paid.
     */
    private static BackendStub.Response reserve(BackendStub stub, BackendStub.Request request) {
        JsonObject order = order(stub, "deal", String.valueOf(request.param("orderId")));
        JsonObject room = null;
        JsonArray types = stub.data.getAsJsonObject("reservation_rooms").getAsJsonArray(request.match.group(2));
        for (int i = 0; types != null && i < types.size(); i++) {
            room = types.get(i).getAsJsonObject().get("roomType").getAsString().equals(request.param("roomType"))
                    ? types.get(i).getAsJsonObject() : room;
        }
        if (member(stub, request) == null || order == null || !order.get("userId").getAsString().equals(request.match.group(1))
                || !order.get("did").getAsString().equals(request.param("sourceId"))) {
            return error(404, "订单不存在");
        } else if (room == null) {
            return error(404, "该酒店暂无房态");
        }
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long checkin = Long.parseLong(request.param("checkinTime"));
        long checkout = Long.parseLong(request.param("checkoutTime"));
        JsonArray statuses = room.getAsJsonArray("statuses");
        if (checkout <= checkin) {
            return error(400, "离店日期须晚于入住日期");
        }
        for (long day = checkin; day < checkout; day += 86400000L) {
            int index = (int) ((day - today) / 86400000L);
            if (index < 0 || index >= statuses.size() || statuses.get(index).getAsInt() != 1) {
                return error(400, "所选日期已满房");
            }
        }
        JsonObject appointment = new JsonObject();
        List<JsonObject> appointments = stub.list("appointments");
        synchronized (appointments) {
            appointment.addProperty("aptId", 40001 + appointments.size());
            appointments.add(appointment);
        }
        appointment.addProperty("userId", Long.parseLong(request.match.group(1)));
        appointment.addProperty("hotelId", Long.parseLong(request.match.group(2)));
        for (String key : new String[]{"orderId", "sourceId", "roomType", "userName", "phone"}) {
            appointment.addProperty(key, request.param(key));
        }
        appointment.add("roomName", room.get("name"));
        appointment.addProperty("roomCount", Integer.parseInt(request.param("roomCount")));
        appointment.addProperty("checkinTime", checkin);
        appointment.addProperty("checkoutTime", checkout);
        appointment.addProperty("days", (int) ((checkout - checkin) / 86400000L));
        appointment.addProperty("status", 0);
        JsonObject answer = new JsonObject();
        answer.add("aptId", appointment.get("aptId"));
        return data(answer);
    }

    /** The user's reservations, of the order if one is named. */
    static List<JsonObject> appointments(BackendStub stub, String userId, String orderId) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject appointment : stub.<JsonObject>list("appointments")) {
            if (appointment.get("userId").getAsString().equals(userId)
                    && (orderId == null || appointment.get("orderId").getAsString().equals(orderId))) {
                found.add(appointment);
            }
        }
        return found;
    }

    /** The token's user's reservations of the orders asked (orderIds, comma-separated), by order. */
    static BackendStub.Response appointmentsByOrder(BackendStub stub, BackendStub.Request request) {
        if (member(stub, request) == null) {
            return error(401, "请先登录");
        }
        JsonArray byOrder = new JsonArray();
        for (String orderId : String.valueOf(request.param("orderIds")).split(",")) {
            JsonObject entry = new JsonObject();
            entry.addProperty("orderId", orderId);
            JsonArray list = new JsonArray();
            for (JsonObject appointment : appointments(stub, request.match.group(1), orderId)) {
                list.add(appointment);
            }
            entry.add("appointments", list);
            byOrder.add(entry);
        }
        return data(byOrder);
    }

    /**
     * The pay service's RPC calls (json=[{"method":..,"params":{..}}]): bank list, SMS check of the
     * order's phone and "buynow", which hands out what the pay way asked needs for the token's
     * user's order (see payLink), or, for the account balance, pays only an order a test marked
     * paid. Other methods answer null and go on to other route classes.
     */
    private static BackendStub.Response payRpc(BackendStub stub, BackendStub.Request request) {
        JsonObject call = new JsonParser().parse(request.param("json")).getAsJsonArray().get(0).getAsJsonObject();
        JsonObject params = call.has("params") ? call.getAsJsonObject("params") : new JsonObject();
        String method = call.get("method").getAsString();
        String orderId = params.has("orderid") ? params.get("orderid").getAsString() : "";
        JsonObject user = stub.user(request.query.get("token"));
        JsonObject order = order(stub, "deal", orderId);
        JsonObject result = new JsonObject();
        if ("banklist".equals(method)) {
            result.addProperty("success", 0);
            result.add("banklist", stub.data.getAsJsonObject("pay_banks"));
        } else if (!"checkmobile".equals(method) && !"buynow".equals(method)) {
            return null;
        } else if (order == null || "buynow".equals(method) && (user == null || !order.get("userId").equals(user.get("id")))) {
            result.addProperty("success", 1);
            result.addProperty("msg", "订单不存在");
        } else if ("checkmobile".equals(method)) {
            // the code goes to the order's phone, so the call needs no token
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            stub.store.put("pay_sms:" + orderId, code);
            result.addProperty("success", 0);
            result.addProperty("msg", "验证码已发送至" + order.get("mobile").getAsString());
        } else {
            int payId = params.get("payid").getAsInt();
            String bank = params.has("banktype") ? params.get("banktype").getAsString() : null;
            boolean useCredit = !params.get("nocredit").getAsBoolean();
            if (useCredit && account(stub, user).get("needverify").getAsBoolean() && params.has("check")
                    && !String.valueOf(stub.store.get("pay_sms:" + orderId)).equals(params.get("checkcode").getAsString())) {
                result.addProperty("success", 2);
                result.addProperty("msg", "验证码错误");
            } else if (payId == 1 && !paid(order)) {
                result.addProperty("success", 1);
                result.addProperty("msg", "余额支付未完成，请稍后再试");
            } else if (payId != 1 && !(bank == null ? offers(order.getAsJsonArray("pay"), "id", String.valueOf(payId)) : inBankList(stub, bank, payId))) {
                result.addProperty("success", 1);
                result.addProperty("msg", "不支持此方式支付");
            } else {
                double credit = useCredit ? Math.min(account(stub, user).get("credit").getAsDouble(), order.get("amount").getAsDouble()) : 0;
                result.addProperty("success", 0);
                result.addProperty("isPayed", paid(order) ? 1 : 0);
                result.add("url", payLink(stub, order, user, payId, bank, order.get("amount").getAsDouble() - credit));
            }
        }
        JsonArray answer = new JsonArray();
        answer.add(result);
        return BackendStub.Response.json(answer.toString());
    }

    /**
     * What a pay way takes the order to: the Alipay client's order string (101), UnionPay's trade
     * number (302), WeChat's pay request (402), the one-click card pay's token (403, kept with the
     * order for its service), the card-pay service's trade number (501, the trade it serves next);
     * any other way the cashier page of the order, way and bank.
     */
    private static JsonElement payLink(BackendStub stub, JsonObject order, JsonObject user, int payId, String bank, double amount) {
        String id = order.get("id").getAsString();
        String title = order.getAsJsonObject("deal").get("title").getAsString();
        JsonObject payload = new JsonObject();
        if (payId == 101) {
            return new JsonPrimitive(alipayOrder(id, title, String.format("%.2f", amount)));
        } else if (payId == 302) {
            return new JsonPrimitive(String.format("UP%012d", order.get("id").getAsLong()));
        } else if (payId == 402) {
            for (String[] field : new String[][]{{"appid", "wxhotel"}, {"partnerid", "1900000109"}, {"prepayid", "wx" + id},
                    {"noncestr", Integer.toHexString(RANDOM.nextInt())}, {"timestamp", String.valueOf(System.currentTimeMillis() / 1000)},
                    {"package", "Sign=WXPay"}, {"sign", "sign-" + id}}) {
                payload.addProperty(field[0], field[1]);
            }
            return payload;
        } else if (payId == 403) {
            JsonObject trade = new JsonObject();
            trade.addProperty("orderId", id);
            trade.add("userId", user.get("id"));
            trade.addProperty("amount", Math.round(amount * 100));
            stub.store.put("oneclickpay:oc-" + id, trade);
            payload.addProperty("user_id", user.get("id").getAsString());
            payload.addProperty("token_id", "oc-" + id);
            payload.addProperty("sign", "sign-" + id);
            payload.addProperty("timestamp", System.currentTimeMillis() / 1000);
            payload.addProperty("bank_type", bank);
            return payload;
        } else if (payId == 501) {
            stub.store.put("umpay_trade", id);
            return new JsonPrimitive("UMP" + id);
        }
        return new JsonPrimitive("https://pay.shop.example/cashier?orderid=" + id + "&payid=" + payId
                + String.format("&amount=%.2f", amount) + (bank != null ? "&banktype=" + bank : ""));
    }

    /** The Alipay client's order string, Base64 as the app hands it on. */
    private static String alipayOrder(String orderId, String subject, String amount) {
        String order = "partner=\"2088000000000001\"&out_trade_no=\"" + orderId + "\"&subject=\"" + subject
                + "\"&total_fee=\"" + amount + "\"&sign_type=\"RSA\"";
        return Base64.getEncoder().encodeToString(order.getBytes(StandardCharsets.UTF_8));
    }

    /** The user's balance ("credit") and whether paying with it needs an SMS code ("needverify"). */
    static JsonObject account(BackendStub stub, JsonObject user) {
        JsonObject account = stub.data.getAsJsonObject("pay_accounts").getAsJsonObject(user.get("id").getAsString());
        return account != null ? account : new JsonParser().parse("{\"credit\":0,\"needverify\":false}").getAsJsonObject();
    }

    /** Whether one of the items has that value under the key. */
    private static boolean offers(JsonArray items, String key, String value) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get(key).getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the bank list holds that bank with that pay way. */
    private static boolean inBankList(BackendStub stub, String bank, int payId) {
        for (Map.Entry<String, JsonElement> kind : stub.data.getAsJsonObject("pay_banks").entrySet()) {
            for (JsonElement item : kind.getValue().getAsJsonArray()) {
                if (bank.equals(item.getAsJsonObject().get("banktype").getAsString()) && item.getAsJsonObject().get("payid").getAsInt() == payId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The reservable hotel's rooms, each with its status for every day from the request's start
     * (today when it names none) up to its end (the days the data lists when it names none): the
     * data's status for a day it lists counting from today, 4 (not reservable) for another; null
     * for a hotel without reservable rooms.
     */
    private static JsonArray reservationRooms(BackendStub stub, BackendStub.Request request) {
        JsonArray types = stub.data.getAsJsonObject("reservation_rooms").getAsJsonArray(request.match.group(1));
        if (types == null) {
            return null;
        }
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long start = request.param("start") != null ? Long.parseLong(request.param("start")) : today;
        JsonArray rooms = new JsonArray();
        for (JsonElement type : types) {
            JsonObject room = new JsonObject();
            room.add("name", type.getAsJsonObject().get("name"));
            room.add("roomType", type.getAsJsonObject().get("roomType"));
            JsonArray days = new JsonArray();
            JsonArray statuses = type.getAsJsonObject().getAsJsonArray("statuses");
            long end = request.param("end") != null ? Long.parseLong(request.param("end")) : today + statuses.size() * 86400000L;
            for (long date = start; date < end; date += 86400000L) {
                long index = Math.floorDiv(date - today, 86400000L);
                JsonObject day = new JsonObject();
                day.addProperty("date", date);
                day.addProperty("roomStatus", index >= 0 && index < statuses.size() ? statuses.get((int) index).getAsInt() : 4);
                days.add(day);
            }
            room.add("statusList", days);
            rooms.add(room);
        }
        return rooms;
    }

    /** The hotel's name, from the hotels the other route classes list. */
    private static String hotelName(BackendStub stub, String hotelId) {
        JsonArray hotels = BackendStub.where(stub.dataArray("pois"), "poiid", Long.parseLong(hotelId));
        return hotels.size() == 0 ? "" : hotels.get(0).getAsJsonObject().get("name").getAsString();
    }

    private static JsonObject partner(BackendStub stub, String hotelId) {
        return hotelId == null ? null : stub.data.getAsJsonObject("booking_partners").getAsJsonObject(hotelId);
    }

    private static BackendStub.Response error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject root = new JsonObject();
        root.add("error", error);
        return BackendStub.Response.json(root.toString());
    }

    /**
     * The one-click pay service for the token that buynow handed out with the order: its amount and
     * deal, the user's saved cards (of the bank asked, else the bank's card kinds to bind a new
     * one); the code check passes only for an order a test marked paid.
     */
    private static JsonObject oneClickPay(BackendStub stub, String cgi, JsonObject asked) {
        JsonObject answer = new JsonObject();
        String tokenId = asked.has("token_id") ? asked.get("token_id").getAsString() : "";
        JsonObject trade = (JsonObject) stub.store.get("oneclickpay:" + tokenId);
        if (trade == null) {
            answer.addProperty("retcode", "66210007");
            answer.addProperty("retmsg", "支付单已失效");
            return answer;
        }
        JsonObject order = order(stub, "deal", trade.get("orderId").getAsString());
        answer.addProperty("retcode", "0");
        if ("init".equals(cgi)) {
            answer.addProperty("total_fee", trade.get("amount").getAsString());
            answer.add("desc", order.getAsJsonObject("deal").get("title"));
            answer.addProperty("show_savecheckbox", "1");
            answer.addProperty("trans_seq", "ts-" + tokenId);
            answer.addProperty("skey", "sk-" + tokenId);
            JsonObject saved = stub.data.getAsJsonObject("oneclickpay_bindings").getAsJsonObject(trade.get("userId").getAsString());
            JsonArray users = saved == null ? new JsonArray() : saved.getAsJsonArray("users");
            JsonArray cards = saved == null ? new JsonArray() : saved.getAsJsonArray("cards");
            String bank = asked.has("bank_type") ? asked.get("bank_type").getAsString() : "";
            if (!bank.isEmpty()) {
                cards = withCode(cards, bank);
                users = cards.size() == 0 ? new JsonArray() : users;
                cards = cards.size() == 0 ? withCode(stub.data.getAsJsonArray("oneclickpay_banks"), bank) : cards;
            }
            answer.add("users", users);
            answer.add("cards", cards);
        } else if ("bank_list".equals(cgi)) {
            answer.add("cards", stub.data.getAsJsonArray("oneclickpay_banks"));
        } else if ("pay".equals(cgi)) {
            String mobile = asked.has("mobile") ? asked.get("mobile").getAsString() : "13800138000";
            answer.addProperty("snd_flag", "1");
            answer.addProperty("mobile", mobile);
            answer.addProperty("uin", asked.has("uin") ? asked.get("uin").getAsString() : "u-" + mobile);
            answer.addProperty("card_verify", "0");
            answer.addProperty("token", "vt-" + tokenId);
            answer.addProperty("transaction_id", "tx-" + tokenId);
        } else if ("verify_code".equals(cgi) && !paid(order)) {
            answer.addProperty("retcode", "28010081");
            answer.addProperty("retmsg", "交易未完成");
        }
        return answer;
    }

    private static JsonArray withCode(JsonArray cards, String code) {
        JsonArray found = new JsonArray();
        for (JsonElement card : cards) {
            if (code.equals(card.getAsJsonObject().get("code").getAsString())) {
                found.add(card);
            }
        }
        return found;
    }

    /** DES like the SDK's native library: key "TP" + six-digit mode, upper-case hex cipher text. */
    static String des(int opmode, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(opmode, new SecretKeySpec(String.format("TP%06d", CRYPT_MODE).getBytes(StandardCharsets.US_ASCII), "DES"));
        if (opmode == Cipher.ENCRYPT_MODE) {
            StringBuilder hex = new StringBuilder();
            for (byte b : cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        }
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
    }
}
