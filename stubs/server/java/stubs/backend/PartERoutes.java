// Part E's endpoints of the back-end stand-in: the one-click card pay service (its requests and
// answers DES-enciphered like the SDK's native library does them), the card-pay service (XML
// answers by function code) and its usage reports. Payments stay unpaid unless a test calls
// markPaid first.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class PartERoutes {

    /** Cipher mode the one-click pay requests use (see unnamed.BindCardRequest). */
    static final int CRYPT_MODE = 1;

    /** Lets the next payment of that kind ("oneclickpay" for a token, "umpay") succeed. */
    public static void markPaid(BackendStub stub, String what) {
        stub.store.put("paid:" + what, Boolean.TRUE);
    }

    public static void register(final BackendStub stub) {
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
