/*
 * Parses a scanned e-invoice QR text into public fields by fixed character positions, and keeps
 * the seller id and verification text private for the detail request. A null number after
 * construction marks text that failed the checks. fetchDetails sends these fields to the API and,
 * on an answer with code 200, overwrites number, date and amount in place before calling back.
 */
package app.extras.invoice;

import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import io.reactivex.schedulers.Schedulers;
import member.api.ApiClient;

/**
 * Reads the left QR code of a Taiwan e-invoice: 10-char number, ROC date yyyMMdd, 4-digit random
 * code, sales and total amounts (8 hex digits each), buyer and seller ids (8 each), 24-char
 * verification, then ":"-separated custom area, item counts, name encoding and name:qty:price
 * items. fetchDetails asks the government e-invoice API for the invoice's items.
 */
public class InvoiceParser {

    /** The government e-invoice app API. */
    static final String API_URL = "https://api.einvoice.nat.gov.tw/PB2CAPIVAN/invapp/InvApp";

    /** Answer of fetchDetails: ok is false when no answer came; obj is the API's JSON. */
    public interface Callback {
        void onResult(boolean ok, JSONObject obj);
    }

    public String number;
    public String amount;
    /** yyyy/MM/dd */
    public String date;
    public String invoiceCode;
    public String itemName;
    public String itemQty;
    public String itemPrice;
    /** The scanned text as it came, for the member server. */
    public String invoiceKey;
    private String sellerId;
    private String encrypt;

    /** Leaves number null when the text is no e-invoice QR code. */
    public InvoiceParser(String scanText) {
        invoiceKey = scanText;
        // Seventy-seven characters cover every fixed field up to the end of the verification text.
        // The pattern requires two capital letters and fifteen digits, which is the number
        // followed by the date.
        if (scanText == null || scanText.length() < 77
                || !scanText.substring(0, 17).matches("[A-Z]{2}\\d{15}")) {
            return;
        }
        try {
            // Positions 29 to 37 hold the total in hex, so "00000064" becomes "100". It is parsed
            // before any other field is set, so a bad total leaves number null.
            amount = String.valueOf(Long.parseLong(scanText.substring(29, 37), 16));
        } catch (NumberFormatException e) {
            return;
        }
        number = scanText.substring(0, 10);
        String rocDate = scanText.substring(10, 17);
        // The year is the first three digits plus 1911; year 100 becomes 2011.
        date = (Integer.parseInt(rocDate.substring(0, 3)) + 1911) + "/" + rocDate.substring(3, 5) + "/"
                + rocDate.substring(5, 7);
        invoiceCode = scanText.substring(17, 21);
        sellerId = scanText.substring(45, 53);
        encrypt = scanText.substring(53, 77);
        // ":custom:count:total:encoding:name:qty:price..."; encoding 2 is Base64 of UTF-8 names.
        String[] parts = scanText.substring(77).split(":");
        if (parts.length >= 8) {
            itemName = "2".equals(parts[4])
                    ? new String(Base64.decode(parts[5], Base64.DEFAULT), StandardCharsets.UTF_8) : parts[5];
            itemQty = parts[6];
            itemPrice = parts[7];
        }
    }

    /** The stored "number,random" invoice as printed on paper ("AB-12345678"); "" for none. */
    public static String format(String stored) {
        if (stored == null) {
            return "";
        }
        // For "AB12345678,1234" this gives "AB-12345678"; a number not shaped as two letters and
        // eight digits comes back trimmed but without the hyphen.
        String invNum = stored.split(",", -1)[0].trim();
        return invNum.matches("[A-Za-z]{2}\\d{8}") ? invNum.substring(0, 2) + "-" + invNum.substring(2) : invNum;
    }

    /**
     * Asks the API (through ApiClient, so its valneria.server setting applies) for this invoice's
     * details on a background thread. On an answer with code 200 the number, date and amount are
     * taken from it; the callback gets the whole answer, or false and null when none came.
     */
    public void fetchDetails(final Callback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("version", "0.5");
        params.put("type", "QRCode");
        params.put("invNum", number);
        params.put("action", "qryInvDetail");
        params.put("generation", "V2");
        params.put("invDate", date);
        params.put("encrypt", encrypt);
        params.put("sellerID", sellerId);
        // Every request sends a new random UUID.
        params.put("UUID", UUID.randomUUID().toString());
        params.put("randomNumber", invoiceCode);
        params.put("appID", "YOUR_EINVOICE_APP_ID");
        // No observeOn follows, so the callback runs on a background thread and callers must post
        // to the main thread before touching views. A failed request, or an answer that is not
        // valid JSON, reaches the error branch.
        ApiClient.getInstance().getService().queryEinvoice(API_URL, params)
                .subscribeOn(Schedulers.io())
                .map(answer -> new JSONObject(answer.toString()))
                .subscribe(obj -> {
                    if (obj.optInt("code") == 200) {
                        number = obj.optString("invNum", number);
                        // The API date is taken as eight digits once the slashes are dropped, so
                        // both "yyyy/MM/dd" and "yyyyMMdd" work; any other form keeps the date
                        // parsed from the scan.
                        String day = obj.optString("invDate", "").replace("/", "");
                        if (day.matches("\\d{8}")) {
                            date = day.substring(0, 4) + "/" + day.substring(4, 6) + "/" + day.substring(6);
                        }
                        // optString falls back to the scanned amount only when the key is missing.
                        amount = obj.optString("amount", amount);
                    }
                    // The callback gets true for any parsed answer, code 200 or not, so callers
                    // must read the code themselves.
                    callback.onResult(true, obj);
                }, error -> callback.onResult(false, null));
    }
}
