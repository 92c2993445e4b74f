/*
 * Confirm-dialog callback for rebinding the mobile barcode. On confirmation it logs an analytics
 * event, clears the stored mobile and verification codes, refreshes the widget and closes the
 * barcode activity. If declined, it does nothing.
 */
package app.einvoice.listeners;

import valneria.helper.einvoice.EInvoiceHelper;
import valneria.viewcontroller.einvoice.EInvoiceBarcodeActivity;

import app.extras.analytics.AnalyticsHelper;
import app.util.DialogUtil;

public class MobileCodeRebindCallback implements DialogUtil.ConfirmCallback {

    public final EInvoiceBarcodeActivity activity;

    public MobileCodeRebindCallback(EInvoiceBarcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(boolean confirmed) {
        if(confirmed){//click ok

            AnalyticsHelper.logEvent(activity, "手機條碼-重新綁定");

            // Both codes are cleared before updateWidget, so the widget shows the empty values.
            EInvoiceHelper.setMobileCode(activity, "");
            EInvoiceHelper.setVerifyCode(activity, "");
            activity.updateWidget();
            activity.finish();
        }
    }
}
