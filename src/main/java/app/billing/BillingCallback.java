/*
 * Groups the two callbacks through which the billing layer reports back: one for connection
 * readiness and finished purchase flows, one for product lookups.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * Answers of the store connection held by BillingHelper.
 */
public interface BillingCallback {

    interface QueryListener {
        /** The store connection is ready. */
        void onSetupDone();

        /** Purchases that a launched purchase flow ended with. */
        void onProductsLoaded(List<Purchase> purchases);
    }

    /**
     * Gets the raw BillingResult so the caller can check the response code before trusting the
     * list.
     */
    interface SkuDetailsListener {
        /** The products found for a query; the list is only meaningful for response code 0. */
        void onSkuDetailsResponse(BillingResult result, List<SkuDetails> list);
    }
}
