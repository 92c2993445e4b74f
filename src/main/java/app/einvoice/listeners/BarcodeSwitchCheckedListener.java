/*
 * Passes each check change of a barcode-screen switch to EInvoiceHelper.setAutoSync, with the new
 * state and the activity as context.
 */
package app.einvoice.listeners;

import android.widget.CompoundButton;

import valneria.helper.einvoice.EInvoiceHelper;
import valneria.viewcontroller.einvoice.EInvoiceBarcodeActivity;

public class BarcodeSwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final EInvoiceBarcodeActivity activity;

    public BarcodeSwitchCheckedListener(EInvoiceBarcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This also runs when code calls setChecked and the state actually changes, not only on
        // user taps.
        EInvoiceHelper.setAutoSync(activity, isChecked);
    }
}
