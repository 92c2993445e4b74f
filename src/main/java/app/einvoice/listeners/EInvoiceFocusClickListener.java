package app.einvoice.listeners;

import android.view.View;

import valneria.viewcontroller.einvoice.EInvoiceRegisterActivity;

/**
 * Hides the keyboard and moves focus from editInput to btnNext, so the field stops receiving
 * typing.
 */
public class EInvoiceFocusClickListener implements View.OnClickListener {
  public final EInvoiceRegisterActivity activity;

  public EInvoiceFocusClickListener(EInvoiceRegisterActivity activity) { this.activity = activity; }

  @Override
  public void onClick(View v) {
    EInvoiceRegisterActivity.callHideKeyboard(activity);
    activity.editInput.clearFocus();
    activity.btnNext.requestFocus();
  }
}
