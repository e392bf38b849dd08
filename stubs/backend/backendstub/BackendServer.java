/*
 * Stand-in for the app's backend server (api.service.example and api.shop.example).
 * The app reaches it over HTTPS through the standard https.proxyHost/https.proxyPort setting: each
 * CONNECT is tunnelled to a TLS server whose self-signed certificate (made once by the JDK's keytool)
 * names both hosts; routing looks at the path only and serves both hosts alike.
 * It works on in-memory data seeded from seed.json (class-path resource /backendstub/seed.json),
 * with orders and messages dated relative to the day the server starts. The SMS gateway is
 * stood in by printing the code (and keeping it, see smsCode).
 */
package backendstub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class BackendServer {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter AXIS = DateTimeFormatter.ofPattern("yy-MM-dd");
    private static final DateTimeFormatter SN_DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final Pattern MESSAGE_READ = Pattern.compile("/messages/(\\d{1,9})/read");
    private static final Pattern MERCHANT_LOCATION = Pattern.compile("/merchants/(\\d{1,9})/location");
    private static final Gson GSON = new Gson();

    private static SSLContext tls;

    private final HttpsServer server;
    private final ServerSocket proxy;
    private final ExecutorService pool;
    private final SecureRandom random = new SecureRandom();
    private final LocalDate today = LocalDate.now();

    private final Map<String, Account> accounts = new LinkedHashMap<>();   // by mobile
    private final Map<String, Account> tokens = new HashMap<>();           // by access token
    private final Map<String, String> registerCodes = new HashMap<>();     // mobile -> code
    private final Map<String, String> forgotCodes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<Integer, JsonObject> merchants = new LinkedHashMap<>();
    private final List<JsonObject> goods = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<JsonObject> categories = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private final Map<String, String> kindLabels = new LinkedHashMap<>();   // kind -> label, seed order
    private int nextAccountId = 1;
    private int nextMessageId = 1;

    private static final class Account {
        int id;
        String mobile, password, name, avatar, registrationId;
        JsonObject area;
    }

    private static final class Order {
        int id, ownerId, level, memberId, merchantId;
        String sn, kind, paymentType;
        LocalDateTime created;
        final List<Line> lines = new ArrayList<>();
        BigDecimal payMoney = BigDecimal.ZERO;
    }

    private record Line(int id, JsonObject goods, int quantity) {
        BigDecimal total() {
            return new BigDecimal(goods.get("price").getAsString()).multiply(BigDecimal.valueOf(quantity));
        }
    }

    private static final class Message {
        int id, ownerId, categoryId, status;
        String title, content, pic;
        LocalDateTime created;
    }

    private static final class ApiException extends RuntimeException {
        final int status;
        final String code;

        ApiException(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    // ---------------------------------------------------------------- public API

    /** Starts a server with fresh state from seed.json, its proxy on 127.0.0.1:port (0 = a free port). */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The proxy's port. */
    public int port() {
        return proxy.getLocalPort();
    }

    /**
     * Points this JVM's HTTPS connections at the proxy and trusts the stand-in's certificate, as a
     * device trusts the real server's.
     */
    public void serveThisJvm() {
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port()));
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    public void stop() {
        server.stop(0);
        try {
            proxy.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }

    /** The last code the SMS stand-in sent to that phone, or null. */
    public synchronized String smsCode(String mobile) {
        return lastCodes.get(mobile);
    }

    /** A copy of the stored merchant (with street/longitude/latitude after a location update), or null. */
    public synchronized JsonObject merchant(int merchantId) {
        JsonObject m = merchants.get(merchantId);
        return m == null ? null : m.deepCopy();
    }

    /** The push registration id bound for that account, or null. */
    public synchronized String registrationId(String mobile) {
        Account a = accounts.get(mobile);
        return a == null ? null : a.registrationId;
    }

    private BackendServer(int port) throws IOException {
        loadSeed();
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
        proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        pool.execute(this::acceptTunnels);
    }

    /** A key and self-signed certificate for both hosts, made once by the JDK's keytool. */
    private static synchronized SSLContext tls() throws IOException {
        if (tls != null) {
            return tls;
        }
        Path dir = Files.createTempDirectory("backend-stub");
        Path store = dir.resolve("tls.p12");
        char[] pass = "backend-stub".toCharArray();
        try {
            Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-keystore", store.toString(), "-storetype", "PKCS12", "-storepass", new String(pass),
                    "-alias", "backend", "-keyalg", "EC", "-dname", "CN=api.service.example",
                    "-ext", "SAN=dns:api.service.example,dns:api.shop.example", "-validity", "30")
                    .redirectErrorStream(true).start();
            String out = new String(keytool.getInputStream().readAllBytes(), UTF_8);
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool: " + out);
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(store)) {
                keys.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(keys, pass);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
            tmf.init(keys);
            SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
            context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            return tls = context;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        } finally {
            Files.deleteIfExists(store);
            Files.delete(dir);
        }
    }

    // ---------------------------------------------------------------- HTTPS proxy

    private void acceptTunnels() {
        while (!proxy.isClosed()) {
            try {
                Socket client = proxy.accept();
                pool.execute(() -> tunnel(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Answers one CONNECT (whatever host it names) and joins the client to the TLS server. */
    private void tunnel(Socket client) {
        try {
            InputStream in = client.getInputStream();
            StringBuilder head = new StringBuilder();
            while (head.indexOf("\r\n\r\n") < 0) {
                int b = in.read();
                if (b < 0) {
                    client.close();
                    return;
                }
                head.append((char) b);
            }
            if (!head.toString().startsWith("CONNECT ")) {
                client.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(UTF_8));
                client.close();
                return;
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(UTF_8));
            Socket target = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort());
            pool.execute(() -> copy(target, client));
            copy(client, target);
        } catch (IOException e) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Copies until either side ends, then closes both. */
    private static void copy(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException ignored) {
        } finally {
            try {
                from.close();
                to.close();
            } catch (IOException ignored) {
            }
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        String body;
        try {
            String method = exchange.getRequestMethod().toUpperCase();
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
            if (method.equals("POST")) {
                params.putAll(parseForm(new String(exchange.getRequestBody().readAllBytes(), UTF_8)));
            }
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            JsonObject result;
            synchronized (this) {
                result = route(method, path, params, auth);
            }
            status = 200;
            body = result == null ? "" : GSON.toJson(result);
        } catch (ApiException e) {
            status = e.status;
            body = error(e.code, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = error("server_error", "服务器开小差了，请稍后再试");
        }
        byte[] bytes = body.getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    private static String error(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("err_code", code);
        o.addProperty("err_msg", message);
        return GSON.toJson(o);
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8);
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return map;
    }

    private JsonObject route(String method, String path, Map<String, String> p, String auth) {
        switch (method + " " + path) {
            case "POST /login/password": return login(p);
            case "POST /sms/register": sendCode(p, true); return null;
            case "POST /sms/forgot/password": sendCode(p, false); return null;
            case "POST /register": register(p); return null;
            case "POST /password/forgot": forgotPassword(p); return null;
            case "POST /password": changePassword(user(auth), p); return null;
            case "GET /admin/info": return adminInfo(user(auth));
            case "GET /admin/order/member": return orderList(user(auth), "member", p);
            case "GET /admin/order/agent": return orderList(user(auth), "agent", p);
            case "GET /admin/order/member/statistics":
                return wrap("member_order_statistics", statistics(user(auth), "member", p));
            case "GET /admin/order/agent/statistics":
                return wrap("agent_order_statistics", statistics(user(auth), "agent", p));
            case "GET /messages/categories": return messageCategories(user(auth));
            case "GET /messages": return messageList(user(auth), p);
            case "POST /member/token/jpush": bindPush(user(auth), p); return null;
            default: break;
        }
        Matcher m;
        if (method.equals("POST") && (m = MESSAGE_READ.matcher(path)).matches()) {
            markRead(user(auth), m.group(1));
            return null;
        }
        if (method.equals("POST") && (m = MERCHANT_LOCATION.matcher(path)).matches()) {
            updateLocation(user(auth), m.group(1), p);
            return null;
        }
        throw new ApiException(404, "not_found", "请求的接口不存在");
    }

    // ---------------------------------------------------------------- helpers

    private static ApiException bad(String message) {
        return new ApiException(400, "invalid_param", message);
    }

    private static String required(Map<String, String> p, String key, String message) {
        String v = p.get(key);
        if (v == null || v.isBlank()) throw bad(message);
        return v.trim();
    }

    private static int intParam(Map<String, String> p, String key, int fallback) {
        String v = p.get(key);
        if (v == null || v.isBlank()) return fallback;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw bad("参数格式不正确：" + key);
        }
    }

    private static BigDecimal money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP);
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        long from = Math.min((long) (page - 1) * size, all.size());
        long to = Math.min(from + size, all.size());
        return all.subList((int) from, (int) to);
    }

    private Account user(String auth) {
        if (auth == null || !auth.startsWith("Bearer ") || auth.substring(7).isBlank()) {
            throw new ApiException(401, "unauthorized", "请先登录");
        }
        Account a = tokens.get(auth.substring(7).trim());
        if (a == null) throw new ApiException(401, "unauthorized", "登录已失效，请重新登录");
        return a;
    }

    private String randomToken() {
        byte[] bytes = new byte[20];
        random.nextBytes(bytes);
        return HexFormat.of().formatHex(bytes);
    }

    // ---------------------------------------------------------------- accounts

    private JsonObject login(Map<String, String> p) {
        String mobile = required(p, "mobile", "请输入手机号");
        String password = required(p, "password", "请输入密码");
        Account a = accounts.get(mobile);
        if (a == null) throw new ApiException(404, "not_registered", "该手机号未注册");
        if (!a.password.equals(password)) throw new ApiException(403, "wrong_password", "账号或密码错误");
        String token = randomToken();
        tokens.put(token, a);
        JsonObject auth = new JsonObject();
        auth.addProperty("access_token", token);
        auth.addProperty("expired_in", "7200");
        auth.addProperty("refresh_token", randomToken());
        return wrap("authorization", auth);
    }

    private void sendCode(Map<String, String> p, boolean forRegister) {
        String mobile = required(p, "mobile", "请输入手机号");
        boolean known = accounts.containsKey(mobile);
        if (forRegister && known) throw new ApiException(409, "mobile_taken", "该手机号已注册");
        if (!forRegister && !known) throw new ApiException(404, "not_registered", "该手机号未注册");
        String code = String.format("%06d", random.nextInt(1_000_000));
        (forRegister ? registerCodes : forgotCodes).put(mobile, code);
        lastCodes.put(mobile, code);
        System.out.println("[SMS] " + mobile + ": " + code);
    }

    /** Checks password/verify/captcha shared by register and forgot-password; consumes the code. */
    private String checkNewPassword(Map<String, String> p, Map<String, String> codes, String mobile) {
        String password = required(p, "password", "请输入密码");
        if (!password.equals(p.get("verify"))) throw bad("两次输入的密码不一致");
        String captcha = required(p, "captcha", "请输入验证码");
        String expected = codes.get(mobile);
        if (expected == null || !expected.equals(captcha)) {
            throw new ApiException(400, "wrong_captcha", "验证码错误");
        }
        codes.remove(mobile);
        return password;
    }

    private void register(Map<String, String> p) {
        String mobile = required(p, "mobile", "请输入手机号");
        if (accounts.containsKey(mobile)) throw new ApiException(409, "mobile_taken", "该手机号已注册");
        String password = checkNewPassword(p, registerCodes, mobile);
        Account a = new Account();
        a.id = nextAccountId++;
        a.mobile = mobile;
        a.password = password;
        a.name = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
        a.avatar = "";
        a.area = new JsonObject();
        a.area.addProperty("id", 0);
        a.area.addProperty("name", "");
        accounts.put(mobile, a);
    }

    private void forgotPassword(Map<String, String> p) {
        String mobile = required(p, "mobile", "请输入手机号");
        Account a = accounts.get(mobile);
        if (a == null) throw new ApiException(404, "not_registered", "该手机号未注册");
        a.password = checkNewPassword(p, forgotCodes, mobile);
    }

    private void changePassword(Account a, Map<String, String> p) {
        String origin = required(p, "origin", "请输入原密码");
        String password = required(p, "password", "请输入新密码");
        if (!password.equals(p.get("verify"))) throw bad("两次输入的密码不一致");
        if (!a.password.equals(origin)) throw new ApiException(403, "wrong_password", "原密码错误");
        a.password = password;
    }

    private JsonObject adminInfo(Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("admin_id", a.id);
        o.addProperty("admin_name", a.name);
        o.addProperty("avatar", a.avatar);
        o.add("area", a.area.deepCopy());
        o.addProperty("message_count", messages.stream().filter(m -> m.ownerId == a.id && m.status == 0).count());
        return wrap("admin", o);
    }

    private void bindPush(Account a, Map<String, String> p) {
        a.registrationId = required(p, "registration_id", "缺少推送注册 ID");
    }

    private void updateLocation(Account a, String id, Map<String, String> p) {
        JsonObject m = merchants.get(Integer.parseInt(id));
        if (m == null) throw new ApiException(404, "not_found", "商户不存在");
        String longitude = required(p, "longitude", "缺少经度");
        String latitude = required(p, "latitude", "缺少纬度");
        try {
            Double.parseDouble(longitude);
            Double.parseDouble(latitude);
        } catch (NumberFormatException e) {
            throw bad("经纬度格式不正确");
        }
        if (p.get("street") != null) m.addProperty("street", p.get("street"));
        m.addProperty("longitude", longitude);
        m.addProperty("latitude", latitude);
    }

    // ---------------------------------------------------------------- orders

    /** The day range for type 1 today, 2 yesterday, 3 this week, 4 this month, 5 start_date..end_date. */
    private LocalDate[] range(Map<String, String> p) {
        switch (intParam(p, "type", 1)) {
            case 1: return new LocalDate[] {today, today};
            case 2: return new LocalDate[] {today.minusDays(1), today.minusDays(1)};
            case 3: return new LocalDate[] {today.with(DayOfWeek.MONDAY), today};
            case 4: return new LocalDate[] {today.withDayOfMonth(1), today};
            case 5:
                LocalDate from, to;
                try {
                    from = LocalDate.parse(required(p, "start_date", "请选择开始日期"), DAY);
                    to = LocalDate.parse(required(p, "end_date", "请选择结束日期"), DAY);
                } catch (DateTimeParseException e) {
                    throw bad("日期格式不正确");
                }
                if (from.isAfter(to)) throw bad("开始日期不能晚于结束日期");
                if (ChronoUnit.DAYS.between(from, to) > 3660) throw bad("日期范围过大");
                return new LocalDate[] {from, to};
            default: throw bad("查询类型不正确");
        }
    }

    /** The account's orders of that kind and promoter level within the range, newest first. */
    private List<Order> selectOrders(Account a, String kind, Map<String, String> p, LocalDate[] range) {
        int level = intParam(p, "agent_type", 1);
        if (level != 1 && level != 2) throw bad("推广等级不正确");
        List<Order> list = new ArrayList<>();
        for (Order o : orders) {
            LocalDate day = o.created.toLocalDate();
            if (o.ownerId == a.id && o.kind.equals(kind) && o.level == level
                    && !day.isBefore(range[0]) && !day.isAfter(range[1])) {
                list.add(o);
            }
        }
        list.sort(Comparator.comparing((Order o) -> o.created).thenComparingInt(o -> o.id).reversed());
        return list;
    }

    private JsonObject orderList(Account a, String kind, Map<String, String> p) {
        int page = Math.max(1, intParam(p, "page", 1));
        int size = intParam(p, "page_size", 20);
        if (size < 1) size = 20;
        List<Order> all = selectOrders(a, kind, p, range(p));
        JsonArray data = new JsonArray();
        for (Order o : page(all, page, size)) data.add(orderJson(o));
        JsonObject o = new JsonObject();
        o.addProperty("total_records", all.size());
        o.addProperty("page", page);
        o.addProperty("page_size", size);
        o.addProperty("total_pages", (all.size() + size - 1) / size);
        o.add("data", data);
        return wrap("orders", o);
    }

    private JsonObject statistics(Account a, String kind, Map<String, String> p) {
        LocalDate[] range = range(p);
        List<Order> list = selectOrders(a, kind, p, range);
        Map<LocalDate, BigDecimal> perDay = new TreeMap<>();
        for (LocalDate d = range[0]; !d.isAfter(range[1]); d = d.plusDays(1)) perDay.put(d, BigDecimal.ZERO);
        BigDecimal total = BigDecimal.ZERO;
        for (Order o : list) {
            perDay.merge(o.created.toLocalDate(), o.payMoney, BigDecimal::add);
            total = total.add(o.payMoney);
        }
        JsonArray data = new JsonArray();
        perDay.forEach((day, amount) -> {
            JsonObject point = new JsonObject();
            point.addProperty("x_axis", day.format(AXIS));
            point.addProperty("amount", money(amount));
            data.add(point);
        });
        JsonObject o = new JsonObject();
        o.addProperty("order_count", list.size());
        o.addProperty("total_amount", money(total));
        o.add("data", data);
        return o;
    }

    private JsonObject orderJson(Order o) {
        JsonObject j = new JsonObject();
        j.addProperty("id", o.id);
        j.addProperty("order_sn", o.sn);
        j.addProperty("member_id", o.memberId);
        j.addProperty("merchant_id", o.merchantId);
        j.addProperty("total_money", money(o.payMoney));
        j.addProperty("pay_money", money(o.payMoney));
        j.addProperty("status", "1");
        j.addProperty("status_name", "已完成");
        j.addProperty("pay_status", "1");
        j.addProperty("payment_type_name", o.paymentType);
        j.addProperty("created_time", o.created.format(TIME));
        j.addProperty("pay_time", o.created.plusSeconds(45).format(TIME));
        j.addProperty("goods_count", o.lines.stream().mapToInt(Line::quantity).sum());
        JsonObject stored = merchants.get(o.merchantId);
        JsonObject merchant = new JsonObject();
        for (String key : new String[] {"merchant_id", "name", "shopkeeper", "phone", "street"}) {
            merchant.add(key, stored.get(key));
        }
        j.add("merchant", merchant);
        JsonArray lines = new JsonArray();
        for (Line l : o.lines) {
            JsonObject g = new JsonObject();
            g.addProperty("order_goods_id", l.id());
            g.add("goods_id", l.goods().get("goods_id"));
            g.add("goods_name", l.goods().get("goods_name"));
            g.addProperty("price", money(new BigDecimal(l.goods().get("price").getAsString())));
            g.addProperty("quantity", l.quantity());
            g.addProperty("total_money", money(l.total()));
            g.add("goods_pic", l.goods().get("goods_pic"));
            lines.add(g);
        }
        j.add("order_goods", lines);
        return j;
    }

    // ---------------------------------------------------------------- messages

    private List<Message> messagesOf(Account a, Integer categoryId) {
        List<Message> list = new ArrayList<>();
        for (Message m : messages) {
            if (m.ownerId == a.id && (categoryId == null || m.categoryId == categoryId)) list.add(m);
        }
        list.sort(Comparator.comparing((Message m) -> m.created).thenComparingInt(m -> m.id).reversed());
        return list;
    }

    private JsonObject messageCategories(Account a) {
        JsonArray array = new JsonArray();
        for (JsonObject c : categories) {
            List<Message> list = messagesOf(a, c.get("message_category_id").getAsInt());
            JsonObject o = new JsonObject();
            o.add("message_category_id", c.get("message_category_id"));
            o.add("name", c.get("name"));
            o.add("icon", c.get("icon"));
            o.addProperty("content", list.isEmpty() ? "" : list.get(0).content);
            o.addProperty("count", list.stream().filter(m -> m.status == 0).count());
            o.add("type", c.get("type"));
            array.add(o);
        }
        return wrap("category", array);
    }

    private JsonObject messageList(Account a, Map<String, String> p) {
        int page = Math.max(1, intParam(p, "page", 1));
        int size = intParam(p, "page_size", 10);
        if (size < 1) size = 10;
        Integer category = p.containsKey("category_id") && !p.get("category_id").isBlank()
                ? intParam(p, "category_id", 0) : null;
        JsonArray data = new JsonArray();
        for (Message m : page(messagesOf(a, category), page, size)) {
            JsonObject o = new JsonObject();
            o.addProperty("message_id", m.id);
            o.addProperty("title", m.title);
            o.addProperty("content", m.content);
            o.addProperty("pic", m.pic);
            o.addProperty("created_time", m.created.format(TIME));
            o.addProperty("status", m.status);
            data.add(o);
        }
        return wrap("messages", wrap("data", data));
    }

    private void markRead(Account a, String id) {
        for (Message m : messages) {
            if (String.valueOf(m.id).equals(id) && m.ownerId == a.id) {
                m.status = 1;
                return;
            }
        }
        throw new ApiException(404, "not_found", "消息不存在");
    }

    // ---------------------------------------------------------------- seed

    private void loadSeed() throws IOException {
        JsonObject seed;
        try (InputStream in = BackendServer.class.getResourceAsStream("/backendstub/seed.json")) {
            if (in == null) throw new IOException("seed.json not found on the class path");
            seed = JsonParser.parseReader(new InputStreamReader(in, UTF_8)).getAsJsonObject();
        }
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject j = e.getAsJsonObject();
            Account a = new Account();
            a.id = j.get("admin_id").getAsInt();
            a.mobile = j.get("mobile").getAsString();
            a.password = j.get("password").getAsString();
            a.name = j.get("name").getAsString();
            a.avatar = j.get("avatar").getAsString();
            a.area = j.getAsJsonObject("area");
            accounts.put(a.mobile, a);
            nextAccountId = Math.max(nextAccountId, a.id + 1);
        }
        for (JsonElement e : seed.getAsJsonArray("merchants")) {
            merchants.put(e.getAsJsonObject().get("merchant_id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("goods")) goods.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("message_categories")) categories.add(e.getAsJsonObject());
        generateOrders(seed.getAsJsonObject("orders"));
        generateMessages(seed.getAsJsonObject("messages"));
    }

    private static int[] ints(JsonArray a) {
        int[] r = new int[a.size()];
        for (int i = 0; i < r.length; i++) r[i] = a.get(i).getAsInt();
        return r;
    }

    /** For each of the last `days` days, orders of both kinds and both levels; today holds today_count each. */
    private void generateOrders(JsonObject spec) {
        Account owner = accounts.get(spec.get("owner").getAsString());
        int days = spec.get("days").getAsInt();
        int todayCount = spec.get("today_count").getAsInt();
        LocalTime todayFrom = LocalTime.parse(spec.get("today_from").getAsString());
        int todayStep = spec.get("today_step_seconds").getAsInt();
        int[] dayCounts = ints(spec.getAsJsonArray("day_counts"));
        int[] quantities = ints(spec.getAsJsonArray("quantities"));
        JsonArray times = spec.getAsJsonArray("times");
        JsonArray payTypes = spec.getAsJsonArray("payment_types");
        JsonObject kinds = spec.getAsJsonObject("kinds");
        Integer[] merchantIds = merchants.keySet().toArray(new Integer[0]);
        int seq = 0, lineSeq = 0, k = 0;
        for (String kind : kinds.keySet()) {
            JsonObject ks = kinds.getAsJsonObject(kind);
            kindLabels.put(kind, ks.get("label").getAsString());
            for (int back = days - 1; back >= 0; back--) {
                LocalDate day = today.minusDays(back);
                for (int level = 1; level <= 2; level++) {
                    int n = back == 0 ? todayCount : dayCounts[(back + 2 * k + level) % dayCounts.length];
                    for (int i = 0; i < n; i++) {
                        seq++;
                        Order o = new Order();
                        o.id = seq;
                        o.ownerId = owner.id;
                        o.kind = kind;
                        o.level = level;
                        o.sn = ks.get("sn_prefix").getAsString() + day.format(SN_DAY) + String.format("%05d", seq);
                        o.memberId = ks.get("member_base").getAsInt() + (seq * 13) % 97;
                        o.merchantId = merchantIds[(seq * 7 + level) % merchantIds.length];
                        o.paymentType = payTypes.get(seq % payTypes.size()).getAsString();
                        LocalTime t = back == 0
                                ? todayFrom.plusSeconds((long) todayStep * i + 11L * (2 * k + level))
                                : LocalTime.parse(times.get((i * 3 + back + k + level) % times.size()).getAsString());
                        o.created = day.atTime(t);
                        int lineCount = 1 + seq % 3;
                        for (int j = 0; j < lineCount; j++) {
                            Line line = new Line(++lineSeq, goods.get((seq * 5 + j) % goods.size()),
                                    quantities[(seq + 2 * j) % quantities.length]);
                            o.lines.add(line);
                            o.payMoney = o.payMoney.add(line.total());
                        }
                        orders.add(o);
                    }
                }
            }
            k++;
        }
    }

    /** Order messages for the owner's newest orders of recent days, plus the listed messages. */
    private void generateMessages(JsonObject spec) {
        Account owner = accounts.get(spec.get("owner").getAsString());
        JsonObject fo = spec.getAsJsonObject("from_orders");
        String[] kinds = kindLabels.keySet().toArray(new String[0]);
        int readEvery = fo.get("read_every").getAsInt();
        for (int back = 0; back < fo.get("days").getAsInt(); back++) {
            LocalDate day = today.minusDays(back);
            String kind = kinds[back % kinds.length];
            Order newest = null;
            for (Order o : orders) {
                if (o.ownerId == owner.id && o.kind.equals(kind) && o.created.toLocalDate().equals(day)
                        && (newest == null || o.created.isAfter(newest.created))) {
                    newest = o;
                }
            }
            if (newest == null) continue;
            Message m = new Message();
            m.id = nextMessageId++;
            m.ownerId = owner.id;
            m.categoryId = fo.get("category_id").getAsInt();
            m.status = back % readEvery == readEvery - 1 ? 1 : 0;
            m.title = fo.get("title").getAsString();
            m.content = fo.get("content").getAsString().replace("{kind}", kindLabels.get(kind))
                    .replace("{sn}", newest.sn).replace("{money}", money(newest.payMoney).toPlainString());
            m.pic = newest.lines.get(0).goods().get("goods_pic").getAsString();
            m.created = newest.created.plusMinutes(2);
            messages.add(m);
        }
        for (JsonElement e : spec.getAsJsonArray("list")) {
            JsonObject j = e.getAsJsonObject();
            Message m = new Message();
            m.id = nextMessageId++;
            m.ownerId = owner.id;
            m.categoryId = j.get("category_id").getAsInt();
            m.status = j.get("status").getAsInt();
            m.title = j.get("title").getAsString();
            m.content = j.get("content").getAsString();
            m.pic = j.get("pic").getAsString();
            m.created = today.minusDays(j.get("days_ago").getAsInt()).atTime(LocalTime.parse(j.get("time").getAsString()));
            messages.add(m);
        }
    }
}
