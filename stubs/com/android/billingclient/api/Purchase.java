// Stand-in for Purchase of Google Play Billing (com.android.billingclient:billing), which the Maven
// registry does not serve: a purchase read from its JSON record. Called members only.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

    private final String originalJson;
    private final JSONObject parsed;

    /**
     * The signature is dropped here; Play Billing's Purchase keeps it for getSignature.
     */
    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.parsed = new JSONObject(jsonPurchaseInfo);
    }

    public String getSku() {
        return parsed.optString("productId");
    }

    public boolean isAutoRenewing() {
        return parsed.optBoolean("autoRenewing");
    }

    public String getOriginalJson() {
        return originalJson;
    }
}
