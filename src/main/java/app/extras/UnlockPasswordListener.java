/*
 * Handles the text entered in the forgotten-lock dialog. A declined dialog is ignored. Input equal
 * to a fixed code string clears the saved lock number, closes the lock dialog, reports success
 * through the parent listener's callback and clears the finger helper's showing state. Any other
 * input shows a wrong-password toast and leaves the lock in place.
 */
package app.extras;

import com.lib.valneria.R;

import app.util.AppPrefs;
import app.util.DialogUtil;

public class UnlockPasswordListener implements DialogUtil.InputCallback {

    public final LockForgotClickListener parent;

    public UnlockPasswordListener(LockForgotClickListener forgotListener) {
        this.parent = forgotListener;
    }

    @Override
    public void onInput(boolean confirmed, String text) {
        // text is read only after confirmation, so a cancelled dialog never reaches the
        // comparison.
        if (!confirmed)
            return;

        if(text.equals("UNLOCK_CODE_PLACEHOLDER")) {
            PatternLockDialog.saveLockNumber(parent.context, "");
            PatternLockDialog.dismissDialog();
            parent.callback.onResult(true);
            // The finger helper may be null here, unlike in FingerprintCallback, so it is checked
            // before use.
            if(PatternLockDialog.getFingerHelper() != null) {
                PatternLockDialog.getFingerHelper().clearShowing();
            }
        }
        else {
            AppPrefs.showToast(parent.context, parent.context.getString(R.string.lock_wrong_password_unlock));
        }
    }
}
