/*
 * Stand-in for the app's backend, which can't be had (compiled with the tests, no part of the app).
 * A small HTTP server on 127.0.0.1 (JDK HttpServer + Gson) serving every HomeApiService endpoint and
 * DeceasedApi's list from in-memory state seeded by seed.json: it issues tokens, keeps each user's
 * pet, gold, guide step, missions, sign-ins, focus records, purchases, scene in use, orders, feedback
 * and push binding, and computes every answer from the request, the caller's YQW-Token and that
 * state. It checks the HMAC-SHA1 signature SignatureInterceptor sends, and serves the small files its
 * links point at (the update APK, pet animations, images, a pay page).
 */
package com.velviria.cute.pet;

import app.net.ApiClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class PetServer {

    /** A refused request: business failures answer HTTP 200 with code; protocol ones another HTTP status. */
    static final class Fail extends RuntimeException {
        final int code, http;
        Fail(int code, String msg) { this(code, msg, 200); }
        Fail(int code, String msg, int http) { super(msg); this.code = code; this.http = http; }
    }

    static final class Pet {
        int id, petId, level = 1, value, eatLength;
        long eatStart;
        String name, foodImage = "";
    }

    static final class Focus {
        long startedAt, day;
        int length;
        boolean guide, success;
    }

    static final class User {
        String uid, nickname, phone;
        int gold, guideStep, guideOk, signStreak, caressToday;
        long lastSignDay = Long.MIN_VALUE / 2, dailyDay, caressDay;
        int sceneInUse;
        final List<Pet> pets = new ArrayList<>();
        final Set<Integer> scenes = new HashSet<>(), received = new HashSet<>();
        final Map<Integer, Integer> done = new HashMap<>();
        final List<Focus> focusRecords = new ArrayList<>();
        Focus focus;
        Map<String, Object> push;
    }

    static final class Order {
        String no;
        User user;
        JsonObject option;
        boolean paid, credited;
    }

    private static final Pattern SIGNATURE = Pattern.compile("signature=\"([^\"]*)\"");

    private final String appKey;
    private final JsonObject seed;
    private final byte[] apk;
    private final Map<String, byte[]> png = new HashMap<>();
    private final Set<String> files = new HashSet<>();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final Set<String> open = Set.of("/home/visitor_login", "/home/send_code", "/home/phone_login");
    private final Map<String, User> tokens = new HashMap<>(), phones = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    private final Random random = new Random();
    private int nextUid = 10001, nextPetId = 1, nextOrder = 1;
    private HttpServer http;
    private String url;

    public PetServer() { this(ApiClient.appKey); }

    public PetServer(String appKey) {
        this.appKey = appKey;
        try (InputStream in = PetServer.class.getResourceAsStream("/seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("seed.json", e);
        }
        // One one-colour APNG per kind of image (the part of its name before '_'): pet, background, food ...
        seed.getAsJsonObject("png_base64").entrySet().forEach(e -> {
            for (String kind : e.getKey().split(" ")) png.put(kind, Base64.getDecoder().decode(e.getValue().getAsString()));
        });
        // The file served at /download/app.apk is this seed text in UTF-8, not a package built
        // from the app.
        apk = seed.get("apk_text").getAsString().getBytes(StandardCharsets.UTF_8);
        collectFiles(seed);
        routes();
    }

    // ---- public API -------------------------------------------------------------------------

    /** Starts on 127.0.0.1 at a free port; returns url(). */
    public String start() { return start(0); }

    synchronized String start(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        http.createContext("/", this::handle);
        http.start();
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        return url;
    }

    public void stop() { if (http != null) http.stop(0); }

    /** "http://127.0.0.1:PORT/" */
    public String url() { return url; }

    /** The code send-code last issued for this phone, or null. */
    public synchronized String lastCode(String phone) { return codes.get(phone); }

    /** Marks an order paid, as the payment provider would; false if there is no such order. */
    public synchronized boolean markPaid(String outTradeNo) {
        Order o = orders.get(outTradeNo);
        if (o != null) o.paid = true;
        return o != null;
    }

    /** Publishes another version for the "android" system (seed holds the first). */
    public synchronized void setAppVersion(int version, boolean force) {
        JsonObject a = seed.getAsJsonObject("app_update").getAsJsonObject("android");
        a.addProperty("version", version);
        a.addProperty("is_force", force);
    }

    public static void main(String[] args) {
        PetServer server = new PetServer();
        System.out.println("PetServer listening at " + server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }

    // ---- HTTP -------------------------------------------------------------------------------

    private final class Req {
        final Map<String, String> p = new HashMap<>();
        final String token;
        Req(String token) { this.token = token; }
        String str(String name) {
            String v = p.get(name);
            if (v == null) throw new Fail(40000, "缺少参数：" + name);
            return v;
        }
        int num(String name) { return (int) lng(name); }
        long lng(String name) {
            try { return Long.parseLong(str(name).trim()); }
            catch (NumberFormatException e) { throw new Fail(40000, "参数错误：" + name); }
        }
        User user() {
            User u = token == null ? null : tokens.get(token);
            if (u == null) throw new Fail(40100, "登录已失效，请重新登录");
            return u;
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/download/") || path.startsWith("/anim/") || path.startsWith("/img/") || path.startsWith("/pay/")) {
                serveFile(ex, path);
                return;
            }
            Function<Req, Object> route = routes.get(ex.getRequestMethod() + " " + path);
            if (route == null) {
                boolean other = routes.containsKey("GET " + path) || routes.containsKey("POST " + path);
                throw other ? new Fail(405, "请求方式错误", 405) : new Fail(404, "接口不存在", 404);
            }
            if (!signed(ex)) throw new Fail(401, "签名校验失败", 401);
            Req r = new Req(ex.getRequestHeaders().getFirst("YQW-Token"));
            parse(ex.getRequestURI().getRawQuery(), r.p);
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), r.p);
            if (!open.contains(path)) r.user();
            Object data = route.apply(r);
            json(ex, 200, 200, "success", data);
        } catch (Fail f) {
            json(ex, f.http, f.code, f.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            json(ex, 500, 500, "服务器开小差了", null);
        }
    }

    private static void parse(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /**
     * SignatureInterceptor signs "date: <date>\n<METHOD> <path> HTTP/1.1" with HMAC-SHA1 (Base64).
     * Its path is the URL minus "scheme://host", so a URL with a port keeps ":PORT" in front; the
     * request target alone (what its comment describes) is accepted too. The signed date is the
     * Date header's.
     */
    private boolean signed(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String date = ex.getRequestHeaders().getFirst("Date");
        if (auth == null || date == null) return false;
        Matcher m = SIGNATURE.matcher(auth);
        if (!m.find()) return false;
        String query = ex.getRequestURI().getRawQuery();
        String target = ex.getRequestURI().getRawPath() + (query == null ? "" : "?" + query);
        for (String t : List.of(target, ":" + http.getAddress().getPort() + target)) {
            if (hmac("date: " + date + "\n" + ex.getRequestMethod() + " " + t + " HTTP/1.1").equals(m.group(1))) return true;
        }
        return false;
    }

    private String hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(appKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void json(HttpExchange ex, int status, int code, String msg, Object data) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("msg", msg);
        body.put("data", data);
        send(ex, status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.indexOf('/', 1) + 1);
        if (path.equals("/download/app.apk")) {
            send(ex, 200, "application/vnd.android.package-archive", apk);
        } else if (!path.startsWith("/pay/") && files.contains(name)) {
            send(ex, 200, "image/png", png.get(name.substring(0, name.indexOf('_'))));
        } else if (path.startsWith("/pay/") && orders.containsKey(name)) {
            Order o = orders.get(name);
            String page = "<html><body><p>订单 " + o.no + "：" + o.option.get("description").getAsString()
                    + "，¥" + o.option.get("price").getAsString() + "，" + (o.paid ? "已支付" : "待支付") + "</p></body></html>";
            send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- seed helpers -----------------------------------------------------------------------

    private void collectFiles(JsonElement e) {
        if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(x -> collectFiles(x.getValue()));
        else if (e.isJsonArray()) e.getAsJsonArray().forEach(this::collectFiles);
        else if (e.isJsonPrimitive() && e.getAsString().endsWith(".png")) files.add(e.getAsString());
    }

    private static int i(JsonObject o, String k) { return o.get(k).getAsInt(); }

    private static String s(JsonObject o, String k) { return o.get(k).getAsString(); }

    private String img(String name) { return name.isEmpty() ? "" : url + "img/" + name; }

    private JsonObject find(String list, int id) {
        for (JsonElement e : seed.getAsJsonArray(list)) if (i(e.getAsJsonObject(), "id") == id) return e.getAsJsonObject();
        return null;
    }

    private static long today() { return LocalDate.now().toEpochDay(); }

    private static long now() { return System.currentTimeMillis() / 1000; }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    private static Map<String, Object> list(List<?> items) { return map("list", items); }

    // ---- rules ------------------------------------------------------------------------------

    private User newUser(String phone) {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.phone = phone;
        u.nickname = phone == null ? "游客" + u.uid : "用户" + phone.substring(Math.max(0, phone.length() - 4));
        u.gold = i(seed, "new_user_gold");
        u.dailyDay = today();
        if (phone != null) phones.put(phone, u);
        return u;
    }

    private Map<String, Object> login(User u, String token) {
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, u);
        }
        return map("token", token, "nickname", u.nickname);
    }

    private Pet pet(User u, int id) {
        for (Pet p : u.pets) if (p.id == id) return p;
        throw new Fail(47010, "宠物不存在");
    }

    private JsonObject level(int level) {
        JsonArray levels = seed.getAsJsonArray("levels");
        return levels.get(Math.min(level, levels.size()) - 1).getAsJsonObject();
    }

    private void addValue(Pet p, int n) {
        int top = seed.getAsJsonArray("levels").size();
        p.value += n;
        while (p.level < top && p.value >= i(level(p.level), "max_value")) {
            p.value -= i(level(p.level), "max_value");
            p.level++;
        }
        if (p.level == top) p.value = Math.min(p.value, i(level(top), "max_value"));
    }

    private boolean eating(Pet p) { return now() < p.eatStart + p.eatLength; }

    private Map<String, Object> petInfo(User u, Pet p) {
        JsonObject kind = find("pets", p.petId);
        return map("id", p.id, "uid", u.uid, "pet_id", p.petId, "state", 1, "level", p.level,
                "level_max_pet_value", i(level(p.level), "max_value"), "pet_value", p.value, "pet_name", p.name,
                "pet_icon", img(s(kind, "icon")), "image", img(s(kind, "image")), "level_name", s(level(p.level), "name"),
                "pet_eat_info", map("eat_state", eating(p) ? 1 : 0, "eat_start_time", (int) p.eatStart,
                        "eat_length_time", p.eatLength, "food_image", p.foodImage),
                "pet_animation_list", map("wait_eat_animation", anims(kind, "wait_eat", true),
                        "eating_animation", anims(kind, "eating", true), "caress_animation", anims(kind, "caress", true),
                        "eye_animation", anims(kind, "eye", true)));
    }

    /** Links to a pet's animation files, as AnimData objects or plain strings. */
    private List<Object> anims(JsonObject kind, String key, boolean wrap) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : kind.getAsJsonArray(key)) {
            String link = url + "anim/" + e.getAsString();
            out.add(wrap ? map("data", link) : link);
        }
        return out;
    }

    /** Daily missions start again each day. */
    private void resetDaily(User u) {
        if (u.dailyDay == today()) return;
        for (JsonElement e : seed.getAsJsonArray("missions")) {
            JsonObject m = e.getAsJsonObject();
            if (s(m, "kind").equals("daily")) {
                u.done.remove(i(m, "id"));
                u.received.remove(i(m, "id"));
            }
        }
        u.dailyDay = today();
    }

    private int taskState(User u, JsonObject m) {
        if (u.received.contains(i(m, "id"))) return 2;
        return u.done.getOrDefault(i(m, "id"), 0) >= i(m, "num") ? 1 : 0;
    }

    /** Something the user did counts toward the missions that wait for it. */
    private void event(User u, String name) {
        resetDaily(u);
        for (JsonElement e : seed.getAsJsonArray("missions")) {
            JsonObject m = e.getAsJsonObject();
            if (s(m, "event").equals(name) && taskState(u, m) == 0) u.done.merge(i(m, "id"), 1, Integer::sum);
        }
    }

    private int signStreak(User u) { return u.lastSignDay >= today() - 1 ? u.signStreak : 0; }

    private void routes() {
        routes.put("POST /home/visitor_login", r -> login(newUser(null), null));

        routes.put("POST /home/send_code", r -> {
            String phone = r.str("phone").trim();
            r.str("area");
            if (phone.isEmpty()) throw new Fail(47003, "请输入手机号");
            String code = String.format("%06d", random.nextInt(1_000_000));
            codes.put(phone, code);
            // The code goes only to standard output and to lastCode(). No text message is sent, so
            // a caller must read the code from one of those to pass phone_login.
            System.out.println("SMS to " + phone + ": " + code);
            return null;
        });

        routes.put("POST /home/phone_login", r -> {
            String phone = r.str("phone").trim(), code = r.str("code").trim(), bind = r.str("is_bind");
            r.str("area");
            if (code.isEmpty() || !code.equals(codes.get(phone))) throw new Fail(47001, "验证码错误");
            if (bind.equals("1")) {
                User u = r.user(), other = phones.get(phone);
                if (other != null && other != u) throw new Fail(47002, "该手机号已绑定其他账号");
                codes.remove(phone);
                if (u.phone != null) phones.remove(u.phone);
                u.phone = phone;
                phones.put(phone, u);
                return login(u, r.token);
            }
            if (!bind.equals("0")) throw new Fail(40000, "参数错误：is_bind");
            codes.remove(phone);
            User u = phones.get(phone);
            return login(u != null ? u : newUser(phone), null);
        });

        routes.put("POST /home/logout", r -> {
            tokens.remove(r.token);
            return null;
        });

        routes.put("GET /home/data_info", r -> {
            User u = r.user();
            List<Object> pets = new ArrayList<>();
            for (Pet p : u.pets) pets.add(petInfo(u, p));
            String back = u.sceneInUse == 0 ? s(seed, "default_back_image") : s(find("goods", u.sceneInUse), "back_image");
            return map("user_info", map("uid", u.uid, "nickname", u.nickname, "is_bind_mobile", u.phone != null,
                    "new_user_guide_ok", u.guideOk, "guide_step", u.guideStep), "user_pet_info_list", pets, "back_image", img(back));
        });

        routes.put("GET /home/pet_list", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("pets")) {
                JsonObject kind = e.getAsJsonObject();
                List<Object> all = new ArrayList<>();
                for (String k : List.of("wait_eat", "eating", "caress", "eye")) all.addAll(anims(kind, k, false));
                out.add(map("id", i(kind, "id"), "nickname", s(kind, "nickname"), "animation", all));
            }
            return list(out);
        });

        routes.put("POST /home/receive_pet", r -> {
            User u = r.user();
            String name = r.str("name").trim();
            int id = r.num("id");
            if (name.isEmpty()) throw new Fail(47012, "请给宠物取个名字");
            if (find("pets", id) == null) throw new Fail(47010, "宠物不存在");
            if (!u.pets.isEmpty()) throw new Fail(47011, "已经领养过宠物了");
            Pet p = new Pet();
            p.id = nextPetId++;
            p.petId = id;
            p.name = name;
            u.pets.add(p);
            if (u.guideOk == 0 && u.guideStep == 0) u.guideStep = 1;
            return null;
        });

        routes.put("POST /home/change_name", r -> {
            Pet p = pet(r.user(), r.num("user_pet_id"));
            String name = r.str("name").trim();
            if (name.isEmpty()) throw new Fail(47012, "名字不能为空");
            p.name = name;
            return null;
        });

        routes.put("POST /home/add_value", r -> {
            User u = r.user();
            Pet p = pet(u, r.num("id"));
            if (u.caressDay != today()) {
                u.caressDay = today();
                u.caressToday = 0;
            }
            if (u.caressToday >= i(seed, "add_value_daily_max")) throw new Fail(47013, "今天已经摸够啦，明天再来吧");
            u.caressToday++;
            int add = i(seed, "add_value");
            addValue(p, add);
            event(u, "add_value");
            return map("pet_value", p.value, "level_max_pet_value", i(level(p.level), "max_value"), "add_pet_value", add);
        });

        routes.put("GET /home/word_data", r -> {
            Pet p = pet(r.user(), r.num("id"));
            JsonElement words = seed.getAsJsonObject("words").get(String.valueOf(r.num("scene")));
            if (words == null) return map("list", null);
            Map<String, Object> info = new LinkedHashMap<>();
            for (String k : List.of("normal", "special", "eating", "absorbed")) {
                List<Object> texts = new ArrayList<>();
                for (JsonElement w : words.getAsJsonObject().getAsJsonArray(k)) texts.add(map("data", w.getAsString().replace("{name}", p.name)));
                info.put(k.equals("absorbed") ? "absorbed_toast_list" : k + "_text_list", texts);
            }
            return map("list", info);
        });

        routes.put("POST /home/guide_step", r -> {
            User u = r.user();
            u.guideStep = r.num("step");
            u.guideOk = r.num("is_finish") == 1 ? 1 : 0;
            return null;
        });

        routes.put("GET /home/gold", r -> map("cat_coin", r.user().gold));

        routes.put("GET /home/gold_charge_list", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("charges")) {
                JsonObject c = e.getAsJsonObject();
                out.add(map("id", i(c, "id"), "pay_id", s(c, "pay_id"), "type", i(c, "type"), "num", i(c, "num"),
                        "present_num", i(c, "present_num"), "icon", img(s(c, "icon")), "top_icon", img(s(c, "top_icon")),
                        "price", s(c, "price"), "description", s(c, "description")));
            }
            return list(out);
        });

        routes.put("POST /home/recharge", r -> {
            User u = r.user();
            JsonObject c = find("charges", r.num("id"));
            if (c == null) throw new Fail(47050, "充值档位不存在");
            Order o = new Order();
            o.no = "PO" + new SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + String.format("%04d", nextOrder++);
            o.user = u;
            o.option = c;
            orders.put(o.no, o);
            // Every pay link leads to this server's /pay/ page, which only shows the order and
            // whether it is paid. No payment is taken there, and verify_order keeps answering
            // 47052 until markPaid is called for the order.
            String pay = url + "pay/" + o.no;
            return map("third_order_id", "", "out_trade_no", o.no, "default_url", pay, "pay_url", pay + "?way=wx",
                    "alipay_pay_url", pay + "?way=alipay", "wechat_pay_url", pay + "?way=wx",
                    "alipay_parameters", "out_trade_no=" + o.no + "&total_amount=" + s(c, "price") + "&subject=" + s(c, "description"),
                    "is_free", false);
        });

        routes.put("GET /home/verify_order", r -> {
            User u = r.user();
            Order o = orders.get(r.str("order_id"));
            if (o == null || o.user != u) throw new Fail(47051, "订单不存在");
            if (!o.paid) throw new Fail(47052, "订单尚未支付");
            if (!o.credited) {
                o.credited = true;
                u.gold += i(o.option, "num") + i(o.option, "present_num");
            }
            return map("out_trade_no", o.no, "cat_coin", u.gold);
        });

        routes.put("GET /home/shop_list", r -> {
            User u = r.user();
            int type = r.num("type");
            List<Object> out = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("goods")) {
                JsonObject g = e.getAsJsonObject();
                if (i(g, "type") != type) continue;
                out.add(map("id", i(g, "id"), "type", type, "name", s(g, "name"), "image", img(s(g, "image")),
                        "cat_coin", i(g, "cat_coin"), "state", 1, "level", i(g, "level"),
                        "use_now", u.sceneInUse == i(g, "id"), "is_buy", u.scenes.contains(i(g, "id"))));
            }
            return list(out);
        });

        routes.put("POST /home/buy_goods", r -> {
            User u = r.user();
            JsonObject g = find("goods", r.num("goods_id"));
            Pet p = pet(u, r.num("user_pet_id"));
            int guide = r.num("is_guide");
            if (g == null) throw new Fail(47014, "商品不存在");
            if (i(g, "level") > p.level) throw new Fail(47016, "等级不足，无法购买");
            boolean food = i(g, "type") == 1;
            if (food && eating(p)) throw new Fail(47018, "宠物正在吃东西，稍后再喂吧");
            if (!food && u.scenes.contains(i(g, "id"))) throw new Fail(47017, "已经拥有该场景了");
            if (u.gold < i(g, "cat_coin")) throw new Fail(47015, "金币不足，快去充值吧");
            u.gold -= i(g, "cat_coin");
            if (!food) {
                u.scenes.add(i(g, "id"));
                return map("add_pet_value", 0);
            }
            p.eatStart = now();
            p.eatLength = i(g, "eat_time");
            p.foodImage = img(s(g, "image"));
            addValue(p, i(g, "add_pet_value"));
            event(u, "feed");
            if (guide == 1 && u.guideOk == 0 && u.guideStep == 2) u.guideStep = 3;
            return map("add_pet_value", i(g, "add_pet_value"));
        });

        routes.put("POST /home/use_goods", r -> {
            User u = r.user();
            JsonObject g = find("goods", r.num("goods_id"));
            if (g == null) throw new Fail(47014, "商品不存在");
            if (i(g, "type") != 2 || !u.scenes.contains(i(g, "id"))) throw new Fail(47019, "请先购买该场景");
            u.sceneInUse = i(g, "id");
            return null;
        });

        routes.put("GET /home/mission_list", r -> {
            User u = r.user();
            resetDaily(u);
            List<Object> fresh = new ArrayList<>(), daily = new ArrayList<>();
            int waiting = 0;
            for (JsonElement e : seed.getAsJsonArray("missions")) {
                JsonObject m = e.getAsJsonObject();
                int state = taskState(u, m);
                if (state == 1) waiting++;
                (s(m, "kind").equals("new") ? fresh : daily).add(map("id", i(m, "id"), "data", s(m, "data"),
                        "action_data", gson.toJson(m.get("action_data")), "image", img(s(m, "image")), "task_state", state,
                        "num", i(m, "num"), "reward_cat_coin", i(m, "reward_cat_coin"),
                        "had_finish_num", Math.min(u.done.getOrDefault(i(m, "id"), 0), i(m, "num"))));
            }
            return map("new_user_task_list", fresh, "every_day_task_list", daily, "wait_receive_award_num", waiting);
        });

        routes.put("POST /home/finish_mission", r -> {
            User u = r.user();
            JsonObject m = find("missions", r.num("task_id"));
            if (m == null) throw new Fail(47020, "任务不存在");
            resetDaily(u);
            if (taskState(u, m) == 0) u.done.put(i(m, "id"), i(m, "num"));
            return null;
        });

        routes.put("POST /home/receive_mission", r -> {
            User u = r.user();
            JsonObject m = find("missions", r.num("task_id"));
            if (m == null) throw new Fail(47020, "任务不存在");
            resetDaily(u);
            int state = taskState(u, m);
            if (state == 0) throw new Fail(47021, "任务还没完成哦");
            if (state == 2) throw new Fail(47022, "奖励已经领取过了");
            u.received.add(i(m, "id"));
            u.gold += i(m, "reward_cat_coin");
            return map("cat_coin", u.gold);
        });

        routes.put("GET /home/sign_data", r -> {
            User u = r.user();
            pet(u, r.num("user_pet_id"));
            JsonObject sign = seed.getAsJsonObject("sign");
            int streak = signStreak(u);
            boolean signed = u.lastSignDay == today();
            int pos = signed ? (streak - 1) % 7 : streak % 7;
            List<Object> out = new ArrayList<>();
            JsonArray rewards = sign.getAsJsonArray("rewards");
            for (int k = 0; k < rewards.size(); k++) {
                JsonObject w = rewards.get(k).getAsJsonObject();
                out.add(map("title", s(w, "title"), "desc", s(w, "desc"), "image", img(s(w, "image")),
                        "wait_signin_mask", k == pos && !signed ? img(s(sign, "wait_mask")) : "",
                        "had_signin_mask", k < pos || (k == pos && signed) ? img(s(sign, "had_mask")) : ""));
            }
            return map("top_title", "已连续签到" + streak + "天", "today_signin_state", signed ? 1 : 0, "list", out);
        });

        routes.put("POST /home/sign", r -> {
            User u = r.user();
            pet(u, r.num("user_pet_id"));
            if (u.lastSignDay == today()) throw new Fail(47030, "今天已经签到过了");
            int streak = signStreak(u);
            JsonObject w = seed.getAsJsonObject("sign").getAsJsonArray("rewards").get(streak % 7).getAsJsonObject();
            u.signStreak = streak + 1;
            u.lastSignDay = today();
            u.gold += i(w, "coin");
            event(u, "sign");
            return map("cat_coin", u.gold);
        });

        routes.put("POST /home/start_focus", r -> {
            User u = r.user();
            Focus f = new Focus();
            f.startedAt = r.lng("started_at");
            f.length = r.num("length_time");
            f.guide = r.num("is_new_user_guide") == 1;
            if (f.length <= 0) throw new Fail(40000, "参数错误：length_time");
            f.day = today();
            u.focus = f;
            return null;
        });

        routes.put("POST /home/focus_success", r -> {
            User u = r.user();
            Focus f = u.focus;
            if (f == null) throw new Fail(47040, "没有进行中的专注");
            JsonObject rule = seed.getAsJsonObject("focus");
            int coins = f.guide ? i(rule, "guide_coin") : Math.max(1, f.length / 60) * i(rule, "coin_per_minute");
            f.success = true;
            u.focusRecords.add(f);
            u.focus = null;
            u.gold += coins;
            event(u, "focus_success");
            if (f.guide && u.guideOk == 0 && u.guideStep == 1) u.guideStep = 2;
            return map("coin_num", coins);
        });

        routes.put("POST /home/focus_fail", r -> {
            User u = r.user();
            if (u.focus == null) throw new Fail(47040, "没有进行中的专注");
            u.focusRecords.add(u.focus);
            u.focus = null;
            return null;
        });

        routes.put("GET /home/focus_info", r -> {
            User u = r.user();
            Set<Long> days = new HashSet<>();
            int length = 0, wins = 0, fails = 0;
            for (Focus f : u.focusRecords) {
                if (f.success) {
                    days.add(f.day);
                    length += f.length;
                    wins++;
                } else {
                    fails++;
                }
            }
            long d = days.contains(today()) ? today() : today() - 1;
            int run = 0;
            while (days.contains(d--)) run++;
            String msg = wins == 0 ? "还没有完成过专注，和宠物一起开始第一次吧" : "已累计专注" + length / 60 + "分钟，继续加油！";
            return map("insist_day", days.size(), "continuity_insist_day", run, "abs_length_time", length,
                    "abs_win_num", wins, "abs_fail_num", fails, "msg", msg);
        });

        routes.put("POST /home/bind_push", r -> {
            r.user().push = map("client_id", r.str("client_id"), "system_notice", r.num("system_notice"), "provider", r.str("provider"));
            return null;
        });

        routes.put("POST /home/remove_push", r -> {
            r.user().push = null;
            return null;
        });

        routes.put("GET /home/app_update", r -> {
            JsonElement e = seed.getAsJsonObject("app_update").get(r.str("system"));
            if (e == null) return null;
            JsonObject a = e.getAsJsonObject();
            return map("version", i(a, "version"), "is_force", a.get("is_force").getAsBoolean(),
                    "content", s(a, "content"), "link", url + "download/app.apk");
        });

        routes.put("POST /home/feedback", r -> {
            User u = r.user();
            String content = r.str("content").trim();
            if (content.isEmpty()) throw new Fail(47060, "请填写反馈内容");
            feedback.add(map("uid", u.uid, "content", content, "phone", r.str("phone"), "time", now()));
            return null;
        });

        routes.put("GET /machine/deceased/list", r -> {
            String serial = r.str("serial_id");
            int size = r.num("size");
            JsonElement held = seed.getAsJsonObject("deceased").get(serial);
            List<Object> out = new ArrayList<>();
            if (held != null) {
                for (JsonElement e : held.getAsJsonArray()) {
                    if (out.size() >= size) break;
                    out.add(e);
                }
            }
            return list(out);
        });
    }
}
