/*
 * Handles the forgot-pattern link of the pattern lock. When PatternLockDialog's shared dialog
 * exists and is showing, it opens an input dialog for an unlock password, and the answer goes to
 * UnlockPasswordListener.
 */
package app.extras;

import android.content.Context;
import android.view.View;

import com.lib.valneria.R;

import app.util.DialogUtil;

public final class LockForgotClickListener implements View.OnClickListener {
    public final Context context;
    /**
     * Not used by onClick; UnlockPasswordListener receives this listener and can reach the
     * callback through this public field.
     */
    public final PatternLockDialog.LockCallback callback;

    public LockForgotClickListener(Context context, PatternLockDialog.LockCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // Checking for null first means a click after the lock dialog is gone does nothing.
        if (PatternLockDialog.getDialog() == null)
            return;

        if (PatternLockDialog.getDialog().isShowing()) {
            DialogUtil.showInputDialog(context, context.getString(R.string.lock_enter_unlock_pw), context.getString(R.string.lock_get_unlock_pw), "", new UnlockPasswordListener(this));

        }
    }
}
