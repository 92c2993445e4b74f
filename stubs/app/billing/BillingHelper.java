// Stand-in for the app's connection to the Play store (Play Billing is not served by the Maven
// registry). It sets up asynchronously, lists the requested products, and owns no purchases: a
// launched purchase ends with nothing bought and queryPurchases is empty. Only a test's own call to
// setTestPurchase makes it return a purchase; the app still has the server check it.
package app.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingHelper {

    private static Purchase testPurchase;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BillingCallback.QueryListener listener;
    private boolean connected;

    public BillingHelper(Activity activity, BillingCallback.QueryListener listener) {
        this.listener = listener;
        handler.post(() -> {
            connected = true;
            listener.onSetupDone();
        });
    }

    /** For tests only: the purchase the store reports from now on (null: none). */
    public static void setTestPurchase(Purchase purchase) {
        testPurchase = purchase;
    }

    public boolean isSubscriptionSupported() {
        return true;
    }

    public void querySkuDetails(String type, ArrayList<String> skuIds, BillingCallback.SkuDetailsListener l) {
        handler.post(() -> {
            List<SkuDetails> list = new ArrayList<>();
            try {
                for (String id : skuIds) {
                    list.add(new SkuDetails(new JSONObject().put("productId", id).put("type", type).toString()));
                }
            } catch (JSONException e) {
                l.onSkuDetailsResponse(new BillingResult(6), Collections.emptyList());
                return;
            }
            l.onSkuDetailsResponse(new BillingResult(connected ? 0 : -1), list);
        });
    }

    /** The purchase flow: without a test purchase for this product the user ends it unpaid. */
    public void launchPurchase(SkuDetails sku) {
        Purchase p = testPurchase;
        if (p != null && p.getSku().equals(sku.getSku())) {
            handler.post(() -> listener.onProductsLoaded(Collections.singletonList(p)));
        }
    }

    public List<Purchase> queryPurchases(String type) {
        List<Purchase> list = new ArrayList<>();
        if (testPurchase != null) {
            list.add(testPurchase);
        }
        return list;
    }

    public void endConnection() {
        connected = false;
    }
}
