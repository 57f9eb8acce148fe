// Stub portal: a stand-in for the real portal server (www.portal.example), for the tests and the
// local start. It serves, on 127.0.0.1, the endpoints that the app's request classes call, from the
// small data files in stubs/portal/data (or the directory named by the system property
// "portal.data"), and does the work itself: passwords, tokens, OTP codes, operator lookup by number
// prefix, balances, transactions, bills, DTH customers, plans and payment requests.
package portal;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StubPortal {

    private static final String V5 = "/ws/mobile/v5";
    private static final String PLANS = "/ws/plans";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String[] TXN_KEYS = {"summary", "deduction", "balance", "status", "timestamp",
            "isrefundrequest", "isrefundprocessed", "tranid"};
    private static final Set<String> PRIVATE_USER_KEYS = Set.of("password", "otp", "transactions");

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();

    // Loaded from the data files (see load()); users hold the live balances.
    private JsonObject userDefaults;
    private Map<String, JsonObject> users;
    private Map<String, List<JsonObject>> transactions; // per uid, newest first
    private JsonArray operators, banks, ifsc, bills;
    private JsonObject prefixes, settings, plans, dth;
    private Map<String, JsonArray> payments;
    private long lastTranId;

    // Session state, forgotten by reset().
    private final Map<String, String> tokens = new HashMap<>();    // token -> uid
    private final Map<String, String> otps = new HashMap<>();      // uid -> pending code
    private final Map<String, String> lastLogins = new HashMap<>(); // uid -> time
    private final Map<String, Map<String, String>> lastParams = new LinkedHashMap<>(); // path -> params, latest last

    private StubPortal(int port) throws IOException {
        load();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a portal on 127.0.0.1:port (0 = a free port). */
    public static StubPortal start(int port) {
        try {
            return new StubPortal(port);
        } catch (IOException e) {
            throw new IllegalStateException("stub portal could not start: " + e, e);
        }
    }

    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Reloads the data files and forgets tokens, OTP codes, new transactions and recorded params. */
    public synchronized void reset() {
        tokens.clear();
        otps.clear();
        lastLogins.clear();
        lastParams.clear();
        try {
            load();
        } catch (IOException e) {
            throw new IllegalStateException("stub portal could not reload its data: " + e, e);
        }
    }

    public static void main(String[] args) {
        StubPortal portal = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(portal.url());
    }

    // ---- test accessors ----

    public synchronized String otpOf(String uid) {
        return otps.get(uid);
    }

    public synchronized String balanceOf(String uid) {
        JsonObject u = users.get(uid);
        return u == null ? null : str(u, "balance");
    }

    public synchronized void setBalance(String uid, String bal) {
        JsonObject u = users.get(uid);
        if (u == null) throw new IllegalArgumentException("no user " + uid);
        u.addProperty("balance", money(new BigDecimal(bal)));
    }

    public synchronized void setPassword(String uid, String password) {
        JsonObject u = users.get(uid);
        if (u == null) throw new IllegalArgumentException("no user " + uid);
        u.addProperty("password", password);
    }

    /** Params of the latest request whose path ends with pathSuffix, or null. */
    public synchronized Map<String, String> lastParams(String pathSuffix) {
        Map<String, String> found = null;
        for (Map.Entry<String, Map<String, String>> e : lastParams.entrySet()) {
            if (e.getKey().endsWith(pathSuffix)) found = e.getValue();
        }
        return found == null ? null : new LinkedHashMap<>(found);
    }

    // ---- data ----

    private void load() throws IOException {
        Path dir = Paths.get(System.getProperty("portal.data", "stubs/portal/data"));
        JsonObject u = read(dir, "users.json");
        userDefaults = u.getAsJsonObject("defaults");
        users = new LinkedHashMap<>();
        transactions = new HashMap<>();
        lastTranId = 1000;
        for (Map.Entry<String, JsonElement> e : u.getAsJsonObject("users").entrySet()) {
            JsonObject user = e.getValue().getAsJsonObject();
            users.put(e.getKey(), user);
            List<JsonObject> list = new ArrayList<>();
            if (user.has("transactions")) {
                for (JsonElement t : user.getAsJsonArray("transactions")) {
                    list.add(t.getAsJsonObject());
                    lastTranId = Math.max(lastTranId, Long.parseLong(str(t.getAsJsonObject(), "tranid")));
                }
            }
            transactions.put(e.getKey(), list);
        }
        JsonObject ops = read(dir, "operators.json");
        operators = ops.getAsJsonArray("operators");
        prefixes = ops.getAsJsonObject("prefixes");
        banks = ops.getAsJsonArray("banks");
        ifsc = ops.getAsJsonArray("ifsc");
        settings = read(dir, "settings.json");
        settings.remove("_comment");
        plans = read(dir, "plans.json");
        dth = read(dir, "dth.json");
        bills = read(dir, "bills.json").getAsJsonArray("bills");
        payments = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : read(dir, "payments.json").entrySet()) {
            if (e.getValue().isJsonArray()) payments.put(e.getKey(), e.getValue().getAsJsonArray());
        }
    }

    private static JsonObject read(Path dir, String name) throws IOException {
        try (Reader r = Files.newBufferedReader(dir.resolve(name), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String body;
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new LinkedHashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            JsonElement reply;
            synchronized (this) {
                lastParams.remove(path);
                lastParams.put(path, p);
                reply = dispatch(path, p);
            }
            if (reply == null) {
                code = 404;
                body = "Not found: " + path;
            } else {
                body = GSON.toJson(reply);
            }
        } catch (RuntimeException e) {
            code = 500;
            body = "Stub portal error: " + e;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", code == 200 ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Form bodies and query strings: a=1&b=2 (a trailing or doubled '&' is skipped), URL-decoded as UTF-8. */
    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            into.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** The reply for a path, or null for an unknown path (404). */
    private JsonElement dispatch(String path, Map<String, String> p) {
        boolean planPath = path.startsWith(PLANS + "/");
        String uid = tokens.get(p.getOrDefault(planPath ? "token" : "apiToken", ""));
        JsonElement denied = planPath ? status0("Invalid token")
                : obj("statuscode", "FAILED", "status", "Invalid token", "message", "Invalid token");
        switch (path) {
            case V5 + "/login": return login(p);
            case V5 + "/loginOTP": return loginOtp(p);
            case V5 + "/transactions": return uid == null ? denied : transactions(uid, p);
            case V5 + "/operators": return uid == null ? denied : operatorList();
            case V5 + "/getsettings": return uid == null ? denied : settings.deepCopy();
            case V5 + "/getoperator": return uid == null ? denied : operatorOf(p.getOrDefault("mn", "").trim());
            case V5 + "/recharge": return uid == null ? denied : recharge(uid, p);
            case "/ws/viewbill": return uid == null ? denied : viewBill(p);
            case V5 + "/mypaymentrequests": return uid == null ? denied : payments.getOrDefault(uid, new JsonArray()).deepCopy();
            case V5 + "/paymentrequestdelete": return uid == null ? denied : deletePaymentRequest(uid, p.getOrDefault("id", ""));
            case PLANS + "/simple":
                if (uid == null) return denied;
                return given(p.get("dthop")) ? heavyRefresh(p.get("dthop"), p.get("no")) : planList(p.get("op"), "simple");
            case PLANS + "/roffer": return uid == null ? denied : planList(p.get("op"), "roffer");
            case PLANS + "/dth": return uid == null ? denied : planList(p.get("op"), "dth");
            case PLANS + "/dthinfo": return uid == null ? denied : dthInfo(p.get("op"), p.get("no"));
            default: return null;
        }
    }

    // ---- endpoints ----

    private JsonObject login(Map<String, String> p) {
        String uid = p.getOrDefault("uid", "").trim();
        JsonObject u = users.get(uid);
        if (u == null || !str(u, "password").equals(p.get("pwd"))) {
            return obj("statuscode", "FAILED", "status", "Invalid user id or password");
        }
        boolean otp = u.has("otp") && u.get("otp").getAsBoolean();
        JsonObject r = obj("statuscode", otp ? "LOGINOTP" : "SUCCESS", "status", otp ? "OTP sent" : "Login successful");
        for (Map.Entry<String, JsonElement> e : userDefaults.entrySet()) r.add(e.getKey(), e.getValue().deepCopy());
        for (Map.Entry<String, JsonElement> e : u.entrySet()) {
            if (!PRIVATE_USER_KEYS.contains(e.getKey())) r.add(e.getKey(), e.getValue().deepCopy());
        }
        String now = now();
        r.addProperty("lastlogin", lastLogins.getOrDefault(uid, now));
        r.addProperty("lastactivity", now);
        lastLogins.put(uid, now);
        r.addProperty("otpstatus", String.valueOf(otp));
        if (otp) {
            otps.put(uid, String.format("%06d", random.nextInt(1_000_000)));
            r.addProperty("apiToken", "");
        } else {
            r.addProperty("apiToken", newToken(uid));
        }
        JsonObject last = null;
        for (JsonObject t : transactions.get(uid)) {
            if (t.has("mn")) {
                last = obj("providername", str(t, "providername"), "mn", str(t, "mn"), "amt", str(t, "amt"),
                        "timestamp", str(t, "timestamp"), "status", str(t, "status"));
                break;
            }
        }
        r.add("lastrecharge", last == null ? new JsonPrimitive("null") : last);
        return r;
    }

    private JsonObject loginOtp(Map<String, String> p) {
        String uid = p.getOrDefault("uid", "").trim();
        String code = otps.get(uid);
        if (code == null || !code.equals(p.getOrDefault("otp", "").trim())) {
            return obj("statuscode", "FAILED", "status", "Invalid OTP");
        }
        otps.remove(uid);
        return obj("statuscode", "SUCCESS", "status", "OTP verified", "apiToken", newToken(uid));
    }

    private JsonArray transactions(String uid, Map<String, String> p) {
        List<JsonObject> all = transactions.get(uid);
        int offset = Math.max(0, intOr(p.get("offset"), 0));
        int rows = Math.max(0, intOr(p.get("rows"), all.size()));
        JsonArray out = new JsonArray();
        for (int i = offset; i < all.size() && i < (long) offset + rows; i++) {
            JsonObject t = new JsonObject();
            for (String k : TXN_KEYS) t.addProperty(k, str(all.get(i), k));
            out.add(t);
        }
        return out;
    }

    private JsonObject operatorList() {
        JsonArray ops = new JsonArray();
        for (JsonElement e : operators) ops.add(operatorView(e.getAsJsonObject()));
        JsonObject r = new JsonObject();
        r.add("operators", ops);
        r.add("banks", banks.deepCopy());
        r.add("ifsc", ifsc.deepCopy());
        return r;
    }

    /** An operator with every contract key, defaults filled in. */
    private static JsonObject operatorView(JsonObject op) {
        JsonObject v = obj("name", "", "code", "", "category", "", "enabled", "true", "label", str(op, "name"),
                "fieldOneEnabled", "false", "fieldOneType", "", "fieldOneLabel", "",
                "fieldTwoEnabled", "false", "fieldTwoType", "", "fieldTwoLabel", "", "accountLabel", "Number");
        for (String k : v.keySet()) if (op.has(k)) v.addProperty(k, str(op, k));
        return v;
    }

    private JsonObject findOperator(String code) {
        for (JsonElement e : operators) {
            if (str(e.getAsJsonObject(), "code").equals(code)) return operatorView(e.getAsJsonObject());
        }
        return null;
    }

    private JsonObject operatorOf(String mn) {
        if (!mn.matches("\\d{4,}")) return obj("status", "FAILED", "message", "Enter at least 4 digits");
        String best = null;
        int len = 0;
        for (Map.Entry<String, JsonElement> e : prefixes.entrySet()) {
            if (mn.startsWith(e.getKey()) && e.getKey().length() > len) {
                best = e.getValue().getAsString();
                len = e.getKey().length();
            }
        }
        return best == null ? obj("status", "FAILED", "message", "Operator not found") : obj("status", "SUCCESS", "operator", best);
    }

    private JsonObject recharge(String uid, Map<String, String> p) {
        JsonObject u = users.get(uid);
        BigDecimal balance = new BigDecimal(str(u, "balance"));
        String mn = p.getOrDefault("mn", "").trim();
        JsonObject op = findOperator(p.getOrDefault("op", "").trim());
        BigDecimal amt;
        try {
            amt = new BigDecimal(p.getOrDefault("amt", "").trim());
        } catch (NumberFormatException e) {
            amt = null;
        }
        String error = null;
        if (mn.isEmpty()) error = "Enter the number";
        else if (op == null) error = "Unknown operator";
        else if (!"true".equals(str(op, "enabled"))) error = str(op, "label") + " is not available";
        else if ("true".equals(str(op, "fieldOneEnabled")) && p.getOrDefault("field1", "").isBlank()) error = "Enter " + str(op, "fieldOneLabel");
        else if ("true".equals(str(op, "fieldTwoEnabled")) && p.getOrDefault("field2", "").isBlank()) error = "Enter " + str(op, "fieldTwoLabel");
        else if (amt == null || amt.signum() <= 0 || amt.stripTrailingZeros().scale() > 2) error = "Invalid amount";
        else if (amt.compareTo(balance) > 0) error = "Insufficient balance";
        if (error != null) return obj("status", "FAILED", "message", error, "balance", money(balance));

        String left = money(balance.subtract(amt));
        u.addProperty("balance", left);
        JsonObject t = obj("summary", str(op, "label") + " " + mn, "deduction", money(amt), "balance", left,
                "status", "SUCCESS", "timestamp", now(), "isrefundrequest", "false", "isrefundprocessed", "false",
                "tranid", String.valueOf(++lastTranId), "providername", str(op, "name"), "mn", mn, "amt", money(amt));
        transactions.get(uid).add(0, t);
        return obj("status", "SUCCESS", "message", "Recharge of " + money(amt) + " to " + mn + " successful", "balance", left);
    }

    private JsonArray viewBill(Map<String, String> p) {
        String op = p.getOrDefault("op", "").trim(), account = p.getOrDefault("mn", "").trim();
        JsonArray out = new JsonArray();
        for (JsonElement e : bills) {
            JsonObject b = e.getAsJsonObject();
            if (str(b, "op").equals(op) && str(b, "account").equals(account)
                    && (!b.has("field1") || str(b, "field1").equals(p.getOrDefault("field1", "").trim()))
                    && (!b.has("field2") || str(b, "field2").equals(p.getOrDefault("field2", "").trim()))) {
                JsonObject bill = obj("status", "true", "message", "");
                for (Map.Entry<String, JsonElement> f : b.entrySet()) {
                    if (!Set.of("op", "account", "field1", "field2").contains(f.getKey())) bill.add(f.getKey(), f.getValue().deepCopy());
                }
                out.add(bill);
                return out;
            }
        }
        out.add(obj("status", "false", "message", "No bill found for this account"));
        return out;
    }

    private JsonObject deletePaymentRequest(String uid, String id) {
        JsonArray list = payments.getOrDefault(uid, new JsonArray());
        for (int i = 0; i < list.size(); i++) {
            JsonObject r = list.get(i).getAsJsonObject();
            if (str(r, "id").equals(id.trim())) {
                if (!"Pending".equals(str(r, "status"))) {
                    String msg = "Only pending requests can be deleted";
                    return obj("statuscode", "FAILED", "status", msg, "message", msg);
                }
                list.remove(i);
                return obj("statuscode", "SUCCESS", "status", "Request deleted");
            }
        }
        return obj("statuscode", "FAILED", "status", "Request not found", "message", "Request not found");
    }

    // ---- plans and DTH (URL templates of settings.json) ----

    /** The operator code for a plan URL's op value: an operator code itself, or an mplanop/mplandthop code. */
    private String planOperator(String code) {
        for (String list : new String[]{"mplanop", "mplandthop"}) {
            for (JsonElement e : settings.getAsJsonArray(list)) {
                JsonObject m = e.getAsJsonObject();
                for (String k : new String[]{"code", "custinfo", "plan"}) {
                    if (m.has(k) && str(m, k).equals(code)) return str(m, "code");
                }
            }
        }
        return code;
    }

    private JsonObject planList(String code, String type) {
        JsonElement byOp = given(code) ? plans.get(planOperator(code.trim())) : null;
        JsonElement records = byOp != null && byOp.isJsonObject() ? byOp.getAsJsonObject().get(type) : null;
        if (records == null || !records.isJsonArray() || records.getAsJsonArray().isEmpty()) return status0("No plans found");
        JsonObject r = obj("status", "1");
        r.add("records", records.deepCopy());
        return r;
    }

    private JsonObject dthCustomer(String code, String no) {
        if (!given(code) || !given(no)) return null;
        JsonElement byOp = dth.get(planOperator(code.trim()));
        JsonElement c = byOp != null && byOp.isJsonObject() ? byOp.getAsJsonObject().get(no.trim()) : null;
        return c != null && c.isJsonObject() ? c.getAsJsonObject() : null;
    }

    private JsonObject dthInfo(String code, String no) {
        JsonObject c = dthCustomer(code, no);
        if (c == null) return status0("Customer not found");
        JsonObject op = findOperator(planOperator(code.trim()));
        JsonObject r = obj("status", "1", "tel", no.trim(), "operator", op == null ? "" : str(op, "name"));
        JsonArray records = new JsonArray();
        records.add(c.deepCopy());
        r.add("records", records);
        return r;
    }

    private JsonObject heavyRefresh(String code, String no) {
        JsonObject c = dthCustomer(code, no);
        if (c == null) return status0("Customer not found");
        JsonObject r = obj("status", "1");
        r.add("records", obj("desc", "Heavy refresh sent to " + str(c, "customerName") + " (" + no.trim() + ")"));
        return r;
    }

    // ---- helpers ----

    /** A template value the app filled in (not empty, not a leftover MPLAN_ placeholder). */
    private static boolean given(String v) {
        return v != null && !v.isBlank() && !v.startsWith("MPLAN_");
    }

    private String newToken(String uid) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        tokens.put(s.toString(), uid);
        return s.toString();
    }

    private static JsonObject status0(String message) {
        return obj("status", "0", "message", message);
    }

    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int intOr(String s, int fallback) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }
}
