/*
 * Confirmation-dialog callback that holds one purchase. A positive answer passes that purchase to
 * the activity's purchaseSubscription, and a negative answer does nothing.
 */
package app.listener;

import valneria.viewcontroller.InAppDescActivity;

import com.android.billingclient.api.Purchase;

import app.util.DialogUtil;

public class InAppDescPurchaseCallback implements DialogUtil.ConfirmCallback {

    private final InAppDescActivity activity;
    private final Purchase product;

    public InAppDescPurchaseCallback(InAppDescActivity activity, Purchase product) {
        this.activity = activity;
        this.product = product;
    }

    @Override
    public void onConfirm(boolean positive) {
        if (positive) {
            activity.purchaseSubscription(product);
        }
    }
}
