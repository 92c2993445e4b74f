/*
 * Relays fingerprint results to the pattern lock. An error becomes a toast. Success marks the lock
 * dialog as not showing, reports a positive result to the LockCallback, closes the dialog and
 * clears the finger helper's showing state.
 */
package app.extras;

import android.content.Context;

import valneria.helper.fingerprint.FingerHelper;

import app.util.AppPrefs;

public final class FingerprintCallback implements FingerHelper.Callback {
    public final PatternLockDialog.LockCallback callback;
    public final Context context;

    public FingerprintCallback(PatternLockDialog.LockCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onError(String errorMsg) {
        AppPrefs.showToast(context, errorMsg);
    }

    @Override
    public void onSuccess() {
        // The showing flag is cleared before the callback runs, so code reacting to the result
        // sees the lock as closed.
        PatternLockDialog.setShowing(false);
        callback.onResult(true);
        PatternLockDialog.getDialog().dismiss();
        PatternLockDialog.getDialog().cancel();

        PatternLockDialog.getFingerHelper().clearShowing();
    }
}
