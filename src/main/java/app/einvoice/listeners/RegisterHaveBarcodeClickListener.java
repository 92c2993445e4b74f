/*
 * Click handler for the registration screen whose onClick body is empty; it only keeps the
 * activity reference passed to its constructor.
 */
package app.einvoice.listeners;

import android.view.View;

import valneria.viewcontroller.einvoice.EInvoiceRegisterActivity;

/**
 * A click routed here leaves the activity unchanged.
 */
public class RegisterHaveBarcodeClickListener implements View.OnClickListener {

    public final EInvoiceRegisterActivity activity;

    public RegisterHaveBarcodeClickListener(EInvoiceRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
