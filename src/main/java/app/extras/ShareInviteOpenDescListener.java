/*
 * Handles the VIP upgrade prompt from ShareInviteManager. On confirm it opens InAppDescActivity
 * from the stored context, which must be an Activity for the cast; on decline it does nothing.
 */
package app.extras;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import valneria.viewcontroller.InAppDescActivity;

import app.util.DialogUtil;

public class ShareInviteOpenDescListener implements DialogUtil.ConfirmCallback {
    public final ShareInviteManager manager;
    public final Context context;


    public ShareInviteOpenDescListener(ShareInviteManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onConfirm(boolean confirm) {
        if (!confirm)
            return;

        Intent intent = new Intent();
        intent.setClass(context, InAppDescActivity.class);
        ((Activity)context).startActivity(intent);
    }
}
