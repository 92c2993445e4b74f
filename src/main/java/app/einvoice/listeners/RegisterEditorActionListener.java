/*
 * Editor action handler for the registration input. On Next or Done it clears the field's focus,
 * and at step 3 it also clicks the Next button for the user.
 */
package app.einvoice.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import valneria.viewcontroller.einvoice.EInvoiceRegisterActivity;

public class RegisterEditorActionListener implements TextView.OnEditorActionListener{

    public final EInvoiceRegisterActivity activity;

    public RegisterEditorActionListener(EInvoiceRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false, for other actions or steps, lets the system apply its default handling
        // for the key.
        boolean handled = false;

        if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
            // Focus is cleared for both actions at every step, not only at step 3.
            activity.editInput.clearFocus();

            if (activity.step == 3) {
                activity.btnNext.performClick();
                handled = true;
            }
        }
        return handled;
    }
}
