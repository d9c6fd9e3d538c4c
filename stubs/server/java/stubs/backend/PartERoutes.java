// Part E's endpoints of the back-end stand-in: the hotel booking service (partner sign-up, orders,
// banks, pay links, order detail), the room status of reservable hotels, the pay service's RPC calls, the one-click card pay service (its requests and answers
// DES-enciphered like the SDK's native library does them), the card-pay service (XML answers by
// function code) and its usage reports. Payments stay unpaid unless a test calls markPaid first.
package stubs.backend;

import static stubs.backend.BackendStub.copy;
import static stubs.backend.BackendStub.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class PartERoutes {

    private static final Random RANDOM = new Random();

    /** Cipher mode the one-click pay requests use (see unnamed.BindCardRequest). */
    static final int CRYPT_MODE = 1;

    /**
     * Lets the next payment of that kind ("oneclickpay:" + token, "umpay") succeed; a booking order
     * ("booking:" + order id) or a deal order ("order:" + order id) stays paid from then on.
     */
    public static void markPaid(BackendStub stub, String what) {
        stub.store.put("paid:" + what, Boolean.TRUE);
    }

    public static void register(final BackendStub stub) {
        stub.route("GET", "", "/hotel/v2/zl/user/(\\d+)/hotel/(\\d+)/partner/info", request -> {
            JsonObject partner = partner(stub, request.match.group(2));
            if (partner == null) {
                return error(404, "该酒店暂不支持预订");
            }
            JsonObject answer = copy(partner);
            JsonObject member = (JsonObject) stub.store.get("partner:" + request.match.group(1) + ":" + request.match.group(2));
            if (member != null) {
                answer.addProperty("needUserInfo", 0);
                answer.add("userInfo", member);
            }
            return data(answer);
        });
        stub.route("POST", "", "/hotel/v2/zl/user/(\\d+)/hotel/(\\d+)/partner/verify", request -> {
            String name = request.param("name");
            String identity = request.param("identity");
            String phone = request.param("phone");
            if (partner(stub, request.match.group(2)) == null) {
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
        stub.route("POST", "api.booking.example", "/hotel/v2/zl/user/(\\d+)/order/(\\d+)/pay", request -> {
            JsonObject order = (JsonObject) stub.store.get("booking_order:" + request.match.group(2));
            if (order == null || !order.get("mtUserId").getAsString().equals(request.match.group(1))) {
                return error(404, "订单不存在");
            }
            JsonObject link = new JsonObject();
            link.addProperty("url", "https://pay.booking.example/cashier?orderId=" + request.match.group(2)
                    + "&payType=" + request.param("payType") + "&callbackUrl=" + request.param("callbackUrl"));
            return data(link);
        });
        stub.route("GET", "", "/hotel/v2/zl/user/(\\d+)/order/detail/(\\d+)", request -> {
            JsonObject order = (JsonObject) stub.store.get("booking_order:" + request.match.group(2));
            if (order == null || !order.get("mtUserId").getAsString().equals(request.match.group(1))) {
                return error(404, "订单不存在");
            }
            if (stub.store.containsKey("paid:booking:" + request.match.group(2))) {
                order.addProperty("status", 7);
                order.addProperty("payStatus", 1);
            }
            JsonObject shown = copy(order);
            JsonObject hotel = new JsonObject();
            hotel.addProperty("id", order.get("poiId").getAsLong());
            hotel.addProperty("name", partner(stub, order.get("poiId").getAsString()).get("hotelName").getAsString());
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
            JsonArray types = stub.data.getAsJsonObject("reservation_rooms").getAsJsonArray(request.match.group(1));
            if (types == null) {
                return error(404, "该酒店暂无房态");
            }
            long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            JsonArray rooms = new JsonArray();
            for (JsonElement type : types) {
                JsonObject room = new JsonObject();
                room.add("name", type.getAsJsonObject().get("name"));
                room.add("roomType", type.getAsJsonObject().get("roomType"));
                JsonArray days = new JsonArray();
                JsonArray statuses = type.getAsJsonObject().getAsJsonArray("statuses");
                for (int i = 0; i < statuses.size(); i++) {
                    JsonObject day = new JsonObject();
                    day.addProperty("date", today + i * 86400000L);
                    day.add("roomStatus", statuses.get(i));
                    days.add(day);
                }
                room.add("statusList", days);
                rooms.add(room);
            }
            JsonObject info = new JsonObject();
            info.addProperty("hotelId", Long.parseLong(request.match.group(1)));
            info.add("rooms", rooms);
            return data(info);
        });
        stub.route("POST", "", "/api/mobilerpc", request -> payRpc(stub, request));
        stub.route("POST", "payment.example", "/cgi-bin/oneclickpay/([a-z_]+)\\.cgi", request -> {
            JsonObject asked = new JsonParser().parse(des(Cipher.DECRYPT_MODE, request.body)).getAsJsonObject();
            stub.list("oneclickpay_requests").add(request.match.group(1) + " " + asked);
            JsonObject answer = oneClickPay(stub, request.match.group(1), asked);
            return new BackendStub.Response(200, "text/plain;charset=UTF-8",
                    des(Cipher.ENCRYPT_MODE, answer.toString()).getBytes(StandardCharsets.UTF_8));
        });
        stub.route("POST", "", "/wirelessbusi/commenurl", request -> {
            String funCode = request.param("funCode");
            stub.list("umpay_requests").add(funCode);
            StringBuilder xml = new StringBuilder("<root>");
            if ("102001".equals(funCode)) {
                xml.append("<retCode>0000</retCode><retMsg>成功</retMsg>");
                for (Map.Entry<String, JsonElement> field : stub.data.getAsJsonObject("umpay_order").entrySet()) {
                    xml.append('<').append(field.getKey()).append('>').append(field.getValue().getAsString())
                            .append("</").append(field.getKey()).append('>');
                }
            } else if ("202003".equals(funCode)) {
                xml.append("<retCode>0000</retCode><retMsg>短信已发送</retMsg>");
            } else if ("102009".equals(funCode) && stub.store.remove("paid:umpay") != null) {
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

    /** A new order checked like the service does (dates, rooms, guests, nightly prices); an id re-reads one. */
    private static BackendStub.Response createOrder(BackendStub stub, BackendStub.Request request) {
        String userId = request.match.group(1);
        if (request.param("id") != null) {
            JsonObject order = (JsonObject) stub.store.get("booking_order:" + request.param("id"));
            return order == null || !order.get("mtUserId").getAsString().equals(userId)
                    ? error(404, "订单不存在") : data(order);
        }
        JsonObject partner = partner(stub, request.param("poiId"));
        long checkin = Long.parseLong(request.param("checkinTime"));
        long checkout = Long.parseLong(request.param("checkoutTime"));
        int rooms = Integer.parseInt(request.param("roomCount"));
        JsonArray guests = new JsonParser().parse(request.param("guests")).getAsJsonArray();
        JsonArray details = new JsonParser().parse(request.param("details")).getAsJsonArray();
        long sum = 0;
        for (JsonElement detail : details) {
            sum += detail.getAsJsonObject().get("price").getAsLong();
        }
        if (partner == null) {
            return error(404, "该酒店暂不支持预订");
        } else if (checkout <= checkin) {
            return error(400, "离店日期须晚于入住日期");
        } else if (rooms < 1 || rooms > partner.get("maxRoomCount").getAsInt() || guests.size() != rooms) {
            return error(400, "房间数与入住人数不符");
        } else if (request.param("phone") == null || !request.param("phone").matches("1\\d{10}")) {
            return error(400, "手机号有误");
        } else if (details.size() == 0 || sum != Long.parseLong(request.param("totalMoney"))) {
            return error(400, "房价已变动，请重新预订");
        }
        long id = 30000 + stub.list("booking_orders").size() + 1;
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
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
        stub.list("booking_orders").add(String.valueOf(id));
        stub.store.put("booking_order:" + id, order);
        return data(order);
    }

    /**
     * The pay service's RPC calls (json=[{"method":..,"params":{..}}]): bank list, SMS check of the
     * buyer's phone and "buynow", which hands out a cashier link or, for the account balance,
     * pays only an order a test marked paid. Other methods answer null and go on to other parts.
     */
    private static BackendStub.Response payRpc(BackendStub stub, BackendStub.Request request) {
        JsonObject call = new JsonParser().parse(request.param("json")).getAsJsonArray().get(0).getAsJsonObject();
        JsonObject params = call.has("params") ? call.getAsJsonObject("params") : new JsonObject();
        String method = call.get("method").getAsString();
        String orderId = params.has("orderid") ? params.get("orderid").getAsString() : "";
        JsonObject order = stub.data.getAsJsonObject("pay_orders").getAsJsonObject(orderId);
        JsonObject result = new JsonObject();
        if ("banklist".equals(method)) {
            result.addProperty("success", 0);
            result.add("banklist", stub.data.getAsJsonObject("pay_banks"));
        } else if (!"checkmobile".equals(method) && !"buynow".equals(method)) {
            return null;
        } else if (order == null) {
            result.addProperty("success", 1);
            result.addProperty("msg", "订单不存在");
        } else if ("checkmobile".equals(method)) {
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            stub.store.put("pay_sms:" + orderId, code);
            result.addProperty("success", 0);
            result.addProperty("msg", "验证码已发送至" + order.get("mobile").getAsString());
        } else {
            int payId = params.get("payid").getAsInt();
            boolean useCredit = !params.get("nocredit").getAsBoolean();
            boolean paid = stub.store.containsKey("paid:order:" + orderId);
            if (useCredit && order.get("needverify").getAsBoolean() && params.has("check")
                    && !String.valueOf(stub.store.get("pay_sms:" + orderId)).equals(params.get("checkcode").getAsString())) {
                result.addProperty("success", 2);
                result.addProperty("msg", "验证码错误");
            } else if (payId == 1 && !paid) {
                result.addProperty("success", 1);
                result.addProperty("msg", "余额支付未完成，请稍后再试");
            } else {
                result.addProperty("success", 0);
                result.addProperty("isPayed", paid ? 1 : 0);
                result.addProperty("url", "https://pay.shop.example/cashier?orderid=" + orderId + "&payid=" + payId
                        + (params.has("banktype") ? "&banktype=" + params.get("banktype").getAsString() : ""));
            }
        }
        JsonArray answer = new JsonArray();
        answer.add(result);
        return BackendStub.Response.json(answer.toString());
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

    private static JsonObject oneClickPay(BackendStub stub, String cgi, JsonObject asked) {
        JsonObject answer = new JsonObject();
        String tokenId = asked.has("token_id") ? asked.get("token_id").getAsString() : "";
        JsonObject token = stub.data.getAsJsonObject("oneclickpay_tokens").getAsJsonObject(tokenId);
        if (token == null) {
            answer.addProperty("retcode", "66210007");
            answer.addProperty("retmsg", "支付单已失效");
            return answer;
        }
        answer.addProperty("retcode", "0");
        if ("init".equals(cgi)) {
            for (String key : new String[]{"total_fee", "desc", "show_savecheckbox"}) {
                answer.add(key, token.get(key));
            }
            answer.addProperty("trans_seq", "ts-" + tokenId);
            answer.addProperty("skey", "sk-" + tokenId);
            answer.add("users", token.get("users"));
            answer.add("cards", asked.has("bank_type") ? banks(stub, asked.get("bank_type").getAsString()) : token.get("cards"));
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
        } else if ("verify_code".equals(cgi) && stub.store.remove("paid:oneclickpay:" + tokenId) == null) {
            answer.addProperty("retcode", "28010081");
            answer.addProperty("retmsg", "交易未完成");
        }
        return answer;
    }

    private static JsonArray banks(BackendStub stub, String code) {
        JsonArray found = new JsonArray();
        for (JsonElement bank : stub.data.getAsJsonArray("oneclickpay_banks")) {
            if (code.equals(bank.getAsJsonObject().get("code").getAsString())) {
                found.add(bank);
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
