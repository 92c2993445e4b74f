/*
 * Backs the button that RegisterSmsCountdownTimer makes visible once its bar passes 120, letting
 * the user drop the waiting mask and type the received code.
 */
package app.einvoice.listeners;

import android.view.View;

import valneria.viewcontroller.einvoice.EInvoiceRegisterActivity;

/**
 * Hides the waiting mask and scrolls back to the input. It does not change the step or any saved
 * state.
 */
public class RegisterGotVerifyCodeClickListener implements View.OnClickListener {
  public final EInvoiceRegisterActivity activity;

  public RegisterGotVerifyCodeClickListener(EInvoiceRegisterActivity activity) { this.activity = activity; }

  @Override
  public void onClick(View v) {
    // INVISIBLE keeps the mask's layout space, unlike GONE.
    activity.rlWaitingMask.setVisibility(View.INVISIBLE);
    activity.scrollToInput();
  }
}
