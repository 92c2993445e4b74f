// Stand-in for SkuDetails of Google Play Billing (com.android.billingclient:billing), which the
// Maven registry does not serve: a product read from its JSON record. Called members only.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

    private final JSONObject parsed;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this.parsed = new JSONObject(jsonSkuDetails);
    }

    public String getSku() {
        return parsed.optString("productId");
    }
}
