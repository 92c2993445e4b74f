/*
 * Part of the local server stand-in (package localserver) that replaces the app's remote servers
 * (cloud backup, member API, portal app-buy check, government e-invoice API) on this machine.
 * This file: reading requests (query, form, JSON and multipart bodies, tokens) and writing JSON
 * answers, errors included, with the fields the app reads (statusCode, status, message, msg).
 */
package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

final class Http {

    /** Each request's body, read once (exchange attributes are shared by all requests of a context). */
    private static final Map<HttpExchange, byte[]> BODIES = Collections.synchronizedMap(new WeakHashMap<>());

    private Http() {
    }

    static byte[] body(HttpExchange ex) throws IOException {
        byte[] cached = BODIES.get(ex);
        if (cached == null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            cached = out.toByteArray();
            BODIES.put(ex, cached);
        }
        return cached;
    }

    /** Query, form and JSON object body values together; JSON values that are not text keep their JSON form. */
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        parsePairs(ex.getRequestURI().getRawQuery(), params);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body(ex), StandardCharsets.UTF_8);
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parsePairs(text, params);
        } else if (type.startsWith("application/json") && !text.trim().isEmpty()) {
            JsonElement json = JsonParser.parseString(text);
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    if (!v.isJsonNull()) {
                        params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                }
            }
        }
        return params;
    }

    private static void parsePairs(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                into.put(decode(pair), "");
            } else {
                into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** The token from "X-Money: Bearer t", "X-Access-Token: t" or the access_token parameter. */
    static String token(HttpExchange ex, Map<String, String> params) {
        String money = ex.getRequestHeaders().getFirst("X-Money");
        if (money != null && money.startsWith("Bearer ")) {
            return money.substring(7).trim();
        }
        String header = ex.getRequestHeaders().getFirst("X-Access-Token");
        if (header != null && !header.isEmpty()) {
            return header;
        }
        return params == null ? null : params.get("access_token");
    }

    /** Multipart part name to {file name, content}; bytes kept as ISO-8859-1 text while cutting. */
    static Map<String, Object[]> multipart(HttpExchange ex) throws IOException {
        Map<String, Object[]> parts = new HashMap<>();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(body(ex), StandardCharsets.ISO_8859_1);
        int start = all.indexOf(boundary);
        while (start >= 0) {
            int headEnd = all.indexOf("\r\n\r\n", start);
            int next = all.indexOf("\r\n" + boundary, start + boundary.length());
            if (headEnd < 0 || next < 0 || headEnd > next) {
                break;
            }
            String head = all.substring(start + boundary.length(), headEnd);
            String name = attribute(head, "name");
            if (name != null) {
                byte[] content = all.substring(headEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
                parts.put(name, new Object[]{attribute(head, "filename"), content});
            }
            start = next + 2;
        }
        return parts;
    }

    private static String attribute(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int from = i + key.length() + 3;
        return head.substring(from, head.indexOf('"', from));
    }

    static void json(HttpExchange ex, int status, JsonElement json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void error(HttpExchange ex, int status, String message) throws IOException {
        json(ex, status, errorBody(status, message));
    }

    static JsonObject errorBody(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", status);
        o.addProperty("status", status);
        o.addProperty("message", message);
        o.addProperty("msg", message);
        return o;
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
