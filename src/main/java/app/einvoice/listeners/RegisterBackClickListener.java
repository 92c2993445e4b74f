/*
 * Implements the back control of the three-step registration wizard, stepping the activity back
 * one screen or closing it when no earlier step exists.
 */
package app.einvoice.listeners;

import android.view.View;

import valneria.viewcontroller.einvoice.EInvoiceRegisterActivity;

/**
 * Reads and writes activity.step directly, the same counter the next button and both text watchers
 * consult.
 */
public class RegisterBackClickListener implements View.OnClickListener {
  public final EInvoiceRegisterActivity activity;

  public RegisterBackClickListener(EInvoiceRegisterActivity activity) { this.activity = activity; }

  @Override
  public void onClick(View v) {
    // Steps run from 1 to 3. Back lowers the step and resets state for the new step. Step 1 or any
    // other value closes the activity instead.
    if(activity.step == 3) {
      activity.step--;
      activity.resetRegisterState(activity.step);
      activity.showStep2();
    } else if(activity.step == 2) {
      activity.step--;
      activity.resetRegisterState(activity.step);
      activity.showStep1();

    } else
      activity.closeActivity();
  }
}
