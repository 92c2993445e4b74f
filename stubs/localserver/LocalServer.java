/*
 * Local server stand-in for the app's remote servers, on this machine (JDK HttpServer):
 * the cloud backup service (sign-in, upload, history, download; CloudHandler), the member API
 * behind member.api.ApiService and the portal's app-buy check and captcha images (MemberHandler),
 * and the government e-invoice carrier API (EInvoiceHandler). All state is kept in memory here;
 * a JSON data file (see data.json beside this file) or a test's calls give the starting state.
 * Start: java localserver.LocalServer [port] [data file]; then point the app at it with the
 * setting valneria.server=http://127.0.0.1:<port>.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every account, backup, coupon, captcha, carrier and content list lives in plain maps and sets on
 * one instance. start fills that state from the optional JSON data file before it binds the
 * contexts and starts serving. Each context's handler runs inside a lock on this instance, and so
 * do the public test hooks, so one request or test call finishes before the next begins. Any
 * exception becomes a 500 answer, and the exchange is always closed. Accounts are created on their
 * first sign-in, keyed by e-mail, with ids counting up from one. Points are a list of grants that
 * each lapse a year after they are given, and they are summed afresh on every read. VIP time is
 * kept in milliseconds, while grant expiries are in seconds.
 */
public class LocalServer {

    /** A cloud / member account: its e-mail with the password of its first sign-in (or the data file's). */
    static final class User {
        int id;
        String email;
        String password;
        String inviteCode;
        String fcmToken;
        String productId;
        long vipUntil;
        /** Point grants: {points, expiry in Unix seconds}. */
        final List<long[]> grants = new ArrayList<>();
        final Set<String> claimed = new HashSet<>();
        final Set<String> scanned = new HashSet<>();
        final Set<Integer> sharedWith = new HashSet<>();
        /** Last sync time (Unix seconds) per kind of member data. */
        final Map<String, Long> synced = new HashMap<>();
    }

    /** One uploaded database file. */
    static final class Backup {
        int id;
        int userId;
        int count;
        String container;
        String name;
        String date;
        String memberType;
        byte[] data;
    }

    /** A mobile barcode carrier with its verify code and invoices (list fields plus "items"). */
    static final class Carrier {
        String barcode;
        String verifyCode;
        String mobile;
        String email;
        boolean verified;
        final List<JsonObject> invoices = new ArrayList<>();
    }

    final SecureRandom random = new SecureRandom();
    final Map<String, User> usersByEmail = new HashMap<>();
    final Map<String, User> usersByToken = new HashMap<>();
    final List<Backup> backups = new ArrayList<>();
    final Map<String, Integer> coupons = new HashMap<>();
    final Set<String> usedCoupons = new HashSet<>();
    final Set<String> paidPurchases = new HashSet<>();
    final Map<String, String> captchas = new HashMap<>();
    final Map<String, Carrier> carriers = new LinkedHashMap<>();
    final Map<String, JsonObject> releases = new HashMap<>();
    final Map<String, JsonArray> contents = new HashMap<>();
    final Map<String, JsonObject> achievements = new LinkedHashMap<>();
    final Map<String, JsonElement> prizes = new HashMap<>();
    private HttpServer http;

    /** Starts on 127.0.0.1:port (0 = any free port), with the data file's state if one is given. */
    public static LocalServer start(int port, String dataFile) throws IOException {
        LocalServer server = new LocalServer();
        if (dataFile != null) {
            server.load(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        }
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.handle("/api/", new CloudHandler(server));
        MemberHandler member = new MemberHandler(server);
        server.handle("/v1/", member);
        server.handle("/app-buy/", member);
        server.handle("/einv/", member);
        server.handle("/PB2CAPIVAN/", new EInvoiceHandler(server));
        server.http.start();
        return server;
    }

    private void handle(String path, HttpHandler handler) {
        http.createContext(path, ex -> {
            try {
                synchronized (this) {
                    handler.handle(ex);
                }
            } catch (Exception e) {
                Http.error(ex, 500, String.valueOf(e));
            } finally {
                ex.close();
            }
        });
    }

    /** The address to give the setting valneria.server. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        LocalServer server = start(port, args.length > 1 ? args[1] : null);
        System.out.println("Local server stand-in at " + server.url()
                + " (run the app with -Dvalneria.server=" + server.url() + ")");
    }

    // ------------------------------------------------------------------
    // State a test (or the data file) gives
    // ------------------------------------------------------------------

    /**
     * Adds the state in a JSON object: "carriers" [{barcode, verifyCode, mobile, invoices:[{invNum,
     * invDate (yyyy/MM/dd), sellerBan, sellerName, sellerAddress, amount, randomNumber, items:[{description,
     * quantity, unitPrice, amount}]}]}], "coupons" {code: points}, "achievements" [{id, title, point}],
     * "releases" {package: {latest, minimum, optional notices updateInfo, updateUrl,
     * updateMessage, updateError, updateToast}}, "notices" / "announcements" / "news" [items],
     * "prizes" {period: {...}}, "users" [{email, password}].
     */
    public synchronized void load(String json) {
        JsonObject data = JsonParser.parseString(json).getAsJsonObject();
        if (data.has("users")) {
            for (JsonElement e : data.getAsJsonArray("users")) {
                signIn(e.getAsJsonObject().get("email").getAsString(), e.getAsJsonObject().get("password").getAsString());
            }
        }
        if (data.has("carriers")) {
            for (JsonElement e : data.getAsJsonArray("carriers")) {
                JsonObject c = e.getAsJsonObject();
                Carrier carrier = addCarrier(c.get("barcode").getAsString(), c.get("verifyCode").getAsString(),
                        c.has("mobile") ? c.get("mobile").getAsString() : null);
                if (c.has("invoices")) {
                    for (JsonElement inv : c.getAsJsonArray("invoices")) {
                        carrier.invoices.add(inv.getAsJsonObject());
                    }
                }
            }
        }
        if (data.has("coupons")) {
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("coupons").entrySet()) {
                coupons.put(e.getKey(), e.getValue().getAsInt());
            }
        }
        if (data.has("achievements")) {
            for (JsonElement e : data.getAsJsonArray("achievements")) {
                achievements.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
            }
        }
        if (data.has("releases")) {
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("releases").entrySet()) {
                releases.put(e.getKey(), e.getValue().getAsJsonObject());
            }
        }
        for (String kind : new String[]{"notices", "announcements", "news"}) {
            if (data.has(kind)) {
                contents.computeIfAbsent(kind, k -> new JsonArray()).addAll(data.getAsJsonArray(kind));
            }
        }
        if (data.has("prizes")) {
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("prizes").entrySet()) {
                prizes.put(e.getKey(), e.getValue());
            }
        }
    }

    /** Test-only: the store's purchase of productId for packageName counts as paid from now on. */
    public synchronized void markPaid(String packageName, String productId) {
        paidPurchases.add(packageName + "/" + productId);
    }

    /** The captcha text the images for this device uuid show (one is issued if none is). */
    public synchronized String captcha(String uuid) {
        return captchas.computeIfAbsent(uuid, u -> newCaptcha());
    }

    /** The verify code "sent by SMS" to this mobile number at registration, or null. */
    public synchronized String smsCode(String mobile) {
        for (Carrier c : carriers.values()) {
            if (mobile.equals(c.mobile)) {
                return c.verifyCode;
            }
        }
        return null;
    }

    /** The shared-book invite code of the account with this e-mail, or null. */
    public synchronized String inviteCode(String email) {
        User user = usersByEmail.get(email);
        return user == null ? null : user.inviteCode;
    }

    // ------------------------------------------------------------------
    // Helpers for the handlers
    // ------------------------------------------------------------------

    Carrier addCarrier(String barcode, String verifyCode, String mobile) {
        Carrier carrier = new Carrier();
        carrier.barcode = barcode;
        carrier.verifyCode = verifyCode;
        carrier.mobile = mobile;
        carrier.verified = true;
        carriers.put(barcode, carrier);
        return carrier;
    }

    String newCaptcha() {
        return String.format("%04d", random.nextInt(10000));
    }

    String newBarcode() {
        String chars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ+-.";
        StringBuilder sb = new StringBuilder("/");
        for (int i = 0; i < 7; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return carriers.containsKey(sb.toString()) ? newBarcode() : sb.toString();
    }

    /** The account with this e-mail; a new one keeps this password. */
    User signIn(String email, String password) {
        return usersByEmail.computeIfAbsent(email, e -> {
            User user = new User();
            user.id = usersByEmail.size() + 1;
            user.email = e;
            user.password = password;
            user.inviteCode = "FB" + (1000 + user.id);
            return user;
        });
    }

    User user(String token) {
        return token == null ? null : usersByToken.get(token);
    }

    /** Points not yet expired. */
    int points(User user) {
        long now = System.currentTimeMillis() / 1000;
        int sum = 0;
        for (long[] g : user.grants) {
            if (g[1] > now) {
                sum += (int) g[0];
            }
        }
        return sum;
    }

    /** Points are granted for one year. */
    void grant(User user, int points) {
        user.grants.add(new long[]{points, System.currentTimeMillis() / 1000 + 365L * 24 * 3600});
    }

    boolean isVip(User user) {
        return user.vipUntil > System.currentTimeMillis();
    }
}
