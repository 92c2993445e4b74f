/*
 * Stores the registration activity like the other register listeners do, though onClick reads
 * nothing from it and has no effect beyond taking the tap.
 */
package app.einvoice.listeners;

import android.view.View;

import valneria.viewcontroller.einvoice.EInvoiceRegisterActivity;

/**
 * Does nothing on click. Like any OnClickListener, registering it makes the view clickable, so the
 * view consumes taps.
 */
public class RegisterWaitingMaskClickListener implements View.OnClickListener {
  public final EInvoiceRegisterActivity activity;

  public RegisterWaitingMaskClickListener(EInvoiceRegisterActivity activity) { this.activity = activity; }

  @Override
  public void onClick(View v) {
    // no-op
  }
}
