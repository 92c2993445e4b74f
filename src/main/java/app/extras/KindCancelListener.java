/*
 * Cancel-button handler for the add or edit kind dialog. Only a ListCallback is told, through
 * onCancel; a null callback, a RefreshCallback or another Callback gets nothing.
 */
package app.extras;

import android.content.DialogInterface;

public class KindCancelListener implements DialogInterface.OnClickListener {
    public final KindDialog dialog;
    public final KindDialog.Callback callback;

    public KindCancelListener(KindDialog dialog, KindDialog.Callback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (callback != null && callback instanceof KindDialog.ListCallback) {
            ((KindDialog.ListCallback) callback).onCancel();
        }
    }
}
