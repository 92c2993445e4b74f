/*
 * Part of the local server stand-in (see LocalServer): the government e-invoice carrier API,
 * POST|GET /PB2CAPIVAN/invServ/InvServ (form, JSON or query values). action=carrierInvChk lists a
 * carrier's invoices between startDate and endDate (yyyy/MM/dd); action=carrierInvDetail gives one
 * invoice's items. The carrier is cardNo (its barcode) and cardEncrypt (its verify code); a wrong
 * verify code answers code 919. POST|GET /PB2CAPIVAN/invapp/InvApp action=qryInvDetail gives the items of
 * the invoice a scanned QR code names (invNum, invDate yyyy/MM/dd, randomNumber), from the carriers'
 * invoices. Answers are always HTTP 200 with the outcome in "code" and "msg".
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

class EInvoiceHandler implements HttpHandler {

    private final LocalServer server;

    EInvoiceHandler(LocalServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = Http.params(ex);
        if (ex.getRequestURI().getPath().equals("/PB2CAPIVAN/invapp/InvApp")) {
            scanned(ex, p);
            return;
        }
        if (!ex.getRequestURI().getPath().equals("/PB2CAPIVAN/invServ/InvServ")) {
            Http.json(ex, 404, answer(404, "Not found"));
            return;
        }
        // Only cardNo and cardEncrypt pick and check the carrier in this stub; the appID and uuid
        // values that the public e-invoice API requires are never read or checked.
        LocalServer.Carrier carrier = server.carriers.get(String.valueOf(p.get("cardNo")));
        if (carrier == null || !carrier.verified) {
            Http.json(ex, 200, answer(903, "查無此載具"));
        } else if (!carrier.verifyCode.equals(p.get("cardEncrypt"))) {
            Http.json(ex, 200, answer(919, "載具驗證碼錯誤"));
        } else if ("carrierInvChk".equals(p.get("action"))) {
            list(ex, carrier, p.get("startDate"), p.get("endDate"));
        } else if ("carrierInvDetail".equals(p.get("action"))) {
            detail(ex, carrier, p.get("invNum"), p.get("invDate"));
        } else {
            Http.json(ex, 200, answer(998, "不支援的 action"));
        }
    }

    private static JsonObject answer(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("v", "0.4");
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private void list(HttpExchange ex, LocalServer.Carrier carrier, String start, String end) throws IOException {
        String pattern = "\\d{4}/\\d{2}/\\d{2}";
        if (start == null || end == null || !start.matches(pattern) || !end.matches(pattern)) {
            Http.json(ex, 200, answer(997, "日期格式錯誤"));
            return;
        }
        JsonArray details = new JsonArray();
        for (JsonObject invoice : carrier.invoices) {
            String date = invoice.get("invDate").getAsString();
            if (date.compareTo(start) >= 0 && date.compareTo(end) <= 0) {
                JsonObject item = invoice.deepCopy();
                item.remove("items");
                item.addProperty("cardType", "3J0002");
                item.addProperty("cardNo", carrier.barcode);
                details.add(item);
            }
        }
        JsonObject o = answer(200, "執行成功");
        o.add("details", details);
        Http.json(ex, 200, o);
    }

    private void detail(HttpExchange ex, LocalServer.Carrier carrier, String invNum, String invDate)
            throws IOException {
        for (JsonObject invoice : carrier.invoices) {
            if (invoice.get("invNum").getAsString().equals(invNum)
                    && invoice.get("invDate").getAsString().equals(invDate)) {
                Http.json(ex, 200, details(invoice));
                return;
            }
        }
        Http.json(ex, 200, answer(904, "查無此發票"));
    }

    /** A scanned invoice's items: it must be one of the carriers' invoices, random code included. */
    private void scanned(HttpExchange ex, Map<String, String> p) throws IOException {
        if (!"qryInvDetail".equals(p.get("action"))) {
            Http.json(ex, 200, answer(998, "不支援的 action"));
            return;
        }
        for (LocalServer.Carrier carrier : server.carriers.values()) {
            for (JsonObject invoice : carrier.invoices) {
                if (invoice.get("invNum").getAsString().equals(p.get("invNum"))
                        && invoice.get("invDate").getAsString().equals(p.get("invDate"))
                        && invoice.get("randomNumber").getAsString().equals(p.get("randomNumber"))) {
                    JsonObject o = details(invoice);
                    o.addProperty("invDate", invoice.get("invDate").getAsString().replace("/", ""));
                    Http.json(ex, 200, o);
                    return;
                }
            }
        }
        Http.json(ex, 200, answer(904, "查無此發票"));
    }

    private static JsonObject details(JsonObject invoice) {
        JsonObject o = answer(200, "執行成功");
        for (String key : new String[]{"invNum", "invDate", "sellerName", "amount"}) {
            o.add(key, invoice.get(key));
        }
        JsonArray items = new JsonArray();
        int row = 1;
        JsonArray given = invoice.has("items") ? invoice.getAsJsonArray("items") : new JsonArray();
        for (JsonElement e : given) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.addProperty("rowNum", String.valueOf(row++));
            items.add(item);
        }
        o.add("details", items);
        return o;
    }
}
