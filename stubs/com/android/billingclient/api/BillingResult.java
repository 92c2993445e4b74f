// Stand-in for BillingResult of Google Play Billing (com.android.billingclient:billing), which the
// Maven registry does not serve: the response code of a billing call (0 = OK). Called members only.
package com.android.billingclient.api;

public class BillingResult {

    private final int responseCode;

    public BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
