/*
 * Click handler that takes the soft keyboard and input focus away from the registration screen's
 * text entry.
 */
package app.einvoice.listeners;

import android.view.View;

import valneria.viewcontroller.einvoice.EInvoiceRegisterActivity;

/**
 * Hides the keyboard and moves focus from editInput to btnNext, so the field stops receiving
 * typing.
 */
public class RegisterHideKeyboardClickListener implements View.OnClickListener {
  public final EInvoiceRegisterActivity activity;

  public RegisterHideKeyboardClickListener(EInvoiceRegisterActivity activity) { this.activity = activity; }

  @Override
  public void onClick(View v) {
    activity.hideKeyboard();
    activity.editInput.clearFocus();
    // Moving focus to btnNext right after clearing gives the focus an explicit new owner on this
    // screen.
    activity.btnNext.requestFocus();
  }
}
