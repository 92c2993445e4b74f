/*
 * Handles the billing client's setup and product query for the subscription description screen.
 * After setup it checks that subscriptions are supported; if not, it shows a toast and finishes
 * the activity. It then asks the activity to query products. The loaded list decides which
 * purchase, if any, is handed to purchaseSubscription.
 */
package app.listener;

import valneria.viewcontroller.InAppDescActivity;

import com.android.billingclient.api.Purchase;

import app.billing.BillingCallback;

import app.util.AppLog;
import app.util.AppPrefs;

import java.util.List;

public class InAppDescBillingListener implements BillingCallback.QueryListener {

    private final InAppDescActivity activity;

    public InAppDescBillingListener(InAppDescActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupDone() {
        if (!activity.billingClient.isSubscriptionSupported()) {
            AppPrefs.showToast(activity, "此裝置不支援訂閱服務");
            activity.finish();
        }
        activity.queryProducts(() -> AppLog.log("querySubsSku done"));
    }

    @Override
    public void onProductsLoaded(List<Purchase> productList) {
        // A single entry is used as it is. Otherwise the first auto-renewing entry is chosen. An
        // empty list, or one with no auto-renewing entry, starts no purchase.
        if (productList.size() == 1) {
            Purchase productInfo = productList.get(0);
            activity.purchaseSubscription(productInfo);
        } else {
            final Purchase productInfo = productList.stream().filter(Purchase::isAutoRenewing).findFirst().orElse(null);
            if (productInfo != null) {
                activity.purchaseSubscription(productInfo);
            }
        }
    }
}
