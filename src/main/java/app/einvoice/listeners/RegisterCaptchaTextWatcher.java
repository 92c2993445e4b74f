/*
 * Watches the captcha field and re-judges the registration next button whenever the captcha
 * changes, because the button depends on both fields. The captcha only has to be non-empty, which
 * is checked through charsequence. The rule for the main input is read from activity.editInput at
 * the current step.
 */
package app.einvoice.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import valneria.viewcontroller.einvoice.EInvoiceRegisterActivity;

import app.util.AppPrefs;

public class RegisterCaptchaTextWatcher implements TextWatcher {
  public final EInvoiceRegisterActivity activity;

  public RegisterCaptchaTextWatcher(EInvoiceRegisterActivity activity) { this.activity = activity; }

  /**
   * Only onTextChanged acts; the other two TextWatcher callbacks are required by the interface and
   * stay empty.
   */
  @Override public void afterTextChanged(Editable editable) { }

  @Override public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) { }

  /**
   * Enables the next button only for input valid at the current step. Step 1 leaves the button
   * untouched.
   */
  @Override public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    switch(activity.step) {
      // The step 1 mobile check in RegisterInputTextWatcher does not involve the captcha, so a
      // captcha edit has nothing to change here.
      case 1:
        break;
      case 2:
        // Uses the same isValidEmail check that RegisterNextClickListener applies before it
        // accepts step 2.
        if (charsequence.length() > 0 && AppPrefs.isValidEmail(activity.editInput.getText().toString())) {
          activity.setNextButton(true, "下一步");
        } else {
          activity.setNextButton(false, "下一步");
        }
        break;
      case 3:
        // At least 4 characters, which matches the length > 3 check in RegisterNextClickListener's
        // step 3.
        if (charsequence.length() > 0 && activity.editInput.getText().length() >= 4)
          activity.setNextButton(true, "確認");
        else
          activity.setNextButton(false, "確認");
        break;
    }
  }
}
