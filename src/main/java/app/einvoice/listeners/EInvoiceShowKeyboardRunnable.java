/*
 * Moves focus to the activity's input field, then asks the system input method manager to show the
 * soft keyboard for whichever view holds focus.
 */
package app.einvoice.listeners;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import valneria.viewcontroller.einvoice.EInvoiceRegisterActivity;

public class EInvoiceShowKeyboardRunnable implements Runnable {
  public final EInvoiceRegisterActivity activity;

  public EInvoiceShowKeyboardRunnable(EInvoiceRegisterActivity activity) { this.activity = activity; }

  @Override
  public void run() {
    // Focus is requested first, so getCurrentFocus returns the input field rather than the view
    // that held focus before.
    activity.editInput.requestFocus();

    View view = activity.getCurrentFocus();
    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      view.requestFocus();
      imm.showSoftInput(view, 0);
    }
  }
}
