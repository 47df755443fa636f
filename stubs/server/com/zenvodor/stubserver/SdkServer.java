/*
 * Stand-in for the SDK's server (sign-in and billing), used by the tests and the example.
 * This is NOT the real server: it is a small in-memory HTTP service on 127.0.0.1 (free port)
 * that answers the endpoints the SDK calls with replies computed from each request, serves
 * plain placeholder HTML pages for the WebView screens and one download with HEAD and Range.
 * Orders are never paid by the stand-in itself; only a test's call to markPaid() pays one.
 */
package com.zenvodor.stubserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SdkServer {

    public static final String DOWNLOAD_PATH = "/download/game.apk";
    private static final String UC_SID_PREFIX = "uc-sid-";
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");
    private static final byte[] APK = new byte[32 * 1024];
    static {
        for (int i = 0; i < APK.length; i++) APK[i] = (byte) (i * 31 + 7);
    }

    private static final class Account {
        final String userid, username;
        String password, token;
        Account(String userid, String username, String password) {
            this.userid = userid; this.username = username; this.password = password;
        }
    }

    private static final class Order {
        final String id;
        final Map<String, String> params;
        boolean paid;
        Order(String id, Map<String, String> params) { this.id = id; this.params = params; }
    }

    /** A piece of JSON that is written as is. */
    private static final class Raw {
        final String s;
        Raw(String s) { this.s = s; }
        @Override public String toString() { return s; }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Random random = new Random();
    private final Map<String, List<Map<String, String>>> requests = new HashMap<String, List<Map<String, String>>>();
    private final Map<String, Object[]> failNext = new HashMap<String, Object[]>();
    private final Map<String, Long> delayNext = new HashMap<String, Long>();
    private final Map<String, Account> accounts = new HashMap<String, Account>(); // by username
    private final Map<String, Account> byToken = new HashMap<String, Account>();
    private final Map<String, Account> guests = new HashMap<String, Account>();   // by deviceId
    private final Map<String, Account> wx = new HashMap<String, Account>();       // by refresh token
    private final Map<String, Account> uc = new HashMap<String, Account>();       // by sid
    private final Map<String, String> codes = new HashMap<String, String>();      // phone -> SMS code
    private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    private String lastOrderId;
    private int nextUserId = 10001, nextOrderNo = 1;
    private int sfw = 1, lastVer = 0, forcedUpdate = 0, activeChannelId = 0, activeSt = 0;

    private SdkServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "sdk-server-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    // ---------------------------------------------------------------- test hooks

    public static SdkServer start() {
        return start(0);
    }

    /** On the given port of 127.0.0.1 (0: a free one). */
    public static SdkServer start(int port) {
        try {
            SdkServer s = new SdkServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public synchronized List<Map<String, String>> requests(String path) {
        List<Map<String, String>> list = requests.get(path);
        return list == null ? Collections.<Map<String, String>>emptyList() : new ArrayList<Map<String, String>>(list);
    }

    public synchronized Map<String, String> lastRequest(String path) {
        List<Map<String, String>> list = requests.get(path);
        return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public synchronized void failNext(String path, int state, String msg) { failNext.put(path, new Object[] {state, msg}); }

    /** The next request to path is answered only after millis, as a slow server would. */
    public synchronized void delayNext(String path, long millis) { delayNext.put(path, millis); }

    public synchronized void markPaid(String orderId) {
        Order o = orders.get(orderId);
        if (o == null) throw new IllegalArgumentException("no such order: " + orderId);
        o.paid = true;
    }

    public synchronized boolean isPaid(String orderId) { Order o = orders.get(orderId); return o != null && o.paid; }

    /** The params an order was created with (null if no such order). */
    public synchronized Map<String, String> order(String orderId) { Order o = orders.get(orderId); return o == null ? null : o.params; }

    public synchronized String lastOrderId() { return lastOrderId; }

    public synchronized void addAccount(String username, String password) {
        Account a = accounts.get(username);
        if (a == null) newAccount(username, password); else a.password = password;
    }

    public synchronized void setIngame(int sfw) { this.sfw = sfw; }

    public synchronized void setVersion(int lastVer, int forcedUpdate) { this.lastVer = lastVer; this.forcedUpdate = forcedUpdate; }

    public synchronized void setActive(int channelId, int st) { this.activeChannelId = channelId; this.activeSt = st; }

    public synchronized String codeFor(String phone) { return codes.get(phone); }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<String, String>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(ex.getRequestBody());
            if (body.length > 0 && (type == null || type.contains("x-www-form-urlencoded"))) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            String[] reply; // {content type, body}
            Long delay;
            synchronized (this) {
                delay = delayNext.remove(path);
                List<Map<String, String>> list = requests.get(path);
                if (list == null) requests.put(path, list = new ArrayList<Map<String, String>>());
                list.add(Collections.unmodifiableMap(params));
                reply = DOWNLOAD_PATH.equals(path) ? null : route(path, params);
            }
            if (delay != null) {
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    return;
                }
            }
            if (DOWNLOAD_PATH.equals(path)) {
                download(ex);
            } else if (reply == null) {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, reply[0], reply[1].getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Answers a request (called with the lock held); null means an unknown path. */
    private String[] route(String path, Map<String, String> q) {
        Object[] fail = path.startsWith("/api/") ? failNext.remove(path) : null;
        if (fail != null) return json((Integer) fail[0], (String) fail[1], obj());
        Account a;
        switch (path) {
            case "/api/active":
                return ok(obj("channelid", activeChannelId, "st", activeSt));
            case "/api/ingame":
                return ok(obj("sfw", sfw, "vinfo", obj("lastVer", lastVer, "forcedUpdate", forcedUpdate,
                        "downUrl", url() + DOWNLOAD_PATH, "verName", "1." + lastVer)));
            case "/api/register": {
                String user = p(q, "username"), pass = p(q, "password");
                if (user.isEmpty() || pass.isEmpty()) return fail("用户名和密码不能为空");
                if (accounts.containsKey(user)) return fail("用户名已存在");
                a = newAccount(user, pass);
                return ok(obj("userid", a.userid, "token", login(a), "password", pass));
            }
            case "/api/login":
                a = accounts.get(p(q, "username"));
                if (a == null) return fail("用户不存在");
                if (a.password == null || !a.password.equals(p(q, "password"))) return fail("密码错误");
                return ok(obj("userid", a.userid, "token", login(a)));
            case "/api/quickreg": {
                String user;
                do { user = "u" + randomChars(7); } while (accounts.containsKey(user));
                a = newAccount(user, "p" + randomChars(7));
                return ok(obj("userid", a.userid, "username", a.username, "password", a.password));
            }
            case "/api/login/reqcode": {
                String mobile = p(q, "mobile");
                if (!mobile.matches("\\d{6,15}")) return fail("手机号码格式不正确");
                codes.put(mobile, String.format(Locale.US, "%06d", random.nextInt(1000000)));
                return ok(obj("waittime", "60"));
            }
            case "/api/login/code": {
                String mobile = p(q, "mobile"), code = codes.get(mobile);
                if (code == null || !code.equals(p(q, "code"))) return fail("验证码错误");
                a = phoneAccount(mobile);
                return ok(obj("userid", a.userid, "token", login(a)));
            }
            case "/api/v1/mobileLogin/login": {
                String mobile = p(q, "mobile");
                boolean byPassword = "1".equals(p(q, "loginType"));
                a = accounts.get(mobile);
                boolean good = byPassword ? a != null && p(q, "code").equals(a.password)
                        : p(q, "code").equals(codes.get(mobile));
                if (!good) return fail(byPassword ? "密码错误" : "验证码错误");
                String had = a != null ? "1" : "0";
                a = phoneAccount(mobile);
                return ok(obj("userid", a.userid, "username", a.username, "token", login(a), "hasRegistered", had));
            }
            case "/api/v1/touristLogin": {
                String device = p(q, "deviceId");
                if (device.isEmpty()) return fail("缺少设备号");
                a = guests.get(device);
                String had = a != null ? "1" : "0";
                if (a == null) guests.put(device, a = newAccount("guest" + nextUserId, null));
                return ok(obj("userid", a.userid, "username", a.username, "token", login(a),
                        "hasRegistered", had, "hasBindMobile", 0));
            }
            case "/api/wxlogin": {
                String refToken = p(q, "refToken");
                if (refToken.isEmpty()) return fail("微信授权已过期，请重新登录");
                a = wx.remove(refToken);
                if (a == null) a = newAccount("wx_" + nextUserId, null);
                String next = "rt" + randomChars(16);
                wx.put(next, a);
                return ok(obj("userid", a.userid, "token", login(a), "refToken", next, "username", a.username));
            }
            case "/api/check/user": {
                String sid = p(q, "sid");
                if (!sid.startsWith(UC_SID_PREFIX) || sid.length() == UC_SID_PREFIX.length()) return fail("登录校验失败");
                a = uc.get(sid);
                if (a == null) uc.put(sid, a = newAccount("uc_" + nextUserId, null));
                return ok(obj("userid", a.userid, "token", login(a), "username", a.username));
            }
            case "/api/pay/order": {
                a = byToken.get(p(q, "token"));
                if (a == null) return fail("登录已失效，请重新登录");
                double money;
                try { money = Double.parseDouble(p(q, "money")); } catch (NumberFormatException e) { money = 0; }
                if (!(money > 0)) return fail("金额错误");
                Order o = newOrder(q);
                String amount = String.format(Locale.US, "%.2f", money), notifyUrl = url() + "/api/pay/notify";
                String sign = md5("accountId=" + a.userid + "amount=" + amount + "callbackInfo=" + o.id
                        + "notifyUrl=" + notifyUrl + "cpOrderId=" + o.id + "stand-in-key");
                return ok(obj("orderId", o.id, "amount", amount, "callbackInfo", o.id, "notifyUrl", notifyUrl,
                        "accountId", a.userid, "signType", "MD5", "sign", sign));
            }
            case "/api/pay/state": {
                Order o = orders.get(p(q, "orderId"));
                if (o == null) return fail("订单不存在");
                return ok(obj("orderId", o.id, "paid", o.paid ? 1 : 0));
            }
            case "/pay/pay.action":
                return payPage(newOrder(q));
            case "/help/help.action":
                return page("帮助中心", "<p>常见问题与帮助。</p>" + button("忘记密码", "forgetPassword") + button("确定", "okSetting"));
            case "/help/agreement.action":
                return page("用户协议", "<p>用户服务协议（示例文本）。</p>" + button("同意", "okSetting"));
            case "/account/forgetPassword.action":
                return page("找回密码", "<p>请联系客服找回密码。</p>" + button("返回", "okSetting"));
            case "/user/userCenter.action": {
                a = byToken.get(p(q, "token"));
                String who = a == null ? "未登录" : "账号：" + html(a.username) + "（ID " + a.userid + "）";
                return page("用户中心", "<p>" + who + "</p>" + button("修改密码", "changePassword")
                        + button("账号安全", "accountSecurity") + button("绑定手机", "bindMobile")
                        + button("充值", "recharge") + button("切换账号", "backToGamaLogin") + button("确定", "okSetting"));
            }
            case "/gift/gift.action":
                return page("礼包中心", "<p>暂无礼包。</p><a href=\"" + DOWNLOAD_PATH + "\">下载游戏</a>");
            case "/user/safeCenter_realname.action":
                return page("实名认证", "<p>请填写真实姓名和身份证号。</p><input name=\"name\"><input name=\"idcard\">");
            case "/recommend/recommend.action":
                return page("游戏推荐", "<p>推荐游戏</p><a href=\"" + DOWNLOAD_PATH + "\">下载</a>");
            case "/notice/notice.action":
                return page("公告", "<p>暂无公告。</p>");
            case "/service/service.action":
                return page("客服中心", "<p>客服在线时间 9:00-22:00。</p>");
            default:
                return null;
        }
    }

    private void download(HttpExchange ex) throws IOException {
        Headers h = ex.getResponseHeaders();
        h.set("Accept-Ranges", "bytes");
        String type = "application/vnd.android.package-archive";
        if ("HEAD".equalsIgnoreCase(ex.getRequestMethod())) {
            h.set("Content-Type", type);
            h.set("Content-Length", String.valueOf(APK.length));
            ex.sendResponseHeaders(200, -1);
            return;
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range == null) {
            send(ex, 200, type, APK);
            return;
        }
        Matcher m = RANGE.matcher(range.trim());
        int from = -1, to = APK.length - 1;
        if (m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
            if (m.group(1).isEmpty()) { // suffix range: the last N bytes
                from = Math.max(0, APK.length - (int) Math.min(Long.parseLong(m.group(2)), APK.length));
            } else {
                long a = Long.parseLong(m.group(1));
                long b = m.group(2).isEmpty() ? to : Math.min(Long.parseLong(m.group(2)), to);
                if (a <= b) { from = (int) a; to = (int) b; }
            }
        }
        if (from < 0) {
            h.set("Content-Range", "bytes */" + APK.length);
            send(ex, 416, "text/plain", new byte[0]);
            return;
        }
        h.set("Content-Range", "bytes " + from + "-" + to + "/" + APK.length);
        send(ex, 206, type, Arrays.copyOfRange(APK, from, to + 1));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    // ---------------------------------------------------------------- helpers (called with the lock held)

    private Account newAccount(String username, String password) {
        Account a = new Account(String.valueOf(nextUserId++), username, password);
        accounts.put(username, a);
        return a;
    }

    private Account phoneAccount(String mobile) {
        Account a = accounts.get(mobile);
        return a != null ? a : newAccount(mobile, null);
    }

    /** A fresh token for each login; the account's previous token stops working. */
    private String login(Account a) {
        if (a.token != null) byToken.remove(a.token);
        a.token = "t" + randomChars(24);
        byToken.put(a.token, a);
        return a.token;
    }

    private Order newOrder(Map<String, String> params) {
        Order o = new Order(String.format(Locale.US, "SO%08d", nextOrderNo++), params);
        orders.put(o.id, o);
        lastOrderId = o.id;
        return o;
    }

    private String randomChars(int n) {
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder(n);
        for (int i = 0; i < n; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    private static String p(Map<String, String> q, String key) {
        String v = q.get(key);
        return v == null ? "" : v;
    }

    private static String[] ok(Raw data) { return json(1, "ok", data); }

    private static String[] fail(String msg) { return json(0, msg, obj()); }

    private static String[] json(int state, String msg, Raw data) {
        return new String[] {"application/json; charset=utf-8", obj("state", state, "msg", msg, "data", data).s};
    }

    /** A JSON object from key/value pairs: numbers and Raw are written as is, anything else as a string. */
    private static Raw obj(Object... kv) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            if (i > 0) sb.append(',');
            quote(sb, (String) kv[i]).append(':');
            Object v = kv[i + 1];
            if (v instanceof Number || v instanceof Raw) sb.append(v); else quote(sb, String.valueOf(v));
        }
        return new Raw(sb.append('}').toString());
    }

    private static StringBuilder quote(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c == '\n') sb.append("\\n");
            else if (c == '\r') sb.append("\\r");
            else if (c == '\t') sb.append("\\t");
            else if (c < 0x20) sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"');
    }

    private static String[] page(String title, String body) {
        String doc = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(title) + "</title>"
                + "<script>function bridge(m){if(window.usercenter&&window.usercenter[m])window.usercenter[m]();}</script>"
                + "</head><body><h1>" + html(title) + "</h1>" + body + "</body></html>";
        return new String[] {"text/html; charset=utf-8", doc};
    }

    private static String button(String label, String bridgeMethod) {
        return "<p><button onclick=\"bridge('" + bridgeMethod + "')\">" + html(label) + "</button></p>";
    }

    private static String[] payPage(Order o) {
        String state = o.paid ? "1" : "0";
        String body = "<p>订单号：<span id=\"orderId\">" + o.id + "</span></p>"
                + "<p>商品：" + html(p(o.params, "goodName")) + "</p><p>金额：" + html(p(o.params, "money")) + "</p>"
                + "<p>状态：<span id=\"state\" data-state=\"" + state + "\">" + (o.paid ? "已支付" : "未支付") + "</span></p>"
                + "<script>if(window.usercenter&&window.usercenter.payResult)"
                + "window.usercenter.payResult('" + o.id + "');</script>";
        return page("支付", body);
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
