/*
 * Answers the app's backend calls from data.json, which is read once when the server is built and
 * then held only in memory. Accounts, sessions, validation codes, collections, praises, visit
 * counts and uploaded-file records made while it runs are lost when it stops, and the seed data
 * from data.json comes back on every start.
 */
package com.vb.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's backend: the farm API (base path "/") and the Luna API (base path
 * "/luna-web/", which serves the same calls), working in memory on the data in data.json beside
 * this file. Every answer is a JSON body with "code" ("0" on success) and "msg", as BaseModel
 * reads them; errors use HTTP 200 too, except unknown paths (404).
 * Each request is answered while holding this instance's monitor.
 * Run alone: mvn -q test-compile exec:java -Dexec.mainClass=com.vb.stub.server.StubServer -Dexec.classpathScope=test
 */
public class StubServer {
    public static final String SESSION_COOKIE = "NJSESSIONID";
    private static final String LUNA = "/luna-web";
    private static final long CODE_TTL = 5 * 60 * 1000L;
    /** The calls that need a signed-in user; without one they answer code "10001". */
    private static final Set<String> AUTH = new HashSet<>(Arrays.asList(
            "/user/info", "/user/infoV2", "/user/msg", "/user/collection", "/user/collections", "/user/praise"));

    private final HttpServer server;
    private final ExecutorService pool;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final byte[] signKey = new byte[32];
    private final Map<String, Route> routes = new HashMap<>();

    private final Data data;
    private final Map<String, Farm> farms = new LinkedHashMap<>();
    private final Map<String, Exp> exps = new LinkedHashMap<>();
    private final Map<String, Manager> managers = new HashMap<>();
    private final Map<String, City> cities = new HashMap<>();
    private final Map<String, City> cityOfCounty = new HashMap<>();
    private final Map<String, String> countyNames = new HashMap<>();

    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> smsTokens = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final List<String> outbox = new ArrayList<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, String> uploaded = new HashMap<>();
    private final Set<String> remotePaths = new HashSet<>();
    private byte[] apk;

    private StubServer(int port) throws IOException {
        data = load();
        index();
        // The upload-signing key is drawn at random on each start, not configured. A signature
        // handed out in one run was made with a key that no later run holds, and this server never
        // checks a signature it gave out.
        random.nextBytes(signKey);
        // The socket is bound to the loopback address, so only clients on the same machine can
        // reach this server.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);

        routes.put("/inner/remotePath", this::remotePath);
        routes.put("/inner/upload/sign", this::uploadSign);
        routes.put("/inner/uploadFileCos", this::saveMd5);
        routes.put("/common/sms/token", this::smsToken);
        routes.put("/common/sms/sendValidation", this::sendValidation);
        routes.put("/common/version/latest", this::version);
        routes.put("/common/options/{id}", this::options);
        routes.put("/login", this::login);
        routes.put("/regist", this::regist);
        routes.put("/resetPassword", this::resetPassword);
        routes.put("/logout", this::logout);
        routes.put("/user/info", this::userInfo);
        routes.put("/user/infoV2", this::modifyUserInfo);
        routes.put("/user/msg", this::messages);
        routes.put("/user/collection", this::collect);
        routes.put("/user/collections", this::collections);
        routes.put("/user/praise", this::praise);
        routes.put("/user/list", this::stories);
        routes.put("/user/detail", this::experience);
        routes.put("/user/visit", this::visit);
        routes.put("/user/managerDetail/{id}", this::manager);
        routes.put("/farm/area", r -> ok(data.provinces));
        routes.put("/farm/areaIds", this::areaIds);
        routes.put("/farm/h5", this::farmsByCategories);
        routes.put("/farm/h5/category", this::farmPage);
        routes.put("/farm/search/hotWords", this::hotWords);
        routes.put("/farm/merchant/{id}", this::merchant);
        routes.put("/farm/more/{id}", this::tips);
    }

    /** Starts on the loopback interface; port 0 takes a free port. */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stub server failed to start on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The last validation code sent to this mobile, or null. */
    public synchronized String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }

    /** Every SMS sent so far, oldest first, as "mobile target code". */
    public synchronized List<String> outbox() {
        return new ArrayList<>(outbox);
    }

    /** Changes the latest release's version codes, e.g. to make the update forced. */
    public synchronized void setVersion(int latestCode, int minCode) {
        data.version.latest_code = latestCode;
        data.version.min_code = minCode;
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("[StubServer] listening on " + s.baseUrl() + " (run the app with -Dvbapi.host=" + s.baseUrl() + ")");
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ HTTP

    private interface Route {
        Object answer(Req r);
    }

    private static class ApiError extends RuntimeException {
        final String code;
        final int status;

        ApiError(String code, String msg) {
            this(200, code, msg);
        }

        ApiError(int status, String code, String msg) {
            super(msg);
            this.status = status;
            this.code = code;
        }
    }

    private static class Req {
        final Map<String, String> params;
        String tail;
        User user;
        String sid;
        String setCookie;

        Req(Map<String, String> params) {
            this.params = params;
        }

        String get(String name) {
            String v = params.get(name);
            return v == null || v.trim().isEmpty() ? null : v.trim();
        }

        String need(String name) {
            String v = get(name);
            if (v == null) {
                throw new ApiError("1001", "缺少参数" + name);
            }
            return v;
        }

        int num(String name, int def) {
            String v = get(name);
            try {
                return v == null ? def : Integer.parseInt(v);
            } catch (NumberFormatException e) {
                throw new ApiError("1001", "参数" + name + "不是整数");
            }
        }

        Double dbl(String name) {
            String v = get(name);
            try {
                return v == null ? null : Double.valueOf(v);
            } catch (NumberFormatException e) {
                throw new ApiError("1001", "参数" + name + "不是数字");
            }
        }

        boolean bool(String name) {
            String v = need(name);
            if (!"true".equals(v) && !"false".equals(v)) {
                throw new ApiError("1001", "参数" + name + "应为true或false");
            }
            return "true".equals(v);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            if (path.equals(URI.create(data.version.url).getPath())) {
                send(ex, 200, apk(), "application/vnd.android.package-archive");
                return;
            }
            if (path.startsWith(LUNA + "/")) {
                path = path.substring(LUNA.length());
            }
            Req req = new Req(params(ex));
            Object body;
            int status = 200;
            try {
                synchronized (this) {
                    findSession(req, ex.getRequestHeaders().get("Cookie"));
                    body = dispatch(path, req);
                }
            } catch (ApiError e) {
                status = e.status;
                body = map("code", e.code, "msg", e.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                body = map("code", "500", "msg", "服务器内部错误");
            }
            if (req.setCookie != null) {
                ex.getResponseHeaders().add("Set-Cookie", req.setCookie);
            }
            send(ex, status, gson.toJson(body).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            throw e;
        } finally {
            ex.close();
        }
    }

    private Object dispatch(String path, Req req) {
        Route route = routes.get(path);
        if (route == null) {
            int slash = path.lastIndexOf('/');
            route = routes.get(path.substring(0, slash + 1) + "{id}");
            req.tail = path.substring(slash + 1);
        }
        if (route == null) {
            throw new ApiError(404, "404", "接口不存在: " + path);
        }
        if (AUTH.contains(path) && req.user == null) {
            throw new ApiError("10001", "请先登录");
        }
        return route.answer(req);
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Query and form-encoded body together. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        decode(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            InputStream in = ex.getRequestBody();
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            decode(new String(bytes.toByteArray(), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void decode(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** The app sends its stored Set-Cookie value in a "cookie" header and the jar's cookies too. */
    private void findSession(Req req, List<String> headers) {
        if (headers == null) {
            return;
        }
        for (String header : headers) {
            for (String part : header.split("[;,]")) {
                part = part.trim();
                if (part.startsWith(SESSION_COOKIE + "=")) {
                    String sid = part.substring(SESSION_COOKIE.length() + 1);
                    String phone = sessions.get(sid);
                    if (phone != null) {
                        req.sid = sid;
                        req.user = users.get(phone);
                        return;
                    }
                }
            }
        }
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> ok(Object data) {
        return map("code", "0", "msg", "成功", "data", data);
    }

    // ------------------------------------------------------------------ data

    /** The file's content; the classes below carry its JSON names. */
    static class Data {
        String defaultCity;
        List<Category> categories;
        List<Option> farmLabels;
        List<Province> provinces;
        List<Manager> managers;
        List<Farm> farms;
        List<Exp> experiences;
        Map<String, List<String>> hotWords;
        List<Message> messages;
        Version version;
        Share share;
        List<SeedUser> users;
    }

    static class Category {
        String value, label;
    }

    static class Option {
        int value;
        String content, white_url;
    }

    static class Province {
        String id, name;
        List<City> sub;
    }

    static class City {
        String id, name;
        List<County> sub;
    }

    static class County {
        String id, name;
    }

    static class Manager {
        String id, name, role_name, portrait, persion_intro;
    }

    static class Notice {
        String type_name, detail;
    }

    static class Around {
        String long_title, detail_address, thumbnail;
        double lat, lng;
    }

    static class Farm {
        String id, app_name, merchant_nm, category, county_id, manager_id;
        String address, contact_phone, price, thumbnail, pano_thumbnail, entity_id, introduction;
        List<String> feature;
        List<Notice> concession;
        List<Around> scenes_around;
        double lat, lng;
        long publish_time;
    }

    static class Detail {
        String img, desc;
    }

    /** An experience (story): label is the farmLabel option value, id the app's label_id. */
    static class Exp {
        String id, merchant_id, img, desc;
        int label, visit_count, praise_count;
        long create_time;
        List<Detail> detail;
        transient Set<String> praisedBy;
    }

    /** A message to the user with this phone. */
    static class Message {
        String phone, title, url;
        int type;
    }

    static class Version {
        String name, url, description;
        int latest_code, min_code, state, size;
    }

    static class Share {
        String app_id, url;
    }

    static class SeedUser {
        String phone, password, nick_name, head_img;
        List<String> collections;
    }

    static class User {
        String phone, salt, hash, nick_name, head_img;
        final LinkedList<String> collections = new LinkedList<>();
    }

    static class Code {
        final String code;
        final long expires;

        Code(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    private static Data load() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("data.json");
        if (in == null) {
            File f = new File(System.getProperty("stub.data", "stubs/server/com/vb/stub/server/data.json"));
            if (!f.isFile()) {
                throw new IOException("data.json not on the class path and not at " + f.getAbsolutePath());
            }
            in = new FileInputStream(f);
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, Data.class);
        }
    }

    private void index() {
        for (Province p : data.provinces) {
            for (City c : p.sub) {
                cities.put(c.id, c);
                for (County county : c.sub) {
                    cityOfCounty.put(county.id, c);
                    countyNames.put(county.id, county.name);
                }
            }
        }
        for (Manager m : data.managers) {
            managers.put(m.id, m);
        }
        for (Farm f : data.farms) {
            farms.put(f.id, f);
        }
        for (Exp e : data.experiences) {
            e.praisedBy = new HashSet<>();
            exps.put(e.id, e);
        }
        for (SeedUser s : data.users) {
            User u = newUser(s.phone, s.password);
            u.nick_name = s.nick_name;
            u.head_img = s.head_img;
            u.collections.addAll(s.collections);
        }
    }

    // ------------------------------------------------------------------ accounts

    private static String phone(Req r) {
        String phone = r.need("phone");
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError("1001", "手机号格式不正确");
        }
        return phone;
    }

    private static String password(Req r) {
        String pwd = r.need("password");
        if (pwd.length() < 6 || pwd.length() > 12) {
            throw new ApiError("2009", "密码长度应为6到12位");
        }
        return pwd;
    }

    private User newUser(String phone, String password) {
        User u = new User();
        u.phone = phone;
        setPassword(u, password);
        users.put(phone, u);
        return u;
    }

    private void setPassword(User u, String password) {
        u.salt = hex(8);
        u.hash = sha256(u.salt + password);
    }

    private User registered(String phone) {
        User u = users.get(phone);
        if (u == null) {
            throw new ApiError("2001", "该手机号未注册");
        }
        return u;
    }

    private Object smsToken(Req r) {
        String token = hex(16);
        smsTokens.put(phone(r), token);
        return ok(map("token", token));
    }

    private Object sendValidation(Req r) {
        String phone = phone(r);
        if (!r.need("token").equals(smsTokens.remove(phone))) {
            throw new ApiError("2006", "令牌无效，请重新获取验证码");
        }
        String target = r.need("target");
        if ("regist".equals(target)) {
            if (users.containsKey(phone)) {
                throw new ApiError("2003", "该手机号已注册");
            }
        } else if ("reset".equals(target)) {
            registered(phone);
        } else {
            throw new ApiError("1001", "未知的验证码类型");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(phone + "|" + target, new Code(code, System.currentTimeMillis() + CODE_TTL));
        outbox.add(phone + " " + target + " " + code);
        lastCodes.put(phone, code);
        // No SMS is sent. The code is printed to standard output and kept in outbox and lastCodes,
        // so a test or a person at the console can read it and send it back through regist or
        // resetPassword.
        System.out.println("[StubServer] SMS to " + phone + " (" + target + "): " + code);
        return map("code", "0", "msg", "验证码已发送");
    }

    /** Checks and uses up the code sent to the phone for this target. */
    private void useCode(String phone, String target, String code) {
        String key = phone + "|" + target;
        Code sent = codes.get(key);
        if (sent == null || !sent.code.equals(code)) {
            throw new ApiError("2004", "验证码错误");
        }
        codes.remove(key);
        if (sent.expires < System.currentTimeMillis()) {
            throw new ApiError("2005", "验证码已过期，请重新获取");
        }
    }

    private Object signIn(Req r, User u, String msg) {
        String sid = hex(16);
        sessions.put(sid, u.phone);
        r.setCookie = SESSION_COOKIE + "=" + sid + "; Path=/; Max-Age=2592000; HttpOnly";
        return map("code", "0", "msg", msg, "data", profile(u));
    }

    private Object login(Req r) {
        User u = registered(phone(r));
        if (!sha256(u.salt + r.need("password")).equals(u.hash)) {
            throw new ApiError("2002", "手机号或密码错误");
        }
        return signIn(r, u, "登录成功");
    }

    private Object regist(Req r) {
        String phone = phone(r);
        String pwd = password(r);
        if (users.containsKey(phone)) {
            throw new ApiError("2003", "该手机号已注册");
        }
        useCode(phone, "regist", r.need("code"));
        return signIn(r, newUser(phone, pwd), "注册成功");
    }

    /** A new password ends the user's other sessions. */
    private Object resetPassword(Req r) {
        User u = registered(phone(r));
        String pwd = password(r);
        useCode(u.phone, "reset", r.need("code"));
        setPassword(u, pwd);
        sessions.values().removeIf(u.phone::equals);
        return signIn(r, u, "密码已重置");
    }

    private Object logout(Req r) {
        if (r.sid != null) {
            sessions.remove(r.sid);
        }
        r.setCookie = SESSION_COOKIE + "=; Path=/; Max-Age=0";
        return map("code", "0", "msg", "已退出登录");
    }

    private static Map<String, Object> profile(User u) {
        return map("name", u.phone, "phone", u.phone, "nick_name", u.nick_name, "head_img", u.head_img);
    }

    private Object userInfo(Req r) {
        return ok(profile(r.user));
    }

    private Object modifyUserInfo(Req r) {
        String nick = r.get("nick_name");
        String head = r.get("head_img");
        if (nick == null && head == null) {
            throw new ApiError("1001", "没有要修改的内容");
        }
        if (nick != null && nick.length() > 16) {
            throw new ApiError("2008", "昵称不能超过16个字");
        }
        if (head != null && !head.matches("https?://\\S+")) {
            throw new ApiError("1001", "头像地址无效");
        }
        if (nick != null) {
            r.user.nick_name = nick;
        }
        if (head != null) {
            r.user.head_img = head;
        }
        return map("code", "0", "msg", "修改成功", "data", profile(r.user));
    }

    private Object messages(Req r) {
        List<Object> list = new ArrayList<>();
        for (Message m : data.messages) {
            if (r.user.phone.equals(m.phone)) {
                list.add(map("title", m.title, "type", m.type, "data", map("url", m.url)));
            }
        }
        return ok(list);
    }

    // ------------------------------------------------------------------ areas

    private String zone(Req r, boolean required) {
        String zone = required ? r.need("zone_id") : r.get("zone_id");
        if (zone != null && !cities.containsKey(zone) && !cityOfCounty.containsKey(zone)) {
            throw new ApiError("3001", "暂不支持该区域");
        }
        return zone;
    }

    /** A zone is a city id (its whole city) or a county id. */
    private boolean inZone(Farm f, String zone) {
        return zone == null || zone.equals(f.county_id) || zone.equals(cityOfCounty.get(f.county_id).id);
    }

    /** Names match with or without their last 省/市/区/县, e.g. "北京" and "北京市". */
    private static boolean sameName(String a, String b) {
        return a != null && b != null && strip(a).equals(strip(b));
    }

    private static String strip(String name) {
        name = name.trim();
        return name.length() > 2 && "省市区县".indexOf(name.charAt(name.length() - 1)) >= 0
                ? name.substring(0, name.length() - 1) : name;
    }

    /** The supported city of a located place; an unsupported place gets the default city. */
    private Object areaIds(Req r) {
        String provinceName = r.get("province_name");
        String cityName = r.get("city_name");
        String countyName = r.get("county_name");
        Province province = null;
        City city = null;
        for (Province p : data.provinces) {
            if (provinceName != null && !sameName(p.name, provinceName)) {
                continue;
            }
            for (City c : p.sub) {
                if (sameName(c.name, cityName) || cityName == null && p.sub.size() == 1) {
                    province = p;
                    city = c;
                }
            }
        }
        boolean supported = city != null;
        if (!supported) {
            city = cities.get(data.defaultCity);
            for (Province p : data.provinces) {
                if (p.sub.contains(city)) {
                    province = p;
                }
            }
        }
        County county = null;
        if (supported) {
            for (County c : city.sub) {
                if (sameName(c.name, countyName)) {
                    county = c;
                }
            }
        }
        return ok(map("province_id", province.id, "province_nm_zh", province.name,
                "city_id", city.id, "city_nm_zh", city.name,
                "county_id", county == null ? null : county.id, "county_nm_zh", county == null ? null : county.name,
                "zone_id", county == null ? city.id : county.id, "is_support", supported));
    }

    private Object hotWords(Req r) {
        String zone = zone(r, true);
        String city = cities.containsKey(zone) ? zone : cityOfCounty.get(zone).id;
        List<String> words = data.hotWords.get(city);
        return ok(words == null ? new ArrayList<String>() : words);
    }

    // ------------------------------------------------------------------ farms

    private static class Page<T> {
        final List<T> rows;
        final int total;
        final boolean last;

        Page(List<T> all, Req r) {
            int offset = r.num("offset", 0);
            int limit = r.num("limit", 10);
            if (offset < 0 || limit <= 0) {
                throw new ApiError("1001", "分页参数无效");
            }
            total = all.size();
            rows = all.subList(Math.min(offset, total), (int) Math.min((long) offset + limit, total));
            last = (long) offset + limit >= total;
        }
    }

    private Farm farm(String id) {
        Farm f = id == null ? null : farms.get(id);
        if (f == null) {
            throw new ApiError("3004", "农家院不存在");
        }
        return f;
    }

    private Category category(String id) {
        for (Category c : data.categories) {
            if (c.value.equals(id)) {
                return c;
            }
        }
        throw new ApiError("3003", "分类不存在");
    }

    /** Nearest first when lat and lng are given (unless orderby=publish_time), else newest first. */
    private List<Farm> farms(Req r, Predicate<Farm> filter) {
        List<Farm> list = data.farms.stream().filter(filter).collect(Collectors.toList());
        Double lat = r.dbl("lat");
        Double lng = r.dbl("lng");
        if (lat != null && lng != null && !"publish_time".equals(r.get("orderby"))) {
            list.sort(Comparator.comparingDouble(f -> km(lat, lng, f.lat, f.lng)));
        } else {
            list.sort(Comparator.comparingLong((Farm f) -> f.publish_time).reversed());
        }
        return list;
    }

    private Map<String, Object> farmRow(Farm f, Req r) {
        Double lat = r == null ? null : r.dbl("lat");
        Double lng = r == null ? null : r.dbl("lng");
        String distance = lat == null || lng == null ? null : distance(km(lat, lng, f.lat, f.lng));
        return map("merchant_id", f.id, "app_name", f.app_name, "is_concession", !f.concession.isEmpty(),
                "feature", f.feature, "thumbnail", f.thumbnail,
                "poi_info", map("thumbnail", f.thumbnail, "distance", distance, "address", f.address),
                "url", data.share.url + f.id);
    }

    private <T> List<Object> rows(List<T> items, Function<T, Object> row) {
        return items.stream().map(row).collect(Collectors.toList());
    }

    /** The Home tab: every category with the first page of its farms in the zone. */
    private Object farmsByCategories(Req r) {
        String zone = zone(r, true);
        List<Object> out = new ArrayList<>();
        for (Category c : data.categories) {
            Page<Farm> page = new Page<>(farms(r, f -> inZone(f, zone) && c.value.equals(f.category)), r);
            out.add(map("label", c.label, "value", c.value, "isLastPage", page.last, "total", page.total,
                    "data", rows(page.rows, f -> farmRow(f, r))));
        }
        return ok(out);
    }

    /** One page of farms filtered by zone, category and keyword: a Home tab, a search, the recommendations. */
    private Object farmPage(Req r) {
        String zone = zone(r, false);
        String category = r.get("category") == null ? null : category(r.get("category")).value;
        String keyword = r.get("keyword");
        Page<Farm> page = new Page<>(farms(r, f -> inZone(f, zone)
                && (category == null || category.equals(f.category))
                && (keyword == null || matches(f, keyword.toLowerCase(Locale.ROOT)))), r);
        return ok(map("total", page.total, "isLastPage", page.last, "data", rows(page.rows, f -> farmRow(f, r))));
    }

    private boolean matches(Farm f, String keyword) {
        List<String> texts = new ArrayList<>(f.feature);
        Collections.addAll(texts, f.app_name, f.merchant_nm, f.address, countyNames.get(f.county_id),
                cityOfCounty.get(f.county_id).name, category(f.category).label);
        return texts.stream().anyMatch(t -> t != null && t.toLowerCase(Locale.ROOT).contains(keyword));
    }

    private Object merchant(Req r) {
        Farm f = farm(r.tail);
        Manager m = managers.get(f.manager_id);
        List<Object> labels = rows(expsOf(f), e -> map("label", String.valueOf(e.label), "label_id", e.id));
        List<Object> around = rows(f.scenes_around, a -> map("long_title", a.long_title, "lat", a.lat, "lng", a.lng,
                "detail_address", a.detail_address, "thumbnail", a.thumbnail,
                "distance", distance(km(f.lat, f.lng, a.lat, a.lng))));
        return ok(map("merchant_id", f.id, "merchant_nm", f.merchant_nm, "app_name", f.app_name,
                "is_collect", r.user != null && r.user.collections.contains(f.id),
                "poi_info", map("lnglat", map("lat", f.lat, "lng", f.lng),
                        "address", map("detail_address", f.address), "contact_phone", f.contact_phone,
                        "price", f.price, "thumbnail", f.thumbnail),
                "pano_thumbnail", f.pano_thumbnail, "entity_id", f.entity_id,
                "role", m.role_name, "name", m.name, "portrait", m.portrait, "introduction", f.introduction,
                "label_detail", labels, "concession", f.concession, "scenes_around", around,
                "collect_count", collectors(f),
                "share_info", map("app_id", data.share.app_id, "title", f.app_name, "pic", f.thumbnail,
                        "description", f.introduction.length() > 40 ? f.introduction.substring(0, 40) + "…" : f.introduction,
                        "url", data.share.url + f.id)));
    }

    /** The manager of the farm with this id, with all the manager's farms and their counts. */
    private Object manager(Req r) {
        Farm f = farm(r.tail);
        Manager m = managers.get(f.manager_id);
        List<Farm> own = data.farms.stream().filter(x -> x.manager_id.equals(m.id)).collect(Collectors.toList());
        int attention = 0;
        int praise = 0;
        for (Farm x : own) {
            attention += collectors(x);
            for (Exp e : expsOf(x)) {
                praise += praises(e);
            }
        }
        return ok(map("name", m.name, "role_name", m.role_name, "portrait", m.portrait,
                "persion_intro", m.persion_intro, "app_name", f.app_name,
                "attention_count", attention, "praise_count", praise, "farm_info", rows(own, x -> farmRow(x, null))));
    }

    private int collectors(Farm f) {
        return (int) users.values().stream().filter(u -> u.collections.contains(f.id)).count();
    }

    private Object collect(Req r) {
        Farm f = farm(r.need("merchant_id"));
        boolean on = r.bool("is_collect");
        r.user.collections.remove(f.id);
        if (on) {
            r.user.collections.addFirst(f.id);
        }
        return map("code", "0", "msg", on ? "收藏成功" : "已取消收藏", "data", map("collect_count", collectors(f)));
    }

    /** The user's collected farms, latest first. */
    private Object collections(Req r) {
        List<Farm> list = r.user.collections.stream().map(farms::get).collect(Collectors.toList());
        Page<Farm> page = new Page<>(list, r);
        return map("code", "0", "msg", "成功", "isLastPage", page.last, "total", page.total,
                "data", rows(page.rows, f -> farmRow(f, null)));
    }

    // ------------------------------------------------------------------ stories

    private List<Exp> expsOf(Farm f) {
        return exps.values().stream().filter(e -> e.merchant_id.equals(f.id))
                .sorted(Comparator.comparingInt(e -> e.label)).collect(Collectors.toList());
    }

    private Exp exp(String id) {
        Exp e = id == null ? null : exps.get(id);
        if (e == null) {
            throw new ApiError("3006", "体验不存在");
        }
        return e;
    }

    private String labelName(int value) {
        for (Option o : data.farmLabels) {
            if (o.value == value) {
                return o.content;
            }
        }
        return null;
    }

    private int praises(Exp e) {
        return e.praise_count + e.praisedBy.size();
    }

    /** The fields that a story row, a farm's tip and an experience share. */
    private Map<String, Object> expRow(Exp e) {
        Farm f = farms.get(e.merchant_id);
        Manager m = managers.get(f.manager_id);
        return map("label_id", e.id, "merchant_id", f.id, "label", e.label, "label_name", labelName(e.label),
                "img", e.img, "desc", e.desc, "create_time", e.create_time,
                "visit_count", e.visit_count, "praise_count", praises(e),
                "app_name", f.app_name, "portrait", m.portrait, "name", m.name);
    }

    /** Stories in the zone, one group per label (or only label_type), each paged, newest first. */
    private Object stories(Req r) {
        String zone = zone(r, false);
        String type = r.get("label_type");
        List<Object> out = new ArrayList<>();
        for (Option o : data.farmLabels) {
            if (type != null && !type.equals(String.valueOf(o.value))) {
                continue;
            }
            List<Exp> list = exps.values().stream()
                    .filter(e -> e.label == o.value && inZone(farms.get(e.merchant_id), zone))
                    .sorted(Comparator.comparingLong((Exp e) -> e.create_time).reversed())
                    .collect(Collectors.toList());
            Page<Exp> page = new Page<>(list, r);
            out.add(map("label", String.valueOf(o.value), "label_name", o.content, "total", page.total,
                    "rows", rows(page.rows, this::expRow)));
        }
        if (out.isEmpty()) {
            throw new ApiError("3005", "标签不存在");
        }
        return ok(out);
    }

    /** All experiences of a farm, with the farm's phone. */
    private Object tips(Req r) {
        Farm f = farm(r.tail);
        return ok(rows(expsOf(f), e -> {
            Map<String, Object> row = expRow(e);
            row.put("label", String.valueOf(e.label));
            row.put("telephone", f.contact_phone);
            return row;
        }));
    }

    private Object experience(Req r) {
        Exp e = exp(r.need("label_id"));
        Farm f = farms.get(e.merchant_id);
        Map<String, Object> d = expRow(e);
        d.put("role_name", managers.get(f.manager_id).role_name);
        d.put("contact_phone", f.contact_phone);
        d.put("is_praise", r.user != null && e.praisedBy.contains(r.user.phone));
        d.put("detail", e.detail);
        d.put("share_info", map("title", f.app_name + "·" + labelName(e.label), "description", e.desc,
                "pic", e.img, "url", data.share.url + f.id));
        return ok(d);
    }

    private Object visit(Req r) {
        Exp e = exp(r.need("label_id"));
        e.visit_count++;
        return ok(map("visit_count", e.visit_count));
    }

    private Object praise(Req r) {
        Exp e = exp(r.need("label_id"));
        if (!e.merchant_id.equals(r.need("merchant_id"))) {
            throw new ApiError("1001", "体验不属于该农家院");
        }
        boolean on = r.bool("is_praise");
        if (on) {
            e.praisedBy.add(r.user.phone);
        } else {
            e.praisedBy.remove(r.user.phone);
        }
        return map("code", "0", "msg", on ? "点赞成功" : "已取消点赞", "data", map("praise_count", praises(e)));
    }

    // ------------------------------------------------------------------ options, version, upload

    private Object options(Req r) {
        if (!"farmLabel".equals(r.tail)) {
            throw new ApiError("3007", "未知的选项: " + r.tail);
        }
        return ok(data.farmLabels);
    }

    private Object version(Req r) {
        if (!"C".equals(r.need("type"))) {
            throw new ApiError("3002", "未知的客户端类型");
        }
        Version v = data.version;
        return ok(map("name", v.name, "latest_code", v.latest_code, "min_code", v.min_code, "state", v.state,
                "url", v.url, "size", v.size, "description", v.description));
    }

    /** The update file: version.size bytes, the same on every call. */
    private synchronized byte[] apk() {
        if (apk == null) {
            apk = new byte[data.version.size];
            // The update file is random bytes seeded from the version name, with "PK" as its first
            // two bytes. It has version.size bytes and the same content on every call, but it is
            // not a package that can be installed.
            new Random(data.version.name.hashCode()).nextBytes(apk);
            apk[0] = 'P';
            apk[1] = 'K';
        }
        return apk;
    }

    private static String md5(Req r) {
        String md5 = r.need("md5").toLowerCase(Locale.ROOT);
        if (!md5.matches("[0-9a-f]{32}")) {
            throw new ApiError("1001", "md5格式不正确");
        }
        return md5;
    }

    /** A new remote path for the file, or code 409 with the stored url of a file already uploaded. */
    private Object remotePath(Req r) {
        String type = r.need("type");
        String name = r.need("name");
        String md5 = md5(r);
        if (uploaded.containsKey(md5)) {
            return map("code", "409", "msg", "文件已存在", "data", map("access_url", uploaded.get(md5)));
        }
        int dot = name.lastIndexOf('.');
        String path = "/" + type + "/" + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date()) + "/"
                + hex(8) + (dot < 0 ? "" : name.substring(dot).toLowerCase(Locale.ROOT));
        remotePaths.add(path);
        return ok(path);
    }

    /** A signature (HMAC-SHA1, valid one hour) for uploading to a remote path given out before. */
    private Object uploadSign(Req r) {
        String path = r.need("remotePath");
        if (!remotePaths.contains(path)) {
            throw new ApiError("1001", "无效的上传路径");
        }
        String plain = "a=luna&b=luna&e=" + (System.currentTimeMillis() / 1000 + 3600) + "&f=" + path + "&r=" + hex(4);
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(signKey, "HmacSHA1"));
            byte[] digest = mac.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] text = plain.getBytes(StandardCharsets.UTF_8);
            byte[] all = new byte[digest.length + text.length];
            System.arraycopy(digest, 0, all, 0, digest.length);
            System.arraycopy(text, 0, all, digest.length, text.length);
            return ok(Base64.getEncoder().encodeToString(all));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Object saveMd5(Req r) {
        r.need("type");
        String url = r.need("access_url");
        if (!url.matches("https?://\\S+")) {
            throw new ApiError("1001", "文件地址无效");
        }
        uploaded.put(md5(r), url);
        return map("code", "0", "msg", "保存成功");
    }

    // ------------------------------------------------------------------ helpers

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String distance(double km) {
        return String.format(Locale.ROOT, "%.1f", km);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static String sha256(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
