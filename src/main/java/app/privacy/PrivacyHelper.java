/*
 * Shows a two-button consent dialog and reports the answer through Callback as true or false.
 */
package app.privacy;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.lib.valneria.R;

/**
 * The privacy-policy consent dialog. It only asks; the caller decides what an answer changes.
 */
public final class PrivacyHelper {

    public interface Callback {
        void onResult(boolean accepted);
    }

    public static void show(Activity activity, final Callback callback) {
        // It is not cancelable, so back or an outside tap cannot close it unanswered; each button
        // press calls onResult once, and the dialog then closes itself.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.ui_privacy_title)
                .setMessage(R.string.ui_privacy_msg)
                .setCancelable(false)
                .setPositiveButton(R.string.ui_privacy_accept, (dialog, which) -> callback.onResult(true))
                .setNegativeButton(R.string.ui_privacy_decline, (dialog, which) -> callback.onResult(false))
                .show();
    }
}
