// Stand-in of the game's server for tests and the Unity host example: answers the SDK's HTTP calls from in-memory state.
package com.meltavio.sdk.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Function;

/** Listens on 127.0.0.1 only; all state is in memory and lost on stop(). */
public final class GameServer {
    private static final String JSON = "application/json; charset=utf-8";
    private static final String HTML = "text/html; charset=utf-8";
    private static final Set<String> UNSIGNED = Set.of("/api/getMobileCode", "/api/sdk/bindMobile", "/api/pay/query");

    public final String signKey;
    public volatile boolean floatWindow = false;
    public volatile int logSwitch = 1;
    /** When non-null, sent as data.updateInfo in the /api/ingame reply. */
    public volatile JSONObject updateInfo = null;
    /** Every request as path + "?" + body (or query for GET). */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private static final class Account {
        String accountId, platformId, userName, password, token, refreshToken;
        boolean auth;
    }

    private record Order(String token, String productName, String money) {}

    private record Reply(int status, String type, String body) {}

    private final HttpServer server;
    private final Map<String, Function<Map<String, String>, Map<String, Object>>> api = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    // All state below is guarded by "this".
    private final Map<String, Account> byName = new HashMap<>();
    private final Map<String, Account> byToken = new HashMap<>();
    private final Map<String, Account> byRefresh = new HashMap<>();
    private final Map<String, Account> byWeChatCode = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private int nextAccountId = 10001;
    private int nextOrderId = 1;

    private GameServer(int port, String signKey) throws IOException {
        this.signKey = signKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle); // default executor: one thread answers in turn
        api.put("/api/ingame", p -> ingame());
        api.put("/api/login/auto", this::autoLogin);
        api.put("/api/login/wechatLogin", this::weChatLogin);
        api.put("/api/login/normalLogin", p -> passwordLogin(str(p, "userName"), str(p, "password")));
        api.put("/api/login/phoneLogin", p -> passwordLogin(str(p, "phoneNumber"), str(p, "password")));
        api.put("/api/login/register", this::register);
        api.put("/api/login/quickRegister", p -> quickRegister());
        api.put("/api/login/getVerificationCode", this::getVerificationCode);
        api.put("/api/login/phoneRegister", this::phoneRegister);
        api.put("/api/login/resetPassword", this::resetPassword);
        api.put("/api/login/realNameAuth", this::realNameAuth);
        api.put("/api/order/create", this::createOrder);
        api.put("/api/getMobileCode", this::getMobileCode);
        api.put("/api/sdk/bindMobile", this::bindMobile);
        // This reports state 1 for any order that /api/order/create made, even though no payment
        // took place, because this stub's pay page cannot complete a payment.
        api.put("/api/pay/query", p -> obj("state", orders.containsKey(str(p, "orderId")) ? 1 : 0));
    }

    /** Starts the server on 127.0.0.1:port (0 picks a free port, see {@link #port()}). */
    public static GameServer start(int port, String signKey) {
        try {
            GameServer s = new GameServer(port, signKey);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS code issued for that phone and not yet used, or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath();
            String raw = "POST".equalsIgnoreCase(ex.getRequestMethod())
                    ? new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                    : ex.getRequestURI().getRawQuery();
            if (raw == null) raw = "";
            requests.add(path + "?" + raw);
            synchronized (this) {
                reply = route(path, parse(raw));
            }
        } catch (RuntimeException e) {
            reply = new Reply(500, JSON, json(fail("服务器错误: " + e)));
        }
        byte[] body = reply.body().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.type());
        ex.sendResponseHeaders(reply.status(), body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String raw) {
        Map<String, String> p = new LinkedHashMap<>();
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return p;
    }

    private boolean signOk(Map<String, String> p) {
        String sign = p.get("sign");
        if (sign == null) return false;
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            if (e.getKey().equals("sign") || e.getValue().isEmpty()) continue;
            sb.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8)).append('&');
        }
        sb.append(signKey);
        return sign.equals(md5(sb.toString()));
    }

    private static String md5(String s) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes())));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private Reply route(String path, Map<String, String> p) {
        boolean signed = UNSIGNED.contains(path) || signOk(p);
        if (path.equals("/web/pay")) return webPay(p, signed);
        Function<Map<String, String>, Map<String, Object>> call = api.get(path);
        if (call == null) return new Reply(404, "text/plain; charset=utf-8", "Not found");
        return new Reply(200, JSON, json(signed ? call.apply(p) : fail("签名错误")));
    }

    // ---- API ----

    private Map<String, Object> ingame() {
        Map<String, Object> data = obj("floatWindow", floatWindow, "normalLogin", true, "quickRegister", true,
                "wechatLogin", true, "phoneLogin", true, "simple_switch", obj("log_switch", logSwitch));
        JSONObject update = updateInfo;
        if (update != null) data.put("updateInfo", update);
        return obj("code", 1, "data", data);
    }

    private Map<String, Object> autoLogin(Map<String, String> p) {
        Account a = byRefresh.get(str(p, "refreshToken"));
        return a == null ? fail("登录已过期") : ok(login(a));
    }

    private Map<String, Object> weChatLogin(Map<String, String> p) {
        String code = str(p, "code");
        if (!code.isEmpty()) {
            Account a = byWeChatCode.get(code);
            if (a == null) {
                a = newAccount(null, null);
                a.userName = "wx_" + a.accountId;
                byName.put(a.userName, a);
                byWeChatCode.put(code, a);
            }
            return ok(login(a));
        }
        Account a = byRefresh.get(str(p, "wxRefreshToken"));
        if (a != null && byWeChatCode.containsValue(a)) return ok(login(a));
        return fail("微信登录失败");
    }

    private Map<String, Object> passwordLogin(String userName, String password) {
        Account a = byName.get(userName);
        boolean right = a != null && a.password != null && a.password.equals(password);
        return right ? ok(login(a)) : fail("账号或密码错误");
    }

    private Map<String, Object> register(Map<String, String> p) {
        String name = str(p, "userName"), password = str(p, "password");
        if (name.isEmpty() || password.isEmpty()) return fail("用户名和密码不能为空");
        if (byName.containsKey(name)) return obj("code", 2, "msg", "用户名已经存在");
        return ok(login(newAccount(name, password)));
    }

    private Map<String, Object> quickRegister() {
        String name;
        do name = "u" + randomOf("0123456789", 6); while (byName.containsKey(name));
        String password = randomOf("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789", 8);
        Map<String, Object> data = login(newAccount(name, password));
        data.put("userName", name);
        data.put("password", password);
        return ok(data);
    }

    private Map<String, Object> getVerificationCode(Map<String, String> p) {
        String phone = str(p, "phoneNumber");
        if (phone.isEmpty()) return fail("手机号不能为空");
        issueSmsCode(phone);
        return obj("code", 1);
    }

    private Map<String, Object> phoneRegister(Map<String, String> p) {
        String phone = str(p, "phoneNumber"), password = str(p, "password");
        if (phone.isEmpty() || !codeMatches(phone, str(p, "verificationCode"))) return fail("验证码错误");
        if (byName.containsKey(phone)) return fail("该手机号已注册");
        if (password.isEmpty()) return fail("密码不能为空");
        smsCodes.remove(phone);
        return ok(login(newAccount(phone, password)));
    }

    private Map<String, Object> resetPassword(Map<String, String> p) {
        String phone = str(p, "phoneNum"), password = str(p, "newPass");
        if (phone.isEmpty() || !codeMatches(phone, str(p, "verificationCode"))) return fail("验证码错误");
        Account a = byName.get(phone);
        if (a == null) return fail("该手机号未注册");
        if (password.isEmpty()) return fail("密码不能为空");
        smsCodes.remove(phone);
        a.password = password;
        return obj("code", 1);
    }

    private Map<String, Object> realNameAuth(Map<String, String> p) {
        Account a = byToken.get(str(p, "token"));
        if (a == null) return fail("请先登录");
        if (!str(p, "idCardNo").matches("\\d{17}[0-9X]")) return fail("身份证号码有误");
        a.auth = true;
        return obj("code", 1, "data", obj());
    }

    private Map<String, Object> createOrder(Map<String, String> p) {
        String token = str(p, "token");
        if (!byToken.containsKey(token)) return fail("请先登录");
        String orderId = "O" + (100000 + nextOrderId++);
        orders.put(orderId, new Order(token, str(p, "productName"), str(p, "money")));
        return obj("code", 2, "data", obj("orderId", orderId));
    }

    private Reply webPay(Map<String, String> p, boolean signed) {
        Order o = orders.get(str(p, "sdkOrderId"));
        if (!signed || o == null || !o.token().equals(str(p, "token"))) {
            return new Reply(404, HTML, "<html><body><p>订单不存在或签名错误</p></body></html>");
        }
        // The page offers only a cancel button, which calls fee.payResult(0, ...). PayCallback
        // therefore never sees code 1 here, so no test can reach the paid branch. A real payment
        // page would have to be able to report success.
        return new Reply(200, HTML, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>支付</title></head><body>"
                + "<p>商品：" + html(o.productName()) + "</p><p>金额：" + html(o.money()) + "</p>"
                + "<p>这是测试用的替身服务器，不收取任何费用，也无法完成支付。</p>"
                + "<button onclick=\"fee.payResult(0,'用户取消')\">取消</button></body></html>");
    }

    private Map<String, Object> getMobileCode(Map<String, String> p) {
        String mobile = str(p, "mobile");
        if (!byToken.containsKey(str(p, "token"))) return obj("errCode", 0, "msg", "请先登录");
        if (mobile.length() < 11) return obj("errCode", 0, "msg", "手机号码有误");
        issueSmsCode(mobile);
        return obj("errCode", 1);
    }

    private Map<String, Object> bindMobile(Map<String, String> p) {
        String mobile = str(p, "mobile");
        if (!byToken.containsKey(str(p, "token"))) return obj("errCode", 0, "msg", "请先登录");
        if (mobile.isEmpty() || !codeMatches(mobile, str(p, "code"))) return obj("errCode", 0, "msg", "验证码错误");
        smsCodes.remove(mobile);
        return obj("errCode", 1);
    }

    // ---- state helpers ----

    private Account newAccount(String userName, String password) {
        Account a = new Account();
        a.accountId = String.valueOf(nextAccountId++);
        a.platformId = "p" + a.accountId;
        a.userName = userName;
        a.password = password;
        if (userName != null) byName.put(userName, a);
        return a;
    }

    /** Gives the account a fresh token pair (the old pair stops working) and returns the login data. */
    private Map<String, Object> login(Account a) {
        byToken.remove(a.token);
        byRefresh.remove(a.refreshToken);
        a.token = UUID.randomUUID().toString();
        a.refreshToken = UUID.randomUUID().toString();
        byToken.put(a.token, a);
        byRefresh.put(a.refreshToken, a);
        return obj("accountId", a.accountId, "platformId", a.platformId, "token", a.token,
                "refreshToken", a.refreshToken, "auth", a.auth, "nickName", a.userName);
    }

    private void issueSmsCode(String phone) {
        String code = randomOf("0123456789", 6);
        smsCodes.put(phone, code);
        // The code is only printed and never sent to the phone. A test gets it through
        // lastSmsCode(phone) instead.
        System.out.println("[GameServer] SMS code for " + phone + ": " + code);
    }

    private boolean codeMatches(String phone, String code) {
        return !code.isEmpty() && code.equals(smsCodes.get(phone));
    }

    private String randomOf(String chars, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    private static String str(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    // ---- JSON and HTML output ----

    private static Map<String, Object> ok(Map<String, Object> data) {
        return obj("code", 1, "data", data);
    }

    private static Map<String, Object> fail(String msg) {
        return obj("code", 0, "msg", msg);
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static String json(Map<String, Object> m) {
        return new JSONObject(m).toString(); // nested maps become JSON objects too
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
