/*
 * Dialog button listener for the barcode screen that cancels the dialog it belongs to.
 */
package app.einvoice.listeners;

import android.content.DialogInterface;

import valneria.viewcontroller.einvoice.EInvoiceBarcodeActivity;

public class BarcodeCancelListener implements DialogInterface.OnClickListener {

    public final EInvoiceBarcodeActivity activity;

    public BarcodeCancelListener(EInvoiceBarcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancel, unlike dismiss, also runs any cancel listener set on the dialog before closing
        // it.
        dialog.cancel();
    }
}
