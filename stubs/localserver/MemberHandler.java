/*
 * Part of the local server stand-in (see LocalServer): the member API behind member.api.ApiService
 * (paths under /v1/ as ApiService names them), the portal's app-buy check
 * (POST /app-buy/appbuycheck: not paid unless a test called LocalServer.markPaid) and the
 * portal's captcha images (GET /einv/register-img|login-img?uuid=). The token comes in the
 * X-Access-Token header or the access_token value of the body.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;

class MemberHandler implements HttpHandler {

    private final LocalServer server;

    MemberHandler(LocalServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = Http.params(ex);
        LocalServer.User user = server.user(Http.token(ex, p));
        String route = ex.getRequestMethod() + " " + path;
        if (route.startsWith("GET /einv/") && path.endsWith("-img")) {
            captchaImage(ex, p.get("uuid"));
        } else if (route.startsWith("GET /v1/members/")) {
            String id = path.substring("/v1/members/".length());
            if (user == null || !id.equals(String.valueOf(user.id))) {
                Http.error(ex, 401, "請先登入");
            } else {
                Http.json(ex, 200, profile(user));
            }
        } else {
            switch (route) {
                case "GET /v1/app/info": appInfo(ex, p); break;
                case "POST /v1/notices": content(ex, "notices"); break;
                case "POST /v1/announcements": content(ex, "announcements"); break;
                case "POST /v1/news": content(ex, "news"); break;
                case "GET /v1/badges": badges(ex); break;
                case "POST /v1/achievements": achievements(ex, user); break;
                case "GET /v1/einvoice/prize": prize(ex, p.get("period")); break;
                case "POST /v1/einvoice/register": register(ex, p); break;
                case "POST /v1/einvoice/verify-mobile": verifyMobile(ex, p); break;
                case "POST /v1/member/fcm-token": fcmToken(ex, user, p.get("token")); break;
                default:
                    if (user == null) {
                        Http.error(ex, 401, "請先登入");
                    } else {
                        member(ex, route, user, p);
                    }
            }
        }
    }

    /** Calls that need a signed-in user. */
    private void member(HttpExchange ex, String route, LocalServer.User user, Map<String, String> p)
            throws IOException {
        switch (route) {
            case "GET /v1/member/points": points(ex, user); break;
            case "GET /v1/member/profile": Http.json(ex, 200, profile(user)); break;
            case "GET /v1/member/subscription": Http.json(ex, 200, subscription(user)); break;
            case "POST /v1/member/purchase/verify": Http.json(ex, 200, subscription(user)); break;
            case "POST /v1/member/coupons/redeem": redeem(ex, user, p.get("code")); break;
            case "POST /v1/einvoice/captcha/refresh": refreshCaptcha(ex, p.get("uuid")); break;
            case "POST /v1/einvoice/barcode": barcode(ex, user, p); break;
            case "POST /v1/achievements/claim": claim(ex, user, p.get("bouns_id")); break;
            case "POST /v1/family/invite": invite(ex, user, p.get("invite_code")); break;
            case "POST /app-buy/appbuycheck": appBuyCheck(ex, user, p); break;
            default:
                if (route.startsWith("POST /v1/member/sync/")) {
                    sync(ex, user, route.substring("POST /v1/member/sync/".length()));
                } else {
                    Http.error(ex, 404, "Not found");
                }
        }
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", 200);
        return o;
    }

    private JsonObject profile(LocalServer.User user) {
        JsonObject o = ok();
        o.addProperty("id", user.id);
        o.addProperty("email", user.email);
        o.addProperty("name", user.email.split("@")[0]);
        o.addProperty("invite_code", user.inviteCode);
        o.addProperty("point", server.points(user));
        o.addProperty("vip", server.isVip(user));
        return o;
    }

    /** point: points not expired; expired_point / expired_time: the grant that expires first. */
    private void points(HttpExchange ex, LocalServer.User user) throws IOException {
        long now = System.currentTimeMillis() / 1000;
        long[] first = null;
        for (long[] g : user.grants) {
            if (g[1] > now && (first == null || g[1] < first[1])) {
                first = g;
            }
        }
        JsonObject o = ok();
        o.addProperty("point", server.points(user));
        o.addProperty("expired_point", first == null ? 0 : first[0]);
        o.addProperty("expired_time", first == null ? 0 : first[1]);
        Http.json(ex, 200, o);
    }

    /**
     * In the form the app saves and reads back (MemberHelper): member_type (1 while VIP, else 0) and
     * permissions [{type, expired_at (Unix seconds)}]; a checked purchase gives VIP and MAGAZINE.
     */
    private JsonObject subscription(LocalServer.User user) {
        JsonObject o = ok();
        boolean vip = server.isVip(user);
        o.addProperty("member_type", vip ? 1 : 0);
        JsonArray permissions = new JsonArray();
        if (vip) {
            o.addProperty("product_id", user.productId);
            for (String type : new String[]{"VIP", "MAGAZINE"}) {
                JsonObject p = new JsonObject();
                p.addProperty("type", type);
                p.addProperty("expired_at", user.vipUntil / 1000);
                permissions.add(p);
            }
        }
        o.add("permissions", permissions);
        return o;
    }

    private void redeem(HttpExchange ex, LocalServer.User user, String code) throws IOException {
        if (code == null || !server.coupons.containsKey(code)) {
            Http.error(ex, 404, "兌換碼不存在");
        } else if (!server.usedCoupons.add(code)) {
            Http.error(ex, 409, "此兌換碼已使用過");
        } else {
            server.grant(user, server.coupons.get(code));
            JsonObject o = ok();
            o.addProperty("message", "兌換成功，獲得" + server.coupons.get(code) + "點");
            o.addProperty("point", server.points(user));
            Http.json(ex, 200, o);
        }
    }

    /**
     * isNeedUpdate: "2" below the minimum version, "1" below the latest, else "0"; with the release's
     * notices (updateInfo, updateUrl, updateMessage, updateError, updateToast) where it has them.
     */
    private void appInfo(HttpExchange ex, Map<String, String> p) throws IOException {
        String version = p.get("version");
        if (version == null || version.isEmpty()) {
            Http.error(ex, 400, "缺少版本");
            return;
        }
        JsonObject release = server.releases.get(p.get("package"));
        String need = "0";
        if (release != null && compare(version, release.get("minimum").getAsString()) < 0) {
            need = "2";
        } else if (release != null && compare(version, release.get("latest").getAsString()) < 0) {
            need = "1";
        }
        JsonObject o = ok();
        o.addProperty("isNeedUpdate", need);
        o.addProperty("latestVersion", release == null ? version : release.get("latest").getAsString());
        for (String notice : new String[]{"updateInfo", "updateUrl", "updateMessage", "updateError", "updateToast"}) {
            if (release != null && release.has(notice)) {
                o.add(notice, release.get(notice));
            }
        }
        Http.json(ex, 200, o);
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int m = i < x.length ? number(x[i]) : 0, n = i < y.length ? number(y[i]) : 0;
            if (m != n) {
                return Integer.compare(m, n);
            }
        }
        return 0;
    }

    private static int number(String s) {
        String digits = s.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private void content(HttpExchange ex, String kind) throws IOException {
        JsonObject o = ok();
        o.add("data", server.contents.getOrDefault(kind, new JsonArray()));
        Http.json(ex, 200, o);
    }

    /** Running totals per badge mode, named as the app's NewBadgeManager modes (News, Achievement). */
    private void badges(HttpExchange ex) throws IOException {
        JsonObject o = ok();
        o.addProperty("News", server.contents.getOrDefault("news", new JsonArray()).size());
        o.addProperty("Achievement", server.achievements.size());
        Http.json(ex, 200, o);
    }

    /** A member's sync of one kind of data: the time is kept per kind and answered as synced_at. */
    private void sync(HttpExchange ex, LocalServer.User user, String kind) throws IOException {
        if (!java.util.Arrays.asList("inventory", "accounts", "cycles", "budgets").contains(kind)) {
            Http.error(ex, 404, "Not found");
            return;
        }
        long now = System.currentTimeMillis() / 1000;
        user.synced.put(kind, now);
        JsonObject o = ok();
        o.addProperty("kind", kind);
        o.addProperty("synced_at", now);
        Http.json(ex, 200, o);
    }

    private void achievements(HttpExchange ex, LocalServer.User user) throws IOException {
        JsonArray list = new JsonArray();
        for (JsonObject a : server.achievements.values()) {
            JsonObject item = a.deepCopy();
            item.addProperty("claimed", user != null && user.claimed.contains(a.get("id").getAsString()));
            list.add(item);
        }
        JsonObject o = ok();
        o.add("bouns", list);
        Http.json(ex, 200, o);
    }

    /** 403 when already claimed; the achievement's points are granted once. */
    private void claim(HttpExchange ex, LocalServer.User user, String id) throws IOException {
        JsonObject achievement = id == null ? null : server.achievements.get(id);
        if (achievement == null) {
            Http.error(ex, 404, "沒有這個成就");
        } else if (!user.claimed.add(id)) {
            Http.error(ex, 403, "已經領取過");
        } else {
            server.grant(user, achievement.has("point") ? achievement.get("point").getAsInt() : 0);
            JsonObject o = ok();
            o.addProperty("point", server.points(user));
            Http.json(ex, 200, o);
        }
    }

    private void invite(HttpExchange ex, LocalServer.User user, String code) throws IOException {
        LocalServer.User owner = null;
        for (LocalServer.User u : server.usersByEmail.values()) {
            if (u.inviteCode.equals(code)) {
                owner = u;
            }
        }
        if (owner == null) {
            Http.error(ex, 404, "邀請碼不存在");
        } else if (owner == user) {
            Http.error(ex, 400, "不能使用自己的邀請碼");
        } else if (!owner.sharedWith.add(user.id)) {
            Http.error(ex, 409, "已經加入此共享帳本");
        } else {
            JsonObject o = ok();
            o.addProperty("status", 200);
            o.addProperty("msg", "已加入" + owner.email.split("@")[0] + "的共享帳本");
            Http.json(ex, 200, o);
        }
    }

    private void fcmToken(HttpExchange ex, LocalServer.User user, String token) throws IOException {
        if (token == null || token.isEmpty()) {
            Http.error(ex, 400, "缺少 token");
            return;
        }
        if (user != null) {
            user.fcmToken = token;
        }
        Http.json(ex, 200, ok());
    }

    private void prize(HttpExchange ex, String period) throws IOException {
        JsonElement prize = period == null ? null : server.prizes.get(period);
        if (prize == null) {
            Http.error(ex, 404, "沒有這一期的開獎資料");
        } else {
            Http.json(ex, 200, prize);
        }
    }

    /** Paid only when a test marked this package's product paid; then the user is VIP for the term. */
    private void appBuyCheck(HttpExchange ex, LocalServer.User user, Map<String, String> p) throws IOException {
        String productId = p.get("product_id");
        if (!server.paidPurchases.contains(p.get("packageName") + "/" + productId)) {
            Http.error(ex, 402, "尚未完成付款");
            return;
        }
        long days = productId.contains("yearly") ? 365 : 31;
        user.productId = productId;
        user.vipUntil = System.currentTimeMillis() + days * 24 * 3600 * 1000;
        JsonObject o = ok();
        o.addProperty("message", "OK");
        Http.json(ex, 200, o);
    }

    // ------------------------------------------------------------------
    // E-invoice mobile barcode: captcha, register, verify mobile, uploaded invoices
    // ------------------------------------------------------------------

    private boolean captchaMatches(Map<String, String> p) {
        String expected = server.captchas.get(p.get("uuid"));
        return expected != null && expected.equals(p.get("captcha"));
    }

    private void refreshCaptcha(HttpExchange ex, String uuid) throws IOException {
        if (uuid == null || uuid.isEmpty()) {
            Http.error(ex, 400, "缺少 uuid");
            return;
        }
        server.captchas.put(uuid, server.newCaptcha());
        JsonObject o = ok();
        o.addProperty("uuid", uuid);
        Http.json(ex, 200, o);
    }

    /** A new captcha for the uuid, drawn as seven-segment digits. */
    private void captchaImage(HttpExchange ex, String uuid) throws IOException {
        if (uuid == null || uuid.isEmpty()) {
            Http.error(ex, 400, "缺少 uuid");
            return;
        }
        String code = server.newCaptcha();
        server.captchas.put(uuid, code);
        int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        BufferedImage image = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 44);
        g.setColor(Color.DARK_GRAY);
        for (int i = 0; i < code.length(); i++) {
            int s = segments[code.charAt(i) - '0'], x = 10 + i * 27, y = 6;
            int[][] rects = {{x, y, 16, 3}, {x + 14, y, 3, 16}, {x + 14, y + 16, 3, 16}, {x, y + 29, 16, 3},
                    {x, y + 16, 3, 16}, {x, y, 3, 16}, {x, y + 14, 16, 3}};
            for (int k = 0; k < 7; k++) {
                if ((s >> k & 1) == 1) {
                    g.fillRect(rects[k][0], rects[k][1], rects[k][2], rects[k][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        Http.send(ex, 200, "image/png", out.toByteArray());
    }

    /**
     * A mobile with a bound barcode gets 403 (already registered). Otherwise a new barcode is kept
     * for it and its verify code is "sent by SMS" (LocalServer.smsCode reads it).
     */
    private void register(HttpExchange ex, Map<String, String> p) throws IOException {
        String mobile = p.get("mobile"), email = p.get("email");
        if (!captchaMatches(p)) {
            Http.error(ex, 400, "圖形驗證碼錯誤");
        } else if (mobile == null || !mobile.matches("09\\d{8}")) {
            Http.error(ex, 400, "手機號碼格式錯誤");
        } else if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            Http.error(ex, 400, "電子郵件格式錯誤");
        } else {
            LocalServer.Carrier carrier = null;
            for (LocalServer.Carrier c : server.carriers.values()) {
                if (mobile.equals(c.mobile)) {
                    carrier = c;
                }
            }
            if (carrier != null && carrier.verified) {
                Http.error(ex, 403, "此手機號碼已申請過手機條碼");
                return;
            }
            if (carrier == null) {
                carrier = server.addCarrier(server.newBarcode(), null, mobile);
            }
            carrier.verified = false;
            carrier.email = email;
            carrier.verifyCode = server.newCaptcha();
            JsonObject o = ok();
            o.addProperty("message", "驗證碼已傳送至" + mobile);
            Http.json(ex, 200, o);
        }
    }

    /** The right verify code for the mobile binds its carrier and answers its barcode. */
    private void verifyMobile(HttpExchange ex, Map<String, String> p) throws IOException {
        if (!captchaMatches(p)) {
            Http.error(ex, 400, "圖形驗證碼錯誤");
            return;
        }
        for (LocalServer.Carrier c : server.carriers.values()) {
            if (c.mobile != null && c.mobile.equals(p.get("mobile"))) {
                if (!c.verifyCode.equals(p.get("verifyCode"))) {
                    Http.error(ex, 400, "驗證碼錯誤");
                    return;
                }
                c.verified = true;
                JsonObject o = ok();
                o.addProperty("barcode", c.barcode);
                Http.json(ex, 200, o);
                return;
            }
        }
        Http.error(ex, 404, "此手機號碼尚未申請手機條碼");
    }

    /** A signed invoice upload; the first upload of an invoice earns the user one point. */
    private void barcode(HttpExchange ex, LocalServer.User user, Map<String, String> p) throws IOException {
        String sig = ex.getRequestHeaders().getFirst("X-Signature");
        String raw = p.get("raw");
        if (sig == null || sig.length() != 5) {
            Http.error(ex, 400, "簽章錯誤");
        } else if (raw == null || raw.isEmpty()) {
            Http.error(ex, 400, "缺少發票資料");
        } else {
            int earned = user.scanned.add(raw) ? 1 : 0;
            if (earned > 0) {
                server.grant(user, earned);
            }
            JsonObject o = ok();
            o.addProperty("point", earned);
            Http.json(ex, 200, o);
        }
    }
}
