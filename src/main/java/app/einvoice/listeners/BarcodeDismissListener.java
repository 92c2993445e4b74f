/*
 * Dialog button listener that just closes its dialog.
 */
package app.einvoice.listeners;

import android.content.DialogInterface;

import valneria.viewcontroller.einvoice.EInvoiceBarcodeActivity;

public class BarcodeDismissListener implements DialogInterface.OnClickListener {

    public final EInvoiceBarcodeActivity activity;

    public BarcodeDismissListener(EInvoiceBarcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismiss closes the dialog without running its cancel listener, unlike
        // BarcodeCancelListener.
        dialog.dismiss();
    }
}
