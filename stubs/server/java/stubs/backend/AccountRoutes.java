// The back-end stand-in's endpoints, a plain sign-in service: password, captcha, OAuth and
// SMS-code log-in, sign-up (by SMS code, by an SMS sent up, by nickname), passwords, binding and
// changing a phone, and unlocking a locked account. Users come from data_accounts.json ("users") and from
// sign-ups. Every SMS code is issued here for one phone and kept in the store as "sms:<phone>"; an
// SMS sent up by a phone arrives through /mo.php and is kept as "mo:<phone>". A locked user ("locked")
// still signs in with the password, but what is asked with the token answers that the account is
// locked until the unlock page (/account/reverify) has checked a code sent to the user's phone. The
// password reset pages (/account/mresetreq, pwdverify, pwdreset) send a code to the phone given, check
// it and keep the new password, then go on to the site root.
package stubs.backend;

import static stubs.backend.BackendStub.copy;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

public final class AccountRoutes {

    private static final Random RANDOM = new Random();
    /** What every call made with a locked user's token answers, until the unlock page verified the phone. */
    private static final String LOCKED = "账号已锁定";
    /** The new password asked on the reset page, twice. */
    private static final String PASSWORDS = "<input type=\"password\" name=\"password\"><input type=\"password\" name=\"password2\">";

    public static void register(final BackendStub stub) {
        stub.route("POST", "", "/api/v3/account/login", request -> passwordLogin(stub, request));
        stub.route("POST", "", "/api/v3/account/connect", request -> {
            String login = request.param("type") + ":" + request.param("token");
            JsonObject user = find(stub, "oauth", login);
            if (user == null) {
                user = create(stub, null, null, request.param("type") + "_user");
                user.addProperty("oauth", login);
            }
            return userAnswer(stub, user, "user");
        });
        stub.route("GET", "", "/account/appcaptcha", request -> captcha(stub));
        stub.route("POST", "", "/api/mobilerpc", request -> rpc(stub, request));
        stub.route("POST", "", "/user/mobilelogincode", request -> {
            if (!isPhone(request.param("mobile"))) {
                return BackendStub.Response.json(status(1, "手机号有误"));
            }
            issueCode(stub, request.param("mobile"));
            return BackendStub.Response.json(status(0, "验证码已发送"));
        });
        stub.route("POST", "", "/user/mobilelogin", request -> {
            String mobile = request.param("mobile");
            if (!codeMatches(stub, mobile, request.param("code"))) {
                return error(400, "验证码错误");
            }
            JsonObject user = find(stub, "mobile", mobile);
            boolean newReg = user == null;
            if (newReg) {
                user = create(stub, mobile, null, "u" + mobile);
            }
            JsonObject answer = loggedIn(stub, user);
            answer.addProperty("newReg", newReg);
            JsonObject body = new JsonObject();
            body.add("user", answer);
            return BackendStub.Response.json(body);
        });
        stub.route("GET", "", "/user/info", request -> {
            JsonObject user = stub.user(request.param("token"));
            if (user == null) {
                return error(401, "登录已失效");
            }
            return user.has("locked") ? error(403, LOCKED) : userAnswer(stub, user, "user");
        });
        stub.route("POST", "", "/user/settings/([^/]+)", request -> {
            JsonObject user = stub.user(request.match.group(1));
            if (user == null) {
                return error(401, "登录已失效");
            }
            String current = request.param("currentpassword");
            if (current != null && !current.equals(str(user, "password"))) {
                return error(400, "当前密码错误");
            }
            String password = request.param("password");
            if (password == null || password.length() < 6 || !password.equals(request.param("password2"))) {
                return error(400, "新密码不符合要求");
            }
            user.addProperty("password", password);
            return userAnswer(stub, user, "user");
        });
        stub.route("POST", "", "/user/checkusername", request -> {
            JsonObject data = status(find(stub, "username", request.param("username")) == null ? 0 : 1, "");
            JsonObject body = new JsonObject();
            body.add("data", data);
            return BackendStub.Response.json(body);
        });
        stub.route("POST", "", "/user/signupnick", request -> {
            String name = request.param("username");
            if (!captchaMatches(stub, request.param("captcha"))) {
                return error(400, "验证码错误");
            }
            if (find(stub, "username", name) != null) {
                return error(400, "该用户名已被使用");
            }
            JsonObject user = create(stub, null, request.param("password"), name);
            return userAnswer(stub, user, "data");
        });
        stub.route("GET", "", "/user/smsmo", request -> {
            JsonObject body = new JsonObject();
            body.addProperty("needsmsmo", stub.data.has("sms_mode") ? stub.data.get("sms_mode").getAsInt() : 0);
            return BackendStub.Response.json(body);
        });
        stub.route("POST", "", "/user/serverlogincode", request -> {
            JsonObject code = smsUpCode(stub, request.param("mobile"));
            return code == null ? error(400, "手机号有误") : BackendStub.Response.json(code);
        });
        stub.route("POST", "", "/user/serverlogin", request -> {
            String mobile = request.param("mobile");
            int status = smsUpStatus(stub, mobile, request.param("code"));
            JsonObject body = status(status, status == 1 ? "短信内容有误" : "");
            body.remove("success");
            body.addProperty("status", status);
            if (status == 0) {
                JsonObject user = find(stub, "mobile", mobile);
                if (user == null) {
                    user = create(stub, mobile, null, "u" + mobile);
                }
                body.add("user", loggedIn(stub, user));
            }
            return BackendStub.Response.json(body);
        });
        stub.route("POST", "", "/user/(mobind|morebind)", request -> {
            JsonObject user = stub.user(request.param("token"));
            if (user == null) {
                return error(401, "登录已失效");
            }
            if ("morebind".equals(request.match.group(1)) && !request.param("oldmobile").equals(str(user, "mobile"))) {
                return error(400, "原手机号不正确");
            }
            JsonObject code = smsUpCode(stub, request.param("mobile"));
            if (code == null) {
                return error(400, "手机号有误");
            }
            stub.store.put("bind:" + str(user, "id"), request.param("mobile"));
            JsonObject body = new JsonObject();
            body.add("data", code);
            return BackendStub.Response.json(body);
        });
        stub.route("POST", "", "/user/(mobindstatus|morebindstatus)", request -> {
            JsonObject user = stub.user(request.param("token"));
            String mobile = user == null ? null : (String) stub.store.get("bind:" + str(user, "id"));
            int status = mobile == null ? 1 : smsUpStatus(stub, mobile, (String) stub.store.get("smsup:" + mobile));
            if (status == 0) {
                user.addProperty("mobile", mobile);
            }
            JsonObject body = new JsonObject();
            body.addProperty("status", status);
            return BackendStub.Response.json(body);
        });
        stub.route("GET", "", "/mo.php", request -> {
            stub.store.put("mo:" + request.param("sa"), request.param("code"));
            JsonObject body = status(0, "");
            body.addProperty("id", 0);
            return BackendStub.Response.json(body);
        });
        stub.route("GET", "", "/account/reverify", request -> {
            JsonObject user = lockedUser(stub, request.param("username"));
            if (user == null) {
                return BackendStub.Response.html(200, "<p>账号无需解锁</p>");
            }
            issueCode(stub, str(user, "mobile"));
            return reverifyPage(request, "验证码已发送至您的手机");
        });
        stub.route("POST", "", "/account/reverify", request -> {
            JsonObject user = lockedUser(stub, request.param("username"));
            if (user == null || !codeMatches(stub, str(user, "mobile"), request.param("code"))) {
                return reverifyPage(request, "验证码错误");
            }
            user.remove("locked");
            stub.store.remove("sms:" + str(user, "mobile"));
            // The verified page goes on to this address, which the app watches for.
            String next = "http://" + request.host + "/account/reverify?token=" + stub.newToken(user) + "&amp;status=0&amp;method=unlock";
            return BackendStub.Response.html(200, "<meta http-equiv=\"refresh\" content=\"0;url=" + next + "\"><p>解锁成功</p>");
        });
        stub.route("GET", "", "/account/mresetreq", request ->
                resetPage(request, "pwdverify", "请输入帐号绑定的手机号", "", "<input name=\"mobile\">"));
        stub.route("POST", "", "/account/pwdverify", request -> {
            String mobile = request.param("mobile");
            if (find(stub, "mobile", mobile) == null) {
                return resetPage(request, "pwdverify", "该手机号未绑定帐号", "", "<input name=\"mobile\">");
            }
            String kept = hidden("mobile", mobile);
            if (request.param("code") == null) {
                issueCode(stub, mobile);
                return resetPage(request, "pwdverify", "验证码已发送至您的手机", kept, "<input name=\"code\">");
            }
            if (!codeMatches(stub, mobile, request.param("code"))) {
                return resetPage(request, "pwdverify", "验证码错误", kept, "<input name=\"code\">");
            }
            return resetPage(request, "pwdreset", "请设置新密码", kept + hidden("code", request.param("code")), PASSWORDS);
        });
        stub.route("POST", "", "/account/pwdreset", request -> {
            String mobile = request.param("mobile");
            JsonObject user = find(stub, "mobile", mobile);
            if (user == null || !codeMatches(stub, mobile, request.param("code"))) {
                return resetPage(request, "pwdverify", "验证码错误", hidden("mobile", mobile), "<input name=\"code\">");
            }
            String password = request.param("password");
            if (password == null || password.length() < 6 || !password.equals(request.param("password2"))) {
                return resetPage(request, "pwdreset", "新密码不符合要求", hidden("mobile", mobile) + hidden("code", request.param("code")), PASSWORDS);
            }
            user.addProperty("password", password);
            stub.store.remove("sms:" + mobile);
            // The site root, where the app's reset screen closes.
            return BackendStub.Response.html(200, "<meta http-equiv=\"refresh\" content=\"0;url=http://" + request.host + "/\"><p>密码已重置</p>");
        });
    }

    /**
     * A page of the password reset: the message and a form posted on to the step, with the fields
     * kept from the steps before and those asked. The form keeps the app's f parameter, without
     * which the app stops the page and loads the step afresh.
     */
    private static BackendStub.Response resetPage(BackendStub.Request request, String step, String message, String kept, String asked) {
        return BackendStub.Response.html(200, "<p>" + message + "</p><form method=\"post\" action=\"/account/" + step + "?f="
                + request.param("f") + "\">" + kept + asked + "<input type=\"submit\" value=\"下一步\"></form>");
    }

    private static String hidden(String name, String value) {
        return "<input type=\"hidden\" name=\"" + name + "\" value=\"" + value + "\">";
    }

    /** The locked user whom the unlock page names, by the phone (or the id) that the app passes. */
    private static JsonObject lockedUser(BackendStub stub, String name) {
        JsonObject user = find(stub, "mobile", name);
        if (user == null) {
            user = find(stub, "id", name);
        }
        return user != null && user.has("locked") && str(user, "mobile") != null ? user : null;
    }

    /** The unlock page: the code sent to the user's phone is asked for. */
    private static BackendStub.Response reverifyPage(BackendStub.Request request, String message) {
        return BackendStub.Response.html(200, "<p>" + message + "</p><form method=\"post\" action=\"/account/reverify\">"
                + "<input type=\"hidden\" name=\"username\" value=\"" + request.param("username") + "\">"
                + "<input name=\"code\"><input type=\"submit\" value=\"解锁\"></form>");
    }

    /**
     * A wrong password makes the next try need a captcha, so the captcha path is taken the way a
     * real sign-in service takes it.
     */
    private static BackendStub.Response passwordLogin(BackendStub stub, BackendStub.Request request) throws IOException {
        if (request.query.containsKey("token")) {
            JsonObject user = stub.user(request.query.get("token"));
            if (user != null && user.has("locked")) {
                return error(403, LOCKED);
            }
            return user == null ? loginError("C_USER_TOKEN_INVALID", "登录已失效") : userAnswer(stub, user, "user");
        }
        String login = request.param("email");
        JsonObject user = find(stub, "email", login);
        if (user == null) {
            user = find(stub, "mobile", login);
        }
        if (user == null) {
            user = find(stub, "username", login);
        }
        if (user == null) {
            return loginError("C_USER_LOGIN_NOT_EXIST", "用户不存在");
        }
        String captcha = request.param("captcha");
        if (user.has("needCaptcha")) {
            if (captcha == null || captcha.isEmpty()) {
                return loginError("C_USER_LOGIN_NEED_CAPTCHA", "请输入验证码");
            }
            if (!captchaMatches(stub, captcha)) {
                return loginError("C_USER_LOGIN_CAPTCHA_ERROR", "验证码错误");
            }
        }
        if (!str(user, "password").equals(request.param("password"))) {
            user.addProperty("needCaptcha", true);
            return loginError("C_USER_LOGIN_PASSWORD_ERR", "密码错误");
        }
        user.remove("needCaptcha");
        return userAnswer(stub, user, "user");
    }

    private static BackendStub.Response captcha(BackendStub stub) throws IOException {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            text.append((char) ('a' + RANDOM.nextInt(26)));
        }
        stub.store.put("captcha", text.toString());
        BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 80; x++) {
            for (int y = 0; y < 30; y++) {
                image.setRGB(x, y, text.charAt(x / 20) * 0x10101);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new BackendStub.Response(200, "image/png", png.toByteArray());
    }

    private static boolean captchaMatches(BackendStub stub, String captcha) {
        Object issued = stub.store.remove("captcha");
        return issued != null && issued.equals(captcha);
    }

    /**
     * The RPC calls: json=[{"method":..,"params":{..}}]. A method of another route class answers null,
     * which passes the call on to that class's route.
     */
    private static BackendStub.Response rpc(BackendStub stub, BackendStub.Request request) {
        JsonObject call = new JsonParser().parse(request.param("json")).getAsJsonArray().get(0).getAsJsonObject();
        JsonObject params = call.has("params") ? call.getAsJsonObject("params") : new JsonObject();
        String method = call.get("method").getAsString();
        JsonObject user = stub.user(request.query.get("token"));
        JsonObject result;
        switch (method) {
            case "signupverify":
                if (!isPhone(str(params, "mobile"))) {
                    result = status(1, "手机号有误");
                } else if (find(stub, "mobile", str(params, "mobile")) != null) {
                    result = status(1, "该手机号已注册");
                } else {
                    issueCode(stub, str(params, "mobile"));
                    result = status(0, "验证码已发送");
                }
                break;
            case "signupcheck":
                result = codeMatches(stub, str(params, "mobile"), str(params, "verifycode"))
                        ? status(0, "") : status(1, "验证码错误");
                break;
            case "signup":
                String password = str(params, "password");
                if (!codeMatches(stub, str(params, "mobile"), str(params, "verifycode"))) {
                    result = status(1, "验证码错误");
                } else if (password == null || password.length() < 6 || password.length() > 32) {
                    result = status(1, "密码为6到32位");
                } else {
                    result = status(0, "注册成功");
                    result.add("userinfo", loggedIn(stub, create(stub, str(params, "mobile"), password, "u" + str(params, "mobile"))));
                    stub.store.remove("sms:" + str(params, "mobile"));
                }
                break;
            case "isneedverifybinded":
            case "sendold":
            case "verifyold":
            case "sendnew":
            case "verifynew":
            case "verifymobile":
            case "bindmobile":
                if (user == null) {
                    return rpcAnswer(errorBody(401, "登录已失效"));
                }
                if (user.has("locked")) {
                    return rpcAnswer(errorBody(403, LOCKED));
                }
                result = phone(stub, user, method, params);
                break;
            default:
                return null;
        }
        return rpcAnswer(result);
    }

    private static JsonObject phone(BackendStub stub, JsonObject user, String method, JsonObject params) {
        String bound = str(user, "mobile");
        String mobile = str(params, "mobile");
        JsonObject result = status(0, "");
        switch (method) {
            case "isneedverifybinded":
                result.addProperty("status", bound != null);
                break;
            case "sendold":
                issueCode(stub, bound);
                result.addProperty("status", bound == null ? 1 : 0);
                break;
            case "verifyold":
                boolean verified = codeMatches(stub, bound, str(params, "oldverifycode"));
                if (verified) {
                    stub.store.put("oldverified:" + str(user, "id"), Boolean.TRUE);
                }
                result.addProperty("status", verified ? 0 : 1);
                break;
            case "sendnew":
            case "verifymobile":
                String old = str(params, "oldmobile");
                int sent;
                if (!isPhone(mobile)) {
                    sent = 1;
                    result.addProperty("msg", "手机号有误");
                } else if ("verifymobile".equals(method) && bound != null && !bound.equals(old)
                        && !stub.store.containsKey("oldverified:" + str(user, "id"))) {
                    sent = 1;
                    result.addProperty("msg", "原手机号不正确");
                } else if (find(stub, "mobile", mobile) != null && !params.has("confirm")) {
                    sent = 2;
                    result.addProperty("msg", "该手机号已绑定其他账号，确认后将改绑到本账号");
                    JsonObject data = new JsonObject();
                    data.addProperty("needconfirm", true);
                    result.add("data", data);
                } else {
                    issueCode(stub, mobile);
                    sent = 0;
                }
                result.addProperty("sent", sent);
                result.addProperty("status", sent);
                break;
            default:
                String code = "verifynew".equals(method) ? str(params, "verifycode") : str(params, "code");
                boolean ok = codeMatches(stub, mobile, code);
                if (ok) {
                    JsonObject other = find(stub, "mobile", mobile);
                    if (other != null) {
                        other.remove("mobile");
                    }
                    user.addProperty("mobile", mobile);
                    stub.store.remove("sms:" + mobile);
                } else {
                    result.addProperty("msg", "验证码错误");
                }
                result.addProperty("status", ok ? 0 : 1);
                result.addProperty("result", ok ? 0 : 1);
                break;
        }
        return result;
    }

    /** A code to send up from the phone, and the number to send it to; null for a wrong number. */
    private static JsonObject smsUpCode(BackendStub stub, String mobile) {
        if (!isPhone(mobile)) {
            return null;
        }
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        stub.store.put("smsup:" + mobile, code);
        stub.store.remove("mo:" + mobile);
        JsonObject body = status(0, "");
        body.addProperty("needsmsmo", 1);
        body.addProperty("code", code);
        body.addProperty("damobile", stub.data.has("sms_up_number") ? stub.data.get("sms_up_number").getAsString() : "10690000");
        return body;
    }

    /** 0 when the phone sent up the code it was given, 1 when it sent another text, 2 while nothing came. */
    private static int smsUpStatus(BackendStub stub, String mobile, String code) {
        Object sent = stub.store.get("mo:" + mobile);
        if (sent == null) {
            return 2;
        }
        return sent.equals(code) && code.equals(stub.store.get("smsup:" + mobile)) ? 0 : 1;
    }

    private static void issueCode(BackendStub stub, String mobile) {
        if (mobile != null) {
            stub.store.put("sms:" + mobile, String.valueOf(100000 + RANDOM.nextInt(900000)));
        }
    }

    private static boolean codeMatches(BackendStub stub, String mobile, String code) {
        return mobile != null && code != null && code.equals(stub.store.get("sms:" + mobile));
    }

    private static boolean isPhone(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    private static JsonObject find(BackendStub stub, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject user : stub.users()) {
            if (value.equals(str(user, field))) {
                return user;
            }
        }
        return null;
    }

    private static JsonObject create(BackendStub stub, String mobile, String password, String username) {
        JsonObject user = new JsonObject();
        user.addProperty("id", 30000 + stub.users().size());
        user.addProperty("username", username);
        if (mobile != null) {
            user.addProperty("mobile", mobile);
        }
        if (password != null) {
            user.addProperty("password", password);
        }
        stub.users().add(user);
        return user;
    }

    /** The user as the app sees it, with a fresh token and without the password. */
    private static JsonObject loggedIn(BackendStub stub, JsonObject user) {
        JsonObject answer = copy(user);
        answer.remove("password");
        answer.remove("locked");
        answer.remove("needCaptcha");
        answer.remove("oauth");
        answer.addProperty("token", stub.newToken(user));
        // 0 for a user of the service's own sign-up, 1 for one made by an OAuth provider's log-in
        answer.addProperty("isAppUser", user.has("oauth") ? 1 : 0);
        answer.addProperty("needSetPassword", !user.has("password"));
        return answer;
    }

    private static BackendStub.Response userAnswer(BackendStub stub, JsonObject user, String element) {
        JsonObject body = new JsonObject();
        body.add(element, loggedIn(stub, user));
        return BackendStub.Response.json(body);
    }

    private static JsonObject status(int success, String msg) {
        JsonObject body = new JsonObject();
        body.addProperty("success", success);
        body.addProperty("msg", msg);
        return body;
    }

    private static BackendStub.Response rpcAnswer(JsonObject result) {
        JsonArray body = new JsonArray();
        body.add(result);
        return BackendStub.Response.json(body);
    }

    private static JsonObject errorBody(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return body;
    }

    /**
     * Sent as text so that the app's error interceptor leaves it to the request's own error parser.
     */
    private static BackendStub.Response error(int code, String message) {
        return new BackendStub.Response(200, "text/plain;charset=UTF-8", errorBody(code, message).toString().getBytes(StandardCharsets.UTF_8));
    }

    private static BackendStub.Response loginError(String code, String info) {
        JsonObject error = new JsonObject();
        error.addProperty("message", code);
        error.addProperty("info", info);
        error.addProperty("httpCode", 400);
        JsonObject body = new JsonObject();
        body.add("error", error);
        // A failed status with the JSON as text: the login screen reads the error from the message.
        return new BackendStub.Response(400, "text/html;charset=UTF-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String str(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : null;
    }
}
