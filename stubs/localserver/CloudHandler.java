/*
 * Part of the local server stand-in (see LocalServer): the cloud backup service under /api.
 *   POST /api/members/login                          email (or account) + password -> {id: token, userId}
 *   POST /api/db/{container}/upload?member_type=     multipart part "myfile", X-Money: Bearer <token>
 *   GET  /api/members/{userId}/uploadHistory?filter={"where":{"container":"android"}}
 *   GET  /api/members/{userId}/uploadHistory/{id}/download   the uploaded file's bytes
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

class CloudHandler implements HttpHandler {

    private final LocalServer server;

    CloudHandler(LocalServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String[] path = ex.getRequestURI().getPath().split("/");
        String method = ex.getRequestMethod();
        if (method.equals("POST") && path.length == 4 && path[2].equals("members") && path[3].equals("login")) {
            login(ex);
            return;
        }
        Map<String, String> params = Http.params(ex);
        LocalServer.User user = server.user(Http.token(ex, params));
        if (user == null) {
            Http.error(ex, 401, "請先登入");
        } else if (method.equals("POST") && path.length == 5 && path[2].equals("db") && path[4].equals("upload")) {
            upload(ex, user, path[3], params.get("member_type"));
        } else if (method.equals("GET") && path.length >= 5 && path[2].equals("members") && path[4].equals("uploadHistory")) {
            if (!path[3].equals(String.valueOf(user.id))) {
                Http.error(ex, 403, "無權限");
            } else if (path.length == 5) {
                history(ex, user, params.get("filter"));
            } else if (path.length == 7 && path[6].equals("download")) {
                download(ex, user, path[5]);
            } else {
                Http.error(ex, 404, "Not found");
            }
        } else {
            Http.error(ex, 404, "Not found");
        }
    }

    private void login(HttpExchange ex) throws IOException {
        Map<String, String> params = Http.params(ex);
        String email = params.containsKey("email") ? params.get("email") : params.get("account");
        String password = params.get("password");
        if (email == null || email.trim().isEmpty() || password == null || password.isEmpty()) {
            Http.error(ex, 401, "帳號或密碼錯誤");
            return;
        }
        LocalServer.User user = server.signIn(email.trim(), password);
        if (!password.equals(user.password)) {
            Http.error(ex, 401, "帳號或密碼錯誤");
            return;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        server.usersByToken.put(token, user);
        JsonObject out = new JsonObject();
        out.addProperty("statusCode", 200);
        out.addProperty("id", token);
        out.addProperty("ttl", 1209600);
        out.addProperty("userId", user.id);
        out.addProperty("email", user.email);
        out.addProperty("name", user.email.split("@")[0]);
        Http.json(ex, 200, out);
    }

    private void upload(HttpExchange ex, LocalServer.User user, String container, String memberType)
            throws IOException {
        Object[] file = Http.multipart(ex).get("myfile");
        if (file == null) {
            Http.error(ex, 400, "沒有檔案(myfile)");
            return;
        }
        LocalServer.Backup backup = new LocalServer.Backup();
        backup.id = server.backups.size() + 1;
        backup.userId = user.id;
        backup.container = container;
        backup.name = file[0] == null ? "backup" : (String) file[0];
        backup.data = (byte[]) file[1];
        backup.memberType = memberType;
        backup.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        for (LocalServer.Backup b : server.backups) {
            if (b.userId == user.id) {
                backup.count++;
            }
        }
        backup.count++;
        server.backups.add(backup);
        JsonObject out = record(backup);
        out.addProperty("statusCode", 200);
        Http.json(ex, 200, out);
    }

    /** Newest first; the filter's where.container, when given, keeps only that container's files. */
    private void history(HttpExchange ex, LocalServer.User user, String filter) throws IOException {
        String container = null;
        if (filter != null && !filter.isEmpty()) {
            try {
                JsonObject where = JsonParser.parseString(filter).getAsJsonObject().getAsJsonObject("where");
                if (where != null && where.has("container")) {
                    container = where.get("container").getAsString();
                }
            } catch (RuntimeException e) {
                Http.error(ex, 400, "filter 格式錯誤");
                return;
            }
        }
        JsonArray out = new JsonArray();
        for (int i = server.backups.size() - 1; i >= 0; i--) {
            LocalServer.Backup b = server.backups.get(i);
            if (b.userId == user.id && (container == null || container.equals(b.container))) {
                out.add(record(b));
            }
        }
        Http.json(ex, 200, out);
    }

    private void download(HttpExchange ex, LocalServer.User user, String id) throws IOException {
        for (LocalServer.Backup b : server.backups) {
            if (b.userId == user.id && String.valueOf(b.id).equals(id)) {
                ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + b.name + "\"");
                Http.send(ex, 200, "application/octet-stream", b.data);
                return;
            }
        }
        Http.error(ex, 404, "找不到備份檔");
    }

    /** count: the how-many-th upload of this user the file was. */
    private static JsonObject record(LocalServer.Backup b) {
        JsonObject o = new JsonObject();
        o.addProperty("id", b.id);
        o.addProperty("date", b.date);
        o.addProperty("count", b.count);
        o.addProperty("os", b.container);
        o.addProperty("container", b.container);
        o.addProperty("name", b.name);
        o.addProperty("size", b.data.length);
        return o;
    }
}
