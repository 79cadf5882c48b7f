// Stand-in for the app's backend server (the hosts on 41521/41522 and 203.0.113.10), which can't be had; reached through the JVM's http proxy setting.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvatro.traffic.HttpReq.QuickReq.QkReqUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class StubServer {
    /**
     * Fixed placeholder credentials. A request passes only when its appkey equals APP_KEY and its
     * sign equals QkReqUtils.getSign over paramjson with this pair, so the app must be built with
     * the same two values.
     */
    static final String APP_KEY = "YOUR_APP_KEY", APP_SECRET = "YOUR_APP_SECRET";
    static final List<String> NEED_TOKEN = Arrays.asList("refreshToken", "getCarbinds", "getAlipayOrder",
            "createNewAliPayOrder", "createNewWxPayOrder", "getAppRepayListWithAccount", "getNewConsumeRecords",
            "delBindCar", "setCarRemark", "getParkingState", "updateUserinfo", "getUserinfo", "sendAppAndWxEmail",
            "verifyAppAndWxEmail", "updateUserPhone", "getTrafficViolations", "bindCar", "changePassword", "saveAdvice");

    private final HttpServer server;
    private final JsonObject st;
    private final SecureRandom rnd = new SecureRandom();

    private StubServer(int port) throws IOException {
        st = new JsonParser().parse(new InputStreamReader(StubServer.class.getResourceAsStream("/seed.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        // All state lives in memory, loaded from seed.json and lost on stop. Seeded bills and
        // sessions give times relative to start (hoursAgo, minutesAgo), so they always look
        // recent, and bill costs are worked out by fee(). For example, hoursAgo 2 with hours 1.5
        // gives an intime two hours before start and an outtime half an hour before start.
        long now = System.currentTimeMillis();
        for (JsonElement e : st.getAsJsonArray("bills")) {
            JsonObject b = e.getAsJsonObject();
            double hours = b.get("hours").getAsDouble();
            long in = now - (long) (b.remove("hoursAgo").getAsDouble() * 3600000);
            b.addProperty("intime", fmt(in));
            b.addProperty("outtime", fmt(in + (long) (hours * 3600000)));
            b.addProperty("duration", b.remove("hours").getAsString());
            String cost = fee((long) (hours * 60), str(b, "cartype"));
            b.addProperty("cost", cost);
            b.addProperty("should_cost", cost);
        }
        for (JsonElement e : st.getAsJsonArray("sessions"))
            e.getAsJsonObject().addProperty("intime", fmt(now - e.getAsJsonObject().remove("minutesAgo").getAsLong() * 60000));
        for (String k : new String[]{"tokens", "smsCodes", "emailCodes"}) st.add(k, new JsonObject());
        for (String k : new String[]{"orders", "advice", "verifiedPhones"}) st.add(k, new JsonArray());
        st.addProperty("openCount", 0);
        // Listens on the loopback address only, and port 0 picks a free port, which port() then
        // reports.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("StubServer listening on 127.0.0.1:" + s.port());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized String lastSmsCode(String phone) {
        return code(st.getAsJsonObject("smsCodes"), phone);
    }

    public synchronized String lastEmailCode(String email) {
        return code(st.getAsJsonObject("emailCodes"), email);
    }

    public JsonObject state() {
        return st;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), name = path.substring(path.lastIndexOf('/') + 1);
        byte[] out;
        String type = "application/json;charset=utf-8";
        try {
            if (path.startsWith("/files/")) {
                type = name.endsWith(".png") ? "image/png" : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "text/html;charset=utf-8";
                out = file(name);
            } else if (path.startsWith("/biservice/Guest/Me/aka/")) {
                JsonObject u = userBy("phone", name);
                out = (u == null || !u.has("blueKey") ? "" : str(u, "blueKey")).getBytes(StandardCharsets.UTF_8);
                type = "text/plain;charset=utf-8";
            } else if (path.contains("/appservice/")) {
                JsonObject body;
                if ("getLastVersion".equals(name)) {
                    body = getLastVersion(form(ex.getRequestURI().getRawQuery()));
                } else {
                    ByteArrayOutputStream in = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) in.write(buf, 0, n);
                    body = post(name, form(new String(in.toByteArray(), StandardCharsets.UTF_8)));
                }
                out = body.toString().getBytes(StandardCharsets.UTF_8);
            } else out = null;
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = err("500", "服务器错误").toString().getBytes(StandardCharsets.UTF_8);
        }
        if (out == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
            if (out.length > 0) ex.getResponseBody().write(out);
        }
        ex.close();
    }

    private JsonObject post(String name, Map<String, String> f) {
        String pj = f.get("paramjson");
        if (!APP_KEY.equals(f.get("appkey")) || pj == null || !QkReqUtils.getSign(APP_KEY, APP_SECRET, pj).equals(f.get("sign")))
            return err("401", "签名错误");
        JsonObject p = new JsonParser().parse(pj).getAsJsonObject();
        JsonElement ti = p.has("access_token") ? st.getAsJsonObject("tokens").get(str(p, "access_token")) : null;
        JsonObject u = ti == null ? null : st.getAsJsonArray("users").get(ti.getAsInt()).getAsJsonObject();
        if (u == null && NEED_TOKEN.contains(name)) return err("100", "登录已失效");
        switch (name) {
            case "login": {
                JsonObject l = userBy("phone", str(p, "phone"));
                if (l == null || !str(l, "password").equals(str(p, "password"))) return err("1", "手机号或密码错误");
                JsonObject r = new JsonObject();
                r.addProperty("access_token", token(l));
                r.addProperty("username", str(l, "username"));
                r.addProperty("phone", str(l, "phone"));
                return ok(r);
            }
            case "refreshToken": {
                st.getAsJsonObject("tokens").remove(str(p, "access_token"));
                JsonObject r = new JsonObject();
                r.addProperty("access_token", token(u));
                return ok(r);
            }
            case "saveCountOpen":
                st.addProperty("openCount", st.get("openCount").getAsInt() + 1);
                return ok(new JsonObject());
            case "getCarbinds": {
                JsonObject r = new JsonObject();
                r.add("cars", u.getAsJsonArray("cars"));
                return ok(r);
            }
            case "bindCar": {
                JsonArray cars = u.getAsJsonArray("cars");
                if (cars.size() >= 3) return err("2", "最多绑定3辆车");
                int id = 0;
                for (JsonElement ue : st.getAsJsonArray("users"))
                    for (JsonElement c : ue.getAsJsonObject().getAsJsonArray("cars")) {
                        if (same(c.getAsJsonObject(), p)) return err("3", "该车辆已绑定");
                        id = Math.max(id, c.getAsJsonObject().get("id").getAsInt());
                    }
                JsonObject c = new JsonObject();
                c.addProperty("id", id + 1);
                c.addProperty("plateno", str(p, "plateno"));
                c.addProperty("cartype", str(p, "cartype"));
                c.addProperty("remark", "");
                cars.add(c);
                return ok(c);
            }
            case "delBindCar":
            case "setCarRemark": {
                JsonArray cars = u.getAsJsonArray("cars");
                for (int i = 0; i < cars.size(); i++)
                    if (same(cars.get(i).getAsJsonObject(), p)) {
                        if (name.equals("delBindCar")) cars.remove(i);
                        else cars.get(i).getAsJsonObject().addProperty("remark", str(p, "remark"));
                        return ok(new JsonObject());
                    }
                return err("1", "未找到该车辆");
            }
            case "getParkingState": {
                JsonObject r = new JsonObject();
                r.addProperty("isParked", false);
                for (JsonElement e : st.getAsJsonArray("sessions")) {
                    JsonObject s = e.getAsJsonObject();
                    if (!same(s, p)) continue;
                    r.addProperty("isParked", true);
                    r.addProperty("place", str(s, "place"));
                    r.addProperty("berthno", str(s, "berthno"));
                    r.addProperty("intime", str(s, "intime"));
                    r.addProperty("money", fee((System.currentTimeMillis() - ms(str(s, "intime"))) / 60000, str(s, "cartype")));
                }
                return ok(r);
            }
            case "getAppRepayListWithAccount": {
                JsonArray groups = new JsonArray();
                for (JsonElement ae : st.getAsJsonArray("accounts")) {
                    JsonObject g = ae.getAsJsonObject().deepCopy();
                    JsonArray list = new JsonArray();
                    int total = 0;
                    for (JsonObject b : bills(p))
                        if (!b.get("paid").getAsBoolean() && str(b, "paymentAccountId").equals(str(g, "paymentAccountId"))) {
                            list.add(b);
                            total += Integer.parseInt(str(b, "cost"));
                        }
                    if (list.size() == 0) continue;
                    g.addProperty("totalFee", total + "");
                    g.addProperty("count", list.size() + "");
                    g.add("repayList", list);
                    groups.add(g);
                }
                return whole(page(groups, p));
            }
            case "getNewConsumeRecords": {
                JsonArray all = new JsonArray();
                String from = str(p, "starttime"), to = str(p, "endtime");
                for (JsonObject b : bills(p)) {
                    String day = str(b, "intime").substring(0, 10);
                    if ((from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)) all.add(b);
                }
                JsonObject r = new JsonObject();
                r.add("records", page(all, p));
                return ok(r);
            }
            case "getAppPayRecord": {
                JsonObject last = null;
                for (JsonObject b : bills(p))
                    if (!b.get("paid").getAsBoolean() && ms(str(b, "intime")) > System.currentTimeMillis() - 86400000L) {
                        last = b;
                        break;
                    }
                if (last == null) return err("0", "没有欠费记录");
                JsonObject r = last.deepCopy();
                r.addProperty("totalFee", str(last, "cost"));
                r.addProperty("count", "1");
                for (JsonElement ae : st.getAsJsonArray("accounts"))
                    if (str(ae.getAsJsonObject(), "paymentAccountId").equals(str(last, "paymentAccountId")))
                        r.addProperty("paymentAccountName", str(ae.getAsJsonObject(), "paymentAccountName"));
                return whole(r);
            }
            case "getAlipayOrder":
            case "createNewAliPayOrder":
            case "createNewWxPayOrder": {
                JsonArray nos = p.has("accountnoList") ? p.getAsJsonArray("accountnoList") : new JsonArray();
                if (p.has("accountno")) nos.add(str(p, "accountno"));
                JsonObject o = order(u, nos, name, p);
                if (o == null) return err("1", "账单不存在或已缴费");
                if (!name.equals("createNewWxPayOrder")) {
                    JsonObject r = ok(new JsonObject());
                    r.addProperty("result", "app_id=YOUR_ALIPAY_APP_ID&out_trade_no=" + str(o, "orderId")
                            + "&total_amount=" + str(o, "total") + "&subject=停车费");
                    return r;
                }
                JsonObject r = new JsonObject();
                r.addProperty("appid", "YOUR_WX_APP_ID");
                r.addProperty("partnerid", "YOUR_WX_PARTNER_ID");
                r.addProperty("prepayid", str(o, "orderId"));
                r.addProperty("package", "Sign=WXPay");
                r.addProperty("noncestr", Long.toHexString(rnd.nextLong()));
                r.addProperty("timestamp", System.currentTimeMillis() / 1000 + "");
                // This sign is QkReqUtils.getSign over prepayid, noncestr and timestamp joined
                // together, not the signature WeChat Pay checks over all the sorted parameters.
                r.addProperty("sign", QkReqUtils.getSign(APP_KEY, APP_SECRET, str(r, "prepayid") + str(r, "noncestr") + str(r, "timestamp")));
                return ok(r);
            }
            case "getNearParkListByLocation": {
                double lat = p.get("latitude").getAsDouble(), lng = p.get("longitude").getAsDouble();
                List<JsonObject> near = new ArrayList<>();
                for (JsonElement e : st.getAsJsonArray("parks")) {
                    JsonObject k = e.getAsJsonObject().deepCopy();
                    double d = dist(lat, lng, k.get("park_lati").getAsDouble(), k.get("park_long").getAsDouble());
                    k.addProperty("distance", Math.round(d));
                    if (d <= st.get("nearRadiusMeters").getAsDouble()) near.add(k);
                }
                near.sort((a, b) -> Long.compare(a.get("distance").getAsLong(), b.get("distance").getAsLong()));
                JsonArray list = new JsonArray();
                near.forEach(list::add);
                JsonObject r = new JsonObject();
                r.add("dataList", list);
                return ok(r);
            }
            case "getNews": {
                JsonObject r = new JsonObject();
                r.addProperty("page", p.has("page") ? str(p, "page") : "1");
                JsonArray list = page(st.getAsJsonArray("news"), p);
                r.add("datalist", list);
                return list.size() == 0 ? err("0", "") : ok(r);
            }
            case "getTrafficViolations": {
                JsonArray all = new JsonArray();
                for (JsonElement e : st.getAsJsonArray("violations"))
                    if (str(e.getAsJsonObject(), "plateNo").equals(str(p, "plateno"))) all.add(e);
                int count = p.has("count") ? p.get("count").getAsInt() : 10, pg = p.has("page") ? p.get("page").getAsInt() : 1;
                JsonObject r = new JsonObject();
                r.addProperty("count", all.size());
                r.addProperty("hasMore", pg * count < all.size());
                r.addProperty("pageNum", (all.size() + count - 1) / count);
                r.add("trafficViolations", page(all, p));
                return all.size() == 0 ? err("0", "") : whole(r);
            }
            case "getUserinfo": {
                JsonObject r = new JsonObject();
                for (String k : new String[]{"sex", "username", "email", "phone"}) r.addProperty(k, str(u, k));
                return ok(r);
            }
            case "updateUserinfo":
                for (String k : new String[]{"sex", "username", "email"}) if (p.has(k)) u.addProperty(k, str(p, k));
                return ok(new JsonObject());
            case "changePassword":
                if (!str(u, "password").equals(str(p, "oldPassword"))) return err("1", "原密码错误");
                u.addProperty("password", str(p, "newPassword"));
                return ok(new JsonObject());
            case "saveAdvice": {
                JsonObject a = new JsonObject();
                a.addProperty("phone", str(u, "phone"));
                a.addProperty("content", str(p, "content"));
                a.addProperty("time", fmt(System.currentTimeMillis()));
                st.getAsJsonArray("advice").add(a);
                return ok(new JsonObject());
            }
            case "smsSendMessage": {
                JsonObject r = new JsonObject();
                r.addProperty("errMsg", "发送成功");
                r.addProperty("result", true);
                // The code is printed to stdout instead of being sent as a text message; tests can
                // read it back through lastSmsCode.
                System.out.println("[StubServer] SMS code for " + str(p, "phone") + ": " + newCode("smsCodes", str(p, "phone")));
                return r;
            }
            case "smsCodeVerify": {
                boolean okCode = check("smsCodes", str(p, "phone"), str(p, "verifyCode"));
                if (okCode) st.getAsJsonArray("verifiedPhones").add(str(p, "phone"));
                JsonObject r = new JsonObject();
                r.addProperty("code", okCode ? 1 : 0);
                r.addProperty("errMsg", okCode ? "验证成功" : "验证码错误");
                return r;
            }
            case "sendAppAndWxEmail":
                if (!str(u, "email").equals(str(p, "email"))) return err("1", "邮箱与账号不符");
                // As with SMS, the code is only printed, and lastEmailCode returns it. Success is
                // reported through err with code 0.
                System.out.println("[StubServer] e-mail code for " + str(p, "email") + ": " + newCode("emailCodes", str(p, "email")));
                return err("0", "发送成功");
            case "verifyAppAndWxEmail":
                return check("emailCodes", str(p, "email"), str(p, "verifyCode")) ? err("0", "验证成功") : err("1", "验证码错误");
            case "updateUserPhone": {
                String phone = str(p, "phone");
                if (!st.getAsJsonArray("verifiedPhones").remove(p.get("phone"))) return err("1", "请先验证新手机号");
                if (userBy("phone", phone) != null) return err("2", "该手机号已被使用");
                u.addProperty("phone", phone);
                return err("0", "修改成功");
            }
            default:
                return err("404", "接口不存在");
        }
    }

    private JsonObject getLastVersion(Map<String, String> q) {
        JsonObject v = st.getAsJsonObject("version");
        int last;
        try {
            last = Integer.parseInt(q.get("lastVersion"));
        } catch (NumberFormatException e) {
            last = 0;
        }
        if (last < v.get("versionCode").getAsInt()) return whole(v);
        JsonObject r = err("88", "已经是最新版本了");
        r.add("result", v);
        return r;
    }

    /** An order over unpaid bills; the bills stay unpaid (the payment apps are stand-ins that answer unpaid). */
    private JsonObject order(JsonObject u, JsonArray nos, String channel, JsonObject p) {
        int total = 0;
        for (JsonElement no : nos) {
            JsonObject b = null;
            for (JsonElement e : st.getAsJsonArray("bills"))
                if (str(e.getAsJsonObject(), "account_no").equals(no.getAsString()) && !e.getAsJsonObject().get("paid").getAsBoolean())
                    b = e.getAsJsonObject();
            if (b == null) return null;
            total += Integer.parseInt(str(b, "cost"));
        }
        if (nos.size() == 0) return null;
        JsonObject o = new JsonObject();
        // The order id is the current time plus a random number from 1000 to 9999; no payment
        // service is contacted and no bill is marked paid.
        o.addProperty("orderId", "JN" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (1000 + rnd.nextInt(9000)));
        o.addProperty("channel", channel);
        o.addProperty("phone", str(u, "phone"));
        o.add("accountnoList", nos);
        o.addProperty("total", total + "");
        for (String k : new String[]{"payType", "payclient", "paymentAccountId"}) if (p.has(k)) o.add(k, p.get(k));
        st.getAsJsonArray("orders").add(o);
        return o;
    }

    private byte[] file(String name) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        if (name.endsWith(".png")) {
            // Any .png name gets a made-up 160×120 image: a colour taken from the name's hash,
            // with the OR keeping every channel at 0x40 or more, and a white box in the middle.
            int c = 0x404040 | (name.hashCode() & 0xBFBFBF);
            BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 160; x++)
                for (int y = 0; y < 120; y++)
                    img.setRGB(x, y, x > 40 && x < 120 && y > 30 && y < 90 ? 0xFFFFFF : c);
            ImageIO.write(img, "png", bo);
            return bo.toByteArray();
        }
        // Every .apk name gets the same 22 fixed bytes, not a built package.
        if (name.endsWith(".apk")) return new byte[]{'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        // News pages are built from the seeded title and brief of the item whose orignurl ends
        // with the name; any other name gives null, which handle turns into a 404.
        for (JsonElement e : st.getAsJsonArray("news"))
            if (str(e.getAsJsonObject(), "orignurl").endsWith("/" + name))
                return ("<html><head><meta charset=\"utf-8\"><title>" + str(e.getAsJsonObject(), "title") + "</title></head><body><h3>"
                        + str(e.getAsJsonObject(), "title") + "</h3><p>" + str(e.getAsJsonObject(), "brief") + "</p></body></html>")
                        .getBytes(StandardCharsets.UTF_8);
        return null;
    }

    /** Bills of the plate (and car type, when given), newest first. */
    private List<JsonObject> bills(JsonObject p) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : st.getAsJsonArray("bills"))
            if (same(e.getAsJsonObject(), p)) r.add(e.getAsJsonObject());
        r.sort((a, b) -> str(b, "intime").compareTo(str(a, "intime")));
        return r;
    }

    private static JsonArray page(JsonArray all, JsonObject p) {
        int count = p.has("count") ? p.get("count").getAsInt() : 10, pg = p.has("page") ? p.get("page").getAsInt() : 1;
        JsonArray r = new JsonArray();
        for (int i = (pg - 1) * count; i >= 0 && i < all.size() && i < pg * count; i++) r.add(all.get(i));
        return r;
    }

    private String token(JsonObject u) {
        String t = Long.toHexString(rnd.nextLong()) + Long.toHexString(rnd.nextLong());
        st.getAsJsonObject("tokens").addProperty(t, indexOf(st.getAsJsonArray("users"), u));
        return t;
    }

    private static int indexOf(JsonArray a, JsonObject o) {
        for (int i = 0; i < a.size(); i++) if (a.get(i) == o) return i;
        return -1;
    }

    private String newCode(String map, String key) {
        String c = String.format("%06d", rnd.nextInt(1000000));
        JsonObject e = new JsonObject();
        e.addProperty("code", c);
        e.addProperty("used", false);
        st.getAsJsonObject(map).add(key, e);
        return c;
    }

    private boolean check(String map, String key, String code) {
        JsonObject e = st.getAsJsonObject(map).getAsJsonObject(key);
        if (e == null || e.get("used").getAsBoolean() || !str(e, "code").equals(code)) return false;
        e.addProperty("used", true);
        return true;
    }

    private static String code(JsonObject map, String key) {
        return map.has(key) ? str(map.getAsJsonObject(key), "code") : null;
    }

    private JsonObject userBy(String k, String v) {
        for (JsonElement e : st.getAsJsonArray("users"))
            if (str(e.getAsJsonObject(), k).equals(v)) return e.getAsJsonObject();
        return null;
    }

    /** Same plate, and same car type when both name one. */
    private static boolean same(JsonObject o, JsonObject p) {
        return str(o, "plateno").equals(str(p, "plateno"))
                && (!o.has("cartype") || !p.has("cartype") || str(o, "cartype").equals(str(p, "cartype")));
    }

    private String fee(long minutes, String cartype) {
        JsonObject f = st.getAsJsonObject("fee");
        JsonElement perHour = f.getAsJsonObject("perHour").get(cartype);
        if (minutes <= f.get("freeMinutes").getAsLong()) return "0";
        return (minutes + 59) / 60 * (perHour == null ? f.getAsJsonObject("perHour").get("02") : perHour).getAsInt() + "";
    }

    private static double dist(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static String fmt(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    private static long ms(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null)
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                try {
                    if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                } catch (IOException ignored) {
                }
            }
        return m;
    }

    /** QuickReq answer: the result as JSON text. */
    private static JsonObject ok(JsonElement result) {
        JsonObject r = err("0", "");
        r.addProperty("result", result.toString());
        return r;
    }

    /** Answer decoded whole into the caller's class: the result as a JSON value. */
    private static JsonObject whole(JsonElement result) {
        JsonObject r = err("0", "");
        r.add("result", result);
        return r;
    }

    private static JsonObject err(String code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("errMsg", msg);
        return r;
    }
}
