/*
 * Keeps one static loading dialog for the whole app: show() dismisses whatever this class showed
 * before and replaces it, and dismiss() closes and forgets it. build() is also used by DialogUtil,
 * whose progress dialog is tracked separately.
 */
package app.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lib.valneria.R;

/**
 * One app-wide loading dialog (a spinner and a message) that stays until dismiss().
 */
public final class LoadingDialog {

    /**
     * The dialog shown last; null after dismiss().
     */
    private static AlertDialog current;

    public static void show(Context context, String message) {
        dismiss();
        current = build(context, message);
        current.show();
    }

    public static void dismiss() {
        if (current != null && current.isShowing())
            current.dismiss();
        current = null;
    }

    /** A dialog that the user cannot cancel, showing a spinner beside the message. */
    static AlertDialog build(Context context, String message) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        ((TextView) view.findViewById(R.id.text_loading)).setText(message);
        // create() only builds the dialog, so callers must call show() themselves.
        return new AlertDialog.Builder(context)
                .setView(view)
                .setCancelable(false)
                .create();
    }
}
