package app.extras;

import android.content.DialogInterface;

public class DialogResetListener implements DialogInterface.OnClickListener {
    public final KindDialog dialog;
    public final KindDialog.ListCallback callback;

    public DialogResetListener(KindDialog dialog, KindDialog.ListCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (callback != null) {
            callback.onCancel();
        }
    }
}
