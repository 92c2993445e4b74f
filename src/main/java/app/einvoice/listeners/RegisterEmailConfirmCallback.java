/*
 * Turns the email confirmation dialog's answer into wizard state. Confirming marks the user
 * registered and moves to step 3. Declining posts a FocusRequestRunnable, built with this
 * callback, to run after 150 ms.
 */
package app.einvoice.listeners;

import android.os.Handler;

import app.util.DialogUtil;
import valneria.viewcontroller.einvoice.EInvoiceRegisterActivity;

/**
 * Receives the registration dialog result.
 */
public class RegisterEmailConfirmCallback implements DialogUtil.ConfirmCallback {

    public final EInvoiceRegisterActivity activity;

    public RegisterEmailConfirmCallback(EInvoiceRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(boolean isOk) {
        // A decline changes nothing on the activity itself; only the delayed runnable is
        // scheduled.
        if (isOk) {
            // The flag is set before step 3 is shown.
            activity.hasRegistered = true;
            activity.showStep3();
        } else {
            // Handler() binds to the calling thread's looper, so this must run on the main thread.
            new Handler().postDelayed(new FocusRequestRunnable(this), 150);
        }
    }
}
