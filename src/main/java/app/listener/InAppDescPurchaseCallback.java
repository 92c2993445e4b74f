package app.listener;

import valneria.viewcontroller.InAppDescActivity;

import d.d.a.a.i_2;

import app.util.DialogUtil;

/**
 * Runs the subscription purchase only after the user confirms.
 */
public class InAppDescPurchaseCallback implements DialogUtil.ConfirmCallback {

    private final InAppDescActivity activity;
    private final i_2 product;

    public InAppDescPurchaseCallback(InAppDescActivity activity, i_2 product) {
        this.activity = activity;
        this.product = product;
    }

    @Override
    public void onConfirm(boolean positive) {
        // A negative answer buys nothing.
        if (positive) {
            activity.purchaseSubscription(product);
        }
    }
}
