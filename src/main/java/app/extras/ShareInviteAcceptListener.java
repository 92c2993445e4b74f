/*
 * Connects the invite confirmation dialog to ShareInviteManager: a confirmed answer starts
 * checkAndJoin with the stored context, and a declined one does nothing.
 */
package app.extras;

import android.content.Context;

import app.util.DialogUtil;

public class ShareInviteAcceptListener implements DialogUtil.ConfirmCallback {
    public final ShareInviteManager manager;
    public final Context context;

    public ShareInviteAcceptListener(ShareInviteManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onConfirm(boolean confirm) {
        if (!confirm)
            return;
        manager.checkAndJoin(context);
    }
}
